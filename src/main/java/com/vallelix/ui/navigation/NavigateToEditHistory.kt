/*
 * Requests the edit history of the message with the given eid.
 */
package com.vallelix.ui.navigation

data class NavigateToEditHistory(
    val messageEid: String,
) : NavigateTo
