package com.vallelix.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import kotlin.math.sqrt

/** The files the composers make on the device: images taken or resized for an upload, kept until the composer closes. */
class FileHelper @Inject constructor(@ApplicationContext private val context: Context) {

    /** Where the composers keep their temporary images. */
    val tempImagesDir: File get() = File(context.cacheDir, "compose_images")

    fun deleteTempImageFilesFromDisk() {
        tempImagesDir.deleteRecursively()
    }

    /** The width and height of the image at [uri], read from its header. */
    fun getImageWidthAndHeightFromUri(uri: String): Pair<Int, Int> {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        open(uri).use { BitmapFactory.decodeStream(it, null, options) }
        require(options.outWidth > 0 && options.outHeight > 0) { "not an image: $uri" }
        return options.outWidth to options.outHeight
    }

    /** A copy of the image at [uri] scaled down to the largest size ImageUtils accepts, in [tempImagesDir]; its uri. */
    fun resizeImageToValidResolution(uri: String): String {
        val (width, height) = getImageWidthAndHeightFromUri(uri)
        val scale = sqrt(ImageUtils.MAX_MEGA_PIXELS / getMegaPixels(width, height)).coerceAtMost(1.0)
        // Decoded already scaled down by the largest power of two the target allows, so a huge photo never sits in
        // memory at full size.
        val options = BitmapFactory.Options().apply { inSampleSize = Integer.highestOneBit((1 / scale).toInt()) }
        val bitmap = open(uri).use { BitmapFactory.decodeStream(it, null, options) }!!
        val resized = Bitmap.createScaledBitmap(bitmap, (width * scale).toInt(), (height * scale).toInt(), true)
        val file = File(tempImagesDir.apply { mkdirs() }, "resized_${System.currentTimeMillis()}.jpg")
        file.outputStream().use { resized.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return Uri.fromFile(file).toString()
    }

    private fun open(uri: String) =
        context.contentResolver.openInputStream(Uri.parse(uri).takeIf { it.scheme != null } ?: Uri.fromFile(File(uri)))!!
}
