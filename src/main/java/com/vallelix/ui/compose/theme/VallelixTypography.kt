/*
 * Holds one complete set of Compose TextStyle values, one property per size tier and weight or
 * decoration variant, with no behavior of its own; whoever builds it decides every style, and
 * readers pick the named property they need.
 */
package com.vallelix.ui.compose.theme

import androidx.compose.ui.text.TextStyle

/**
 * No parameter has a default, so each constructor call must supply every style; as a data class,
 * copy can replace only a few while keeping the rest, and equality compares all of them.
 */
data class VallelixTypography(
    val displaySmRegular: TextStyle,
    val displaySmMedium: TextStyle,
    val displaySmSemibold: TextStyle,
    val displaySmBold: TextStyle,
    val displayXsRegular: TextStyle,
    val displayXsMedium: TextStyle,
    val displayXsSemibold: TextStyle,
    val displayXsBold: TextStyle,
    val textXlRegular: TextStyle,
    val textXlMedium: TextStyle,
    val textXlSemibold: TextStyle,
    val textXlBold: TextStyle,
    val textXlBoldItalic: TextStyle,
    val textXlRegularUnderlined: TextStyle,
    val textLgRegular: TextStyle,
    val textLgMedium: TextStyle,
    val textLgSemibold: TextStyle,
    val textLgBold: TextStyle,
    val textLgRegularUnderlined: TextStyle,
    val textLgMediumUnderlined: TextStyle,
    val textLgSemiboldUnderlined: TextStyle,
    val textMdRegular: TextStyle,
    val textMdMedium: TextStyle,
    val textMdSemibold: TextStyle,
    val textMdBold: TextStyle,
    val textMdRegularUnderlined: TextStyle,
    val textMdMediumUnderlined: TextStyle,
    val textMdSemiboldUnderlined: TextStyle,
    val textSmRegular: TextStyle,
    val textSmMedium: TextStyle,
    val textSmSemibold: TextStyle,
    val textSmBold: TextStyle,
    val textSmRegularUnderlined: TextStyle,
    val textSmMediumUnderlined: TextStyle,
    val textSmSemiboldUnderlined: TextStyle,
    val textXsRegular: TextStyle,
    val textXsMedium: TextStyle,
    val textXsSemibold: TextStyle,
    val textXsBold: TextStyle,
)
