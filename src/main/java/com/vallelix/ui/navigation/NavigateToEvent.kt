/*
 * Requests an event's detail screen, with translation off unless set.
 */
package com.vallelix.ui.navigation

data class NavigateToEvent(
    val messageEid: String,
    val shouldTranslate: Boolean = false,
) : NavigateTo
