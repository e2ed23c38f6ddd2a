package com.vallelix.ui.navigation

/**
 * Opens the file at fileUrl in the preview screen of the given network.
 */
data class NavigateToFilePreview(
    val fileUrl: String,
    val fileName: String,
    val mimeType: String,
    val networkEid: String,
) : NavigateTo
