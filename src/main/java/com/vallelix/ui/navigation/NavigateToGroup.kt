package com.vallelix.ui.navigation

/**
 * Opens the group with this eid.
 */
data class NavigateToGroup(val groupEid: String) : NavigateTo
