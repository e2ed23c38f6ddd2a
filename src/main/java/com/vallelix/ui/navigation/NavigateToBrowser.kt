package com.vallelix.ui.navigation

/**
 * Opens the url outside the app.
 */
data class NavigateToBrowser(val url: String) : NavigateTo
