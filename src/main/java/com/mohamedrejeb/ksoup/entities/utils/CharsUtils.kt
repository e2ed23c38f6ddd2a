package com.mohamedrejeb.ksoup.entities.utils

internal object CharsUtils {

    /**
     * Converts the specified character (Unicode code point) to its UTF-16
     * representation. If the specified code point is a BMP (Basic Multilingual
     * Plane or Plane 0) value, the resulting `char[]` has
     * the same value as `codePoint`. If the specified code point is a
     * supplementary code point, the resulting `char[]` has the
     * corresponding surrogate pair.
     *
     * @param codePoint a Unicode code point
     * @return a `char[]` containing the UTF-16 representation of the
     * specified code point
     * @throws IllegalArgumentException if the specified `codePoint`
     * is not a valid Unicode code point
     */
    fun toChars(codePoint: Int): CharArray = if (isBmpCodePoint(codePoint)) {
        // A code point whose top 16 bits are zero (0 to 0xFFFF) fits in one char, so it is copied
        // as is; this includes lone surrogate values, which are not rejected.
        charArrayOf(codePoint.toChar())
    } else if (isValidCodePoint(codePoint)) {
        // Supplementary code points (0x10000 to 0x10FFFF) need a surrogate pair, so the array is
        // sized 2 and filled in place from index 0.
        CharArray(2).also { toSurrogates(codePoint, it, 0) }
    } else {
        // Reached for negative values and anything above 0x10FFFF; no message is attached to the
        // exception.
        throw IllegalArgumentException()
    }

    /**
     * Returns `true` if the specified character (Unicode code point)
     * is in the Basic Multilingual Plane (BMP).
     * Such code points can be represented using a single `char`.
     *
     * @param  codePoint the character (Unicode code point) to be tested
     * @return `true` if the specified code point is between
     * [Character.MIN_VALUE] and [Character.MAX_VALUE];
     * `false` otherwise.
     */
    private fun isBmpCodePoint(codePoint: Int): Boolean = codePoint ushr 16 == 0

    /**
     * Determines whether the specified code point is a valid
     * Unicode code point value.
     *
     * @param  codePoint the Unicode code point to be tested
     * @return `true` if the specified code point value is between
     * [Character.MIN_CODE_POINT] and
     * [Character.MAX_CODE_POINT]; `false` otherwise.
     */
    private fun isValidCodePoint(codePoint: Int): Boolean {
        // Shifting unsigned means negative input gives a large plane number rather than a negative
        // one, so it fails the check below.
        val plane: Int = codePoint ushr 16
        // Planes 0 through 16 are the valid Unicode range, so 0x10FFFF (plane 16) passes and
        // 0x110000 (plane 17) does not.
        return plane < 17 // (Character.MAX_CODE_POINT - Character.MIN_CODE_POINT + 1 +  0x10000) >>> 16
    }

    /**
     * Returns the leading surrogate (a `char`) for the given
     * [supplementary code point][Character.isSupplementaryCodePoint].
     *
     * The leading surrogate is the first character in the UTF-16 representation
     * of the *[supplementary code point][Character.isSupplementaryCodePoint]*.
     *
     * @param codePoint the supplementary code point
     * @return the leading surrogate `char` for the given
     * supplementary code point
     */
    private fun highSurrogate(codePoint: Int): Char = ((codePoint ushr 10)
            + (0xd800 - (0x10000 ushr 10))).toChar()

    /**
     * Places the UTF-16 representation of the specified supplementary character
     * (Unicode code point) into the `char` array argument as two
     * `char` values. The most significant `char` value is placed
     * first in the array. No checking is done on the validity of
     * `codePoint` or `index`.
     *
     * @param  codePoint the supplementary code point to convert.
     * @param  dst an array of `char` in which the
     * `codePoint`'s surrogate values are to be stored.
     * @param  index the index of the first array element to be changed.
     */
    private fun toSurrogates(codePoint: Int, dst: CharArray, index: Int) {
        // We write elements "backwards" to guarantee all-or-nothing
        dst[index + 1] = lowSurrogate(codePoint)
        // The high surrogate is written second, so if index + 1 is out of bounds the exception
        // happens before any element is changed. For 0x1F600 this gives 0xD83D here and 0xDE00 in
        // the slot after it.
        dst[index] = highSurrogate(codePoint)
    }

    /**
     * Returns the trailing surrogate (a `char`) for the given
     * [supplementary code point][Character.isSupplementaryCodePoint].
     *
     * The trailing surrogate is the second character in the UTF-16 representation
     * of the [supplementary code point][Character.isSupplementaryCodePoint].
     *
     * @param codePoint the supplementary code point
     * @return the trailing surrogate `char` for the given
     * supplementary code point
     */
    private fun lowSurrogate(codePoint: Int): Char = ((codePoint and 0x3ff) + 0xdc00).toChar()
}
