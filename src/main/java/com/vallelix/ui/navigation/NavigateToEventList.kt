package com.vallelix.ui.navigation

/**
 * Opens the events list.
 */
data object NavigateToEventList : NavigateTo
