/*
 * Groups a brand primary palette and a secondary color into one immutable theme color value.
 */
package com.vallelix.ui.compose.theme

import androidx.compose.ui.graphics.Color

data class ThemeColors(
    val brandPrimaryColors: BrandPrimaryColors,
    val secondaryColor: Color,
) {
    companion object {
        /**
         * Each call builds a fresh instance from the VallelixColor defaults.
         */
        fun default() =
            ThemeColors(
                brandPrimaryColors = VallelixColor.defaultBrandPrimaryColors(),
                secondaryColor = VallelixColor.defaultSecondaryColor(),
            )
    }
}
