/*
 * A singleton NavigateTo with no fields; as a plain object, it keeps the default toString.
 */
package com.vallelix.ui.navigation

object NavigateToKnowledgebase : NavigateTo
