package com.vallelix.util

/** Checks on images before they are uploaded. */
object ImageUtils {
    /** The largest image the app uploads, in megapixels; a larger one is offered to be resized first. */
    const val MAX_MEGA_PIXELS = 16.0

    fun isImageResolutionValid(width: Int, height: Int): Boolean = getMegaPixels(width, height) <= MAX_MEGA_PIXELS
}
