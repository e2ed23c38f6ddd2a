package com.vallelix.ui.navigation

/**
 * A link to the file with this eid; the screen looks the file up before opening it.
 */
data class NavigateToFileDownload(val eid: String) : NavigateTo
