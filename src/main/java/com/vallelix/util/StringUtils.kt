/*
 * Exposes the Int abbreviation extension as a static method that Java code can call.
 */
package com.vallelix.util

import com.vallelix.extensions.abbreviate

object StringUtils {

    /** A short count for display, such as "1.2K" for 1234; see [Int.abbreviate]. */
    @JvmStatic
    fun abbreviateNumeral(number: Int): String = number.abbreviate()
}
