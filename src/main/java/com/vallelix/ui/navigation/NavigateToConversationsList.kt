package com.vallelix.ui.navigation

/**
 * Opens the inbox.
 */
data object NavigateToConversationsList : NavigateTo
