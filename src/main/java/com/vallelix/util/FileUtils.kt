package com.vallelix.util

import androidx.annotation.DrawableRes
import com.vallelix.module.data.model.domain.LocalAttachment
import java.net.URLConnection
import nl.vallelix.vallelix.R

object FileUtils {

    /**
     * The icon kinds a file attachment can be shown with, each with its small list icon.
     */
    enum class FileTypeIcon(@param:DrawableRes val smallIconResId: Int) {
        IMAGE(R.drawable.ic_image),
        VIDEO(R.drawable.ic_video_recorder),
        OTHER(R.drawable.ic_file),
    }

    /**
     * Chooses the icon by the mime type's main type ("image/png" gives IMAGE); anything else,
     * including an empty type, gives the generic file icon.
     */
    @JvmStatic
    fun getIconForMimeType(mimeType: String?): FileTypeIcon {
        val mainType = mimeType.orEmpty().substringBefore('/').trim().lowercase()
        return when (mainType) {
            "image" -> FileTypeIcon.IMAGE
            "video" -> FileTypeIcon.VIDEO
            else -> FileTypeIcon.OTHER
        }
    }

    /**
     * The image at [uri] (a file uri or path) as an attachment to upload; throws IllegalArgumentException when its
     * name doesn't tell an image.
     */
    fun createLocalImageAttachment(uri: String): LocalAttachment {
        val fileName = uri.substringAfterLast('/')
        val mimeType = URLConnection.guessContentTypeFromName(fileName)
        require(getIconForMimeType(mimeType) == FileTypeIcon.IMAGE) { "not an image: $uri" }
        return LocalAttachment(uri, fileName, mimeType)
    }
}
