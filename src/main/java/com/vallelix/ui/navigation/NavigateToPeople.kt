package com.vallelix.ui.navigation

/**
 * Opens the people screen.
 */
data object NavigateToPeople : NavigateTo
