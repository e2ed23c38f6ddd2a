package com.vallelix.ui.navigation

/**
 * Opens the journey with this eid.
 */
data class NavigateToJourney(val eid: String) : NavigateTo
