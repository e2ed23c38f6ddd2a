package com.vallelix.ui.compose.theme

import androidx.compose.ui.unit.Dp

/**
 * Spacing scale from none to 6Xl, read through VallelixTheme.spacing; each field is a Dp set by
 * LocalVallelixSpacing.
 */
data class VallelixSpacing(
    val spacingNone: Dp,
    val spacingXxs: Dp,
    val spacingXs: Dp,
    val spacingSm: Dp,
    val spacingMd: Dp,
    val spacingLg: Dp,
    val spacingXl: Dp,
    val spacing2Xl: Dp,
    val spacing3Xl: Dp,
    val spacing4Xl: Dp,
    val spacing5Xl: Dp,
    val spacing6Xl: Dp,
)
