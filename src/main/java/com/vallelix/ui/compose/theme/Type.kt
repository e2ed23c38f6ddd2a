/*
 * Fixes the font family, shapes and text styles of the Vallelix theme; shapes and typography are
 * Material's defaults.
 */
package com.vallelix.ui.compose.theme

import androidx.compose.material3.Shapes
import androidx.compose.material3.Typography
import androidx.compose.ui.text.font.FontFamily

/** The font of the Vallelix text styles: the system's sans-serif. */
internal val fontFamily: FontFamily = FontFamily.SansSerif

/** Material's shapes and text styles, as MaterialTheme gets them in [VallelixTheme]. */
internal val shapes = Shapes()
/**
 * Material 3's default type scale, built once.
 */
internal val typography = Typography()
