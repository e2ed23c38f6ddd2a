package com.vallelix.ui.navigation

/**
 * Opens the tasks screen.
 */
data object NavigateToTaskList : NavigateTo
