package com.vallelix.ui.navigation

/**
 * Holds a required messageEid, and shouldTranslate defaults to false when omitted.
 */
data class NavigateToNewsItem(
    val messageEid: String,
    val shouldTranslate: Boolean = false
) : NavigateTo
