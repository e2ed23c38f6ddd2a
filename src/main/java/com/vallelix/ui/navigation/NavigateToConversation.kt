package com.vallelix.ui.navigation

/**
 * Opens the existing conversation with this eid.
 */
data class NavigateToConversation(val conversationEid: String) : NavigateTo
