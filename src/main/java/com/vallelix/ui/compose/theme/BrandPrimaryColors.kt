/*
 * Holds twelve brand primary colours, one per shade step from 25 to 950, as an immutable data
 * class, so a theme can pass the whole palette as one value and get equality and copy.
 */
package com.vallelix.ui.compose.theme

import androidx.compose.ui.graphics.Color

data class BrandPrimaryColors(
    val colorsBrandPrimary25: Color,
    val colorsBrandPrimary50: Color,
    val colorsBrandPrimary100: Color,
    val colorsBrandPrimary200: Color,
    val colorsBrandPrimary300: Color,
    val colorsBrandPrimary400: Color,
    val colorsBrandPrimary500: Color,
    val colorsBrandPrimary600: Color,
    val colorsBrandPrimary700: Color,
    val colorsBrandPrimary800: Color,
    val colorsBrandPrimary900: Color,
    val colorsBrandPrimary950: Color,
)
