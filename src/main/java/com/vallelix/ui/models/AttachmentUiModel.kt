/*
 * Models attachments for display as a sealed hierarchy, so an exhaustive `when` over
 * AttachmentUiModel must handle File, Image, Url, Video, Images and Slider. Images and Slider both
 * group Image values, and Image, Url and Video derive flags or fallback URLs from their own
 * fields.
 */
package com.vallelix.ui.models

import com.vallelix.util.file.FileIcon
import com.vallelix.util.getMegaPixels

sealed class AttachmentUiModel {

    data class File(
        val eid: String,
        val thumbnailResId: Int,
        val name: String,
        val fileName: String,
        val size: String,
        val mimeType: String,
        val fileUrl: String?,
        val fileIcon: FileIcon,
    ) : AttachmentUiModel()

    data class Image(
        val eid: String,
        val name: String?,
        val usageUrl: String,
        val url: String,
        val smallUrl: String,
        val width: Int,
        val height: Int,
        val timestamp: String?,
        val fileSize: String,
        val mimeType: String,
    ) : AttachmentUiModel() {
        /**
         * Uses usageUrl as the preview fallback only when getMegaPixels(width, height) is at most
         * 20.0. Larger images get an empty string, and the getter recomputes the value on each
         * access.
         */
        val previewFallbackUrl: String
            get() = if (getMegaPixels(width, height) <= 20.0) {
                usageUrl
            } else {
                ""
            }

        /**
         * The parameter shadows the property, so this.url is needed to reach the field. Returns
         * true if url equals any of usageUrl, url or smallUrl.
         */
        fun hasUrl(url: String): Boolean = url == usageUrl || url == this.url || url == smallUrl
    }

    data class Url(
        val eid: String,
        val url: String,
        val type: UrlType,
        val previewUrl: String,
        val name: String,
        val description: String,
        val displayUrl: String,
        val giphyId: String?,
        val width: Int,
        val height: Int,
    ) : AttachmentUiModel() {
        /**
         * Set once from giphyId as a body property, so equals ignores it, but copy recomputes it
         * from the new giphyId.
         */
        val isGiphyGif: Boolean = giphyId != null
    }

    data class Video(
        val eid: String,
        val url: String,
        val sourceUrl: String?,
        val downloadUrl: String,
        val description: String,
        val viewsCount: String?,
        val width: Int,
        val height: Int,
        val containingMessageType: ContainingMessageType,
    ) : AttachmentUiModel() {
        /**
         * A missing HLS stream is treated as still processing; this is fixed at construction,
         * since sourceUrl is a val.
         */
        val isProcessing: Boolean = sourceUrl == null

        enum class ContainingMessageType {
            UPDATE,
            NEWS,
            OTHER,
        }
    }

    data class Images(
        val attachments: List<Image>,
    ) : AttachmentUiModel()

    data class Slider(
        val attachments: List<Image>,
    ) : AttachmentUiModel()

    enum class UrlType {
        VIDEO,
        GIF,
        LINK,
    }
}
