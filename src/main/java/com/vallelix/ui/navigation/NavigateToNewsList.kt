package com.vallelix.ui.navigation

/**
 * Holds one required filterType string, and data class equality compares it by value.
 */
data class NavigateToNewsList(
    val filterType: String,
) : NavigateTo
