package com.vallelix.ui.navigation

/**
 * Opens the organization screen.
 */
data object NavigateToOrganization : NavigateTo
