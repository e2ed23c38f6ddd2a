package com.vallelix.util

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

object ImageUtils {
    /** Where the camera writes a new photo: a new file in the app's cache, shared through the app's file provider. */
    @JvmStatic
    fun getCaptureImageUri(context: Context): Uri {
        val dir = File(context.cacheDir, "captured").apply { mkdirs() }
        val file = File.createTempFile("IMG_", ".jpg", dir)
        return FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
    }
}
