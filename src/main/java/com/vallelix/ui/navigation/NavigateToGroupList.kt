package com.vallelix.ui.navigation

/**
 * Opens the groups list.
 */
data object NavigateToGroupList : NavigateTo
