package com.vallelix.util

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject

/** The files the composers make on the device: images taken or resized for an upload, kept until the composer closes. */
class FileHelper @Inject constructor(@ApplicationContext private val context: Context) {

    /** Where the composers keep their temporary images. */
    val tempImagesDir: File get() = File(context.cacheDir, "compose_images")

    fun deleteTempImageFilesFromDisk() {
        tempImagesDir.deleteRecursively()
    }
}
