package com.vallelix.ui.navigation

/**
 * Holds a required pollEid, and shouldTranslate stays false unless the caller passes true.
 */
data class NavigateToPoll(
    val pollEid: String,
    val shouldTranslate: Boolean = false
) : NavigateTo
