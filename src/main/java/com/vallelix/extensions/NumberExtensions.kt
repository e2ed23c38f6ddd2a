/*
 * Small conversions for showing numbers: a flag as 0 or 1, and a compact count.
 */
package com.vallelix.extensions

import java.util.Locale

fun Boolean.toInt(): Int = if (this) 1 else 0

/** A short count for display: 999 stays "999", 1234 becomes "1.2K", 2500000 becomes "2.5M". */
fun Int.abbreviate(): String {
    // Negative counts fall through to toString unchanged.
    val (value, suffix) = when {
        this >= 1_000_000 -> this / 1_000_000.0 to "M"
        this >= 1_000 -> this / 1_000.0 to "K"
        else -> return toString()
    }
    // Rounded down to one decimal, so 1999 reads "1.9K" rather than "2.0K"; a ".0" is dropped.
    val text = String.format(Locale.US, "%.1f", Math.floor(value * 10) / 10).removeSuffix(".0")
    // 999999 gives 999.999, floored to "999.9", so it reads "999.9K", never "1000K".
    return text + suffix
}
