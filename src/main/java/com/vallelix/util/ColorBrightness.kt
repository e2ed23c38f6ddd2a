package com.vallelix.util

/** Whether a colour reads as light (dark content on top) or dark (light content on top). */
enum class ColorBrightness {
    LIGHT,
    DARK,
}
