package com.vallelix.ui.navigation

/**
 * Opens the profile of the user with this eid.
 */
data class NavigateToUser(val userEid: String) : NavigateTo
