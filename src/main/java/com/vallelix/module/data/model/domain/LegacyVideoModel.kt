/*
 * Maps a legacy message's attached file into a video model, delegating MessageModel members to
 * LegacyMessageModel. Values are copied at construction, and equality compares them instead of
 * identity.
 */
package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.MessageResponse

internal class LegacyVideoModel(message: MessageResponse) :
    VideoModel, MessageModel by LegacyMessageModel(message) {

    /**
     * This throws NullPointerException for a message without a file, so build this only for
     * messages that have one.
     */
    private val videoFile = message.file!!

    /**
     * A missing preview URL becomes an empty string.
     */
    override val previewUrl: String = videoFile.displayUrls?.timelinePreviewLarge ?: ""
    override val hls = videoFile.displayUrls?.hls
    override val url: String = videoFile.fileUrl
    override val name: String = videoFile.filename
    override val mimeType: String = videoFile.mimeType
    override val size: Long = videoFile.size.toLong()
    override val viewsCount: Int = message.numVideoViews
    /**
     * Unknown dimensions are reported as -1.
     */
    override val width: Int = videoFile.dimensions?.width ?: -1
    override val height: Int = videoFile.dimensions?.height ?: -1

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as LegacyVideoModel

        // Width and height are not compared, so videos that differ only in dimensions are equal.
        if (previewUrl != other.previewUrl) return false
        if (hls != other.hls) return false
        if (url != other.url) return false
        if (name != other.name) return false
        if (mimeType != other.mimeType) return false
        if (size != other.size) return false
        if (viewsCount != other.viewsCount) return false

        return true
    }

    /**
     * This combines the same fields as equals, so equal objects always hash alike.
     */
    override fun hashCode(): Int {
        var result = previewUrl.hashCode()
        result = 31 * result + (hls?.hashCode() ?: 0)
        result = 31 * result + url.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + mimeType.hashCode()
        result = 31 * result + size.hashCode()
        result = 31 * result + viewsCount.hashCode()
        return result
    }
}
