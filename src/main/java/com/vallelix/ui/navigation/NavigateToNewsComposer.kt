package com.vallelix.ui.navigation

/**
 * A NavigateTo with an optional newsEid, which is null when the caller omits it.
 */
data class NavigateToNewsComposer(
    val newsEid: String? = null,
) : NavigateTo
