/*
 * Classifies colours as light or dark and derives related colours. It also converts between hex
 * strings and Android or Compose colours. `getColorBrightness` feeds `isColorLight`, which callers
 * use to decide on contrast. `alterColorBrightness` works in HSV and `adjustColor` works in RGB.
 */
package com.vallelix.util

import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.compose.ui.graphics.Color as ComposeColor
import kotlin.math.pow
import kotlin.ranges.coerceIn

object ColorUtil {

    @JvmStatic
    fun getColorBrightness(color: Int): ColorBrightness {
        // Channels are scaled from 0–255 to 0.0–1.0 before linearisation.
        val red = Color.red(color) / 255.0
        val green = Color.green(color) / 255.0
        val blue = Color.blue(color) / 255.0

        // Small values are scaled linearly and larger ones go through the power curve. For
        // example, 0.02 gives about 0.0015.
        val finalRed = if (red <= 0.03928) red / 12.92 else ((red + 0.055) / 1.055).pow(2.4)
        val finalGreen =
            if (green <= 0.03928) green / 12.92 else ((green + 0.055) / 1.055).pow(2.4)
        val finalBlue = if (blue <= 0.03928) blue / 12.92 else ((blue + 0.055) / 1.055).pow(2.4)

        // The weighted sum lies in 0..1. White gives 1.0 and is LIGHT, black gives 0 and is DARK,
        // and mid-grey 128 gives about 0.22 and is DARK.
        return if (finalRed * 0.2126 + finalGreen * 0.7152 + finalBlue * 0.0722 > 0.65) {
            ColorBrightness.LIGHT
        } else {
            ColorBrightness.DARK
        }
    }

    @JvmStatic
    fun alterColorBrightness(targetBrightness: ColorBrightness, color: Int): Int {
        val hsv = FloatArray(3)
        Color.colorToHSV(color, hsv)

        // Only the HSV value is remapped, so hue and saturation are kept. LIGHT maps v into
        // 0.2..1.0, so v=0.5 becomes 0.6. DARK maps into 0..0.8, so v=0.5 becomes 0.4.
        val newBrightness = when(targetBrightness) {
            ColorBrightness.LIGHT -> LIGHT_COLOR_BRIGHTNESS_MULTIPLIER * hsv[2] + LIGHT_COLOR_BRIGHTNESS_BASE
            ColorBrightness.DARK -> DARK_COLOR_BRIGHTNESS_MULTIPLIER * hsv[2]
        }
        hsv[2] = newBrightness

        return Color.HSVToColor(hsv)
    }

    /**
     * get the Color lighter than the color indicated in the parameter
     * @param color: Int the Android color (as int)
     */
    @JvmStatic
    fun brightenToolbarColor(@ColorInt color: Int): Int {
        // Each channel is offset separately and clamped at 255 by `adjustColor`.
        return adjustColor(color, 17, 23, 28)
    }

    /**
     * Add the different to the color RGB to get it darker or lighter.
     */
    @JvmStatic
    @ColorInt
    fun adjustColor(@ColorInt color: Int, red: Int, green: Int, blue: Int): Int {
        val alpha = Color.alpha(color)

        var redComputed = Color.red(color)
        redComputed += red
        var greenComputed = Color.green(color)
        greenComputed += green
        var blueComputed = Color.blue(color)
        blueComputed += blue

        // Alpha is kept. Each channel is clamped after the offset, so red 250 plus 17 gives 255
        // and green 10 minus 30 gives 0.
        return Color.argb(
            alpha,
            redComputed.coerceIn(0, 255),
            greenComputed.coerceIn(0, 255),
            blueComputed.coerceIn(0, 255)
        )
    }

    fun colorToString(color: ComposeColor): String {
        // Alpha is dropped and components are truncated, not rounded. White gives "#FFFFFF".
        return String.format(
            "#%02x%02x%02x",
            (color.red * 255).toInt(),
            (color.green * 255).toInt(),
            (color.blue * 255).toInt()
        )
            .uppercase()
    }

    /**
     * Both a null input and a string that `Color.parseColor` rejects yield `defaultColor`.
     */
    fun parseColor(color: String?, defaultColor: Int = Color.RED): Int {
        return try {
            color?.let {
                Color.parseColor(color)
            } ?: defaultColor

        } catch (e: IllegalArgumentException) {
            defaultColor
        }
    }

    /**
     * Only a rejected string falls back. The input is non-null here.
     */
    fun parseComposeColor(color: String, defaultColor: ComposeColor = ComposeColor.Red): ComposeColor {
        return try {
            ComposeColor(Color.parseColor(color))

        } catch (e: IllegalArgumentException) {
            defaultColor
        }
    }

    @JvmStatic
    fun isColorLight(color: Int) = getColorBrightness(color) == ColorBrightness.LIGHT

    private const val LIGHT_COLOR_BRIGHTNESS_MULTIPLIER = 0.8f
    private const val LIGHT_COLOR_BRIGHTNESS_BASE = 0.2f
    private const val DARK_COLOR_BRIGHTNESS_MULTIPLIER = 0.8f
}
