package com.vallelix.util

import kotlin.math.roundToInt

/** Image size in megapixels (width × height / 1,000,000). */
fun getMegaPixels(width: Int, height: Int): Double = width.toDouble() * height / 1_000_000.0

/** A pixel size as a whole number of pixels, rounded to the nearest. */
fun Float.roundToIntPx(): Int = roundToInt()
