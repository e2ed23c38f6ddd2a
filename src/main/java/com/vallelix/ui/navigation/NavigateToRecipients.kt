package com.vallelix.ui.navigation

/**
 * Opens the recipients list of the message with this eid.
 */
data class NavigateToRecipients(val messageEid: String) : NavigateTo
