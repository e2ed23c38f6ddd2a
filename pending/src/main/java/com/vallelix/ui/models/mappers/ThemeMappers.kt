/*
 * Turns the theme colors in a network response into Compose colors, using the built-in
 * VallelixColor values as defaults. mapBrandPrimaryColors builds the whole twelve-shade brand
 * palette, and mapSecondaryColor builds a single color. Both parse each value with ColorUtil's
 * parseComposeColor and pass it the matching default as its argument. `with` brings those
 * extension functions and the default values into scope.
 */
package com.vallelix.ui.models.mappers

import com.vallelix.module.data.model.api.response.NetworkResponse
import com.vallelix.ui.compose.theme.BrandPrimaryColors
import com.vallelix.ui.compose.theme.VallelixColor
import com.vallelix.util.ColorUtil

class ThemeMappers {

    fun mapBrandPrimaryColors(mainColors: NetworkResponse.ThemePropertiesResponse.MainColorsResponse): BrandPrimaryColors {
        // A missing spectrum returns the complete default palette at once, so no shade is parsed
        // and none is mixed with defaults.
        val colors = mainColors.spectrum ?: return VallelixColor.defaultBrandPrimaryColors()

        // The nested `with` receivers let the unqualified parseComposeColor calls and the
        // colorsBrandPrimaryNN names resolve against ColorUtil and VallelixColor.
        return with(ColorUtil) {
            with(VallelixColor) {
                // Each response shade is paired with the default of the same number: 25 with 25,
                // and so on up to 950. Keep the numbers aligned when adding a shade.
                BrandPrimaryColors(
                    colorBrandPrimary25 = colors.colorBrandPrimary25.parseComposeColor(colorsBrandPrimary25),
                    colorBrandPrimary50 = colors.colorBrandPrimary50.parseComposeColor(colorsBrandPrimary50),
                    colorBrandPrimary100 = colors.colorBrandPrimary100.parseComposeColor(colorsBrandPrimary100),
                    colorBrandPrimary200 = colors.colorBrandPrimary200.parseComposeColor(colorsBrandPrimary200),
                    colorBrandPrimary300 = colors.colorBrandPrimary300.parseComposeColor(colorsBrandPrimary300),
                    colorBrandPrimary400 = colors.colorBrandPrimary400.parseComposeColor(colorsBrandPrimary400),
                    colorBrandPrimary500 = colors.colorBrandPrimary500.parseComposeColor(colorsBrandPrimary500),
                    colorBrandPrimary600 = colors.colorBrandPrimary600.parseComposeColor(colorsBrandPrimary600),
                    colorBrandPrimary700 = colors.colorBrandPrimary700.parseComposeColor(colorsBrandPrimary700),
                    colorBrandPrimary800 = colors.colorBrandPrimary800.parseComposeColor(colorsBrandPrimary800),
                    colorBrandPrimary900 = colors.colorBrandPrimary900.parseComposeColor(colorsBrandPrimary900),
                    colorBrandPrimary950 = colors.colorBrandPrimary950.parseComposeColor(colorsBrandPrimary950),
                )
            }
        }
    }

    /**
     * Reads only the `secondary` field, with the secondary 500 shade as its default. A spectrum is
     * not needed here.
     */
    fun mapSecondaryColor(mainColors: NetworkResponse.ThemePropertiesResponse.MainColorsResponse) =
        with(ColorUtil) {
            mainColors.secondary.parseComposeColor(VallelixColor.colorsBrandSecondary500)
        }

}
