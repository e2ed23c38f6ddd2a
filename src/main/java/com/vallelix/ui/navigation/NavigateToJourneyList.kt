package com.vallelix.ui.navigation

/**
 * Opens the journeys overview, filtered by status when one is given.
 */
data class NavigateToJourneyList(val status: String?) : NavigateTo
