/*
 * Immutable snapshot of the composer bar: whether the formatter panel is open, the checked flag
 * for each format, and whether the image and video buttons are enabled (both off by default).
 */
package com.vallelix.feature.compose.composerbar

data class ComposerBarState(
    val isTextFormatActive: Boolean,
    val textFormatCheckState: Map<TextFormatItemType, Boolean>,
    val isImageButtonsEnabled: Boolean = false,
    val isVideoButtonEnabled: Boolean = false
)
