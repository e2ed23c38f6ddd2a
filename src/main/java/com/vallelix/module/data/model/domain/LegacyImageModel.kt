/*
 * Builds an image model from a message's file: its full URL, three preview URLs, name, mime type,
 * size and pixel dimensions. Value equality covers the eid and these file fields, so two
 * separately built models of the same image compare equal.
 */
package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.MessageResponse

/**
 * An image message; it must carry its file, else this throws NullPointerException. Preview sizes
 * the server did not render fall back to the full image; unknown dimensions are -1.
 */
internal class LegacyImageModel(message: MessageResponse) :
    ImageModel, MessageModel by LegacyMessageModel(message) {
    /**
     * This is read once here, and every field below derives from it, so construction fails at once
     * for a message with no file.
     */
    private val imageFile = message.file!!

    override val url: String = imageFile.fileUrl
    override val previewUrlBig: String = imageFile.displayUrls?.timelinePreviewLarge ?: imageFile.fileUrl
    override val previewUrlSmall: String = imageFile.displayUrls?.timelinePreviewSmall ?: imageFile.fileUrl
    override val previewUrlAttachment: String = imageFile.displayUrls?.attachment ?: imageFile.fileUrl
    override val name: String = imageFile.filename
    override val mimeType: String = imageFile.mimeType
    override val size: Long = imageFile.size.toLong()
    override val width: Int = imageFile.dimensions?.width ?: -1
    override val height: Int = imageFile.dimensions?.height ?: -1

    /**
     * Compares only the eid and the file-derived fields; type and permissions take no part.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as LegacyImageModel
        return eid == other.eid &&
            url == other.url &&
            previewUrlBig == other.previewUrlBig &&
            previewUrlSmall == other.previewUrlSmall &&
            previewUrlAttachment == other.previewUrlAttachment &&
            name == other.name &&
            mimeType == other.mimeType &&
            size == other.size &&
            width == other.width &&
            height == other.height
    }

    /**
     * Combines the same fields that equals compares, using the multiply-by-31 steps, so equal
     * models hash alike. Unknown dimensions add -1 each.
     */
    override fun hashCode(): Int {
        var result = eid.hashCode()
        result = 31 * result + url.hashCode()
        result = 31 * result + previewUrlBig.hashCode()
        result = 31 * result + previewUrlSmall.hashCode()
        result = 31 * result + previewUrlAttachment.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + mimeType.hashCode()
        result = 31 * result + size.hashCode()
        result = 31 * result + width
        result = 31 * result + height
        return result
    }
}
