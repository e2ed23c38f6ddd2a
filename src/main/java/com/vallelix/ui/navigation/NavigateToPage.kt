package com.vallelix.ui.navigation

/**
 * Opens the page with this eid.
 */
data class NavigateToPage(val pageEid: String) : NavigateTo
