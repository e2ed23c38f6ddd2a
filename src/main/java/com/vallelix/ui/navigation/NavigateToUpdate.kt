/*
 * Destination for one update by id. shouldTranslate defaults to false.
 */
package com.vallelix.ui.navigation

data class NavigateToUpdate(val messageEid: String, val shouldTranslate: Boolean = false) : NavigateTo
