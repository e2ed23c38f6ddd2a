package com.vallelix.ui.navigation

/**
 * Asks the screen to close itself.
 */
data object CloseScreen : NavigateTo
