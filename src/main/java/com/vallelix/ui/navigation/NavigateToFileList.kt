package com.vallelix.ui.navigation

/**
 * Opens the files screen at the given root folder.
 */
data class NavigateToFileList(val rootFolderEid: String) : NavigateTo
