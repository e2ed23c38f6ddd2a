package com.vallelix.ui.navigation

/**
 * Wraps an optional pollEid, which defaults to null when the caller doesn't give one.
 */
data class NavigateToPollComposer(val pollEid: String? = null) : NavigateTo
