package com.vallelix.ui.navigation

/**
 * Opens the task with this eid.
 */
data class NavigateToTask(val taskEid: String) : NavigateTo
