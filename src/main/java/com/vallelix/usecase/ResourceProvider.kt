/*
 * Builds android.resource addresses for this app's drawable icons, picking the icon from a file's
 * MIME type.
 */
package com.vallelix.usecase

import android.content.ContentResolver
import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import nl.vallelix.vallelix.R

/** Addresses of the app's own resources, for views that load an image by its address. */
class ResourceProvider @Inject constructor(@ApplicationContext private val context: Context) {

    /** The icon that stands for a file of [mimeType] where it has no preview of its own. */
    fun resourceUriForMimeType(mimeType: String?): String {
        // Only a MIME type starting with "image/" gets the image icon; null or any other type,
        // such as "application/pdf", gets the generic file icon.
        val icon = if (mimeType?.startsWith("image/") == true) R.drawable.ic_image else R.drawable.ic_file
        return "${ContentResolver.SCHEME_ANDROID_RESOURCE}://${context.packageName}/$icon"
    }
}
