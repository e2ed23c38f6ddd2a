package com.vallelix.util

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

/** Checks on images before they are uploaded, and where the camera writes a new one. */
object ImageUtils {
    /** The largest image the app uploads, in megapixels; a larger one is offered to be resized first. */
    const val MAX_MEGA_PIXELS = 16.0

    fun isImageResolutionValid(width: Int, height: Int): Boolean = getMegaPixels(width, height) <= MAX_MEGA_PIXELS

    /** Where the camera writes a new photo: a new file in the app's cache, shared through the app's file provider. */
    @JvmStatic
    fun getCaptureImageUri(context: Context): Uri {
        val dir = File(context.cacheDir, "captured").apply { mkdirs() }
        val file = File.createTempFile("IMG_", ".jpg", dir)
        return FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
    }
}
