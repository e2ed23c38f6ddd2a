/*
 * A singleton NavigateTo with no fields; being a data object gives it a readable toString and
 * equality.
 */
package com.vallelix.ui.navigation

data object NavigateToGlobalSearch : NavigateTo
