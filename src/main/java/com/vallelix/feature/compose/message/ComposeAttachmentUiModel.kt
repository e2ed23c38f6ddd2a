/*
 * Describes one attachment row of the composer as immutable data. The getters at the end expose
 * existing fields under the names other code reads. isImage and isVideo both come from type, so at
 * most one of them is true.
 */
package com.vallelix.feature.compose.message

import com.vallelix.util.file.FileIcon

/**
 * A file, image or video of a message being composed: one it holds already (its eid) or a new upload (its
 * upload id, [isUploaded]), with what the composer shows of it.
 */
data class ComposeAttachmentUiModel(
    val eid: String,
    val isUploading: Boolean,
    val size: String,
    val name: String,
    val type: AttachmentType,
    val previewUrl: String,
    val isUploaded: Boolean,
    val width: Int? = null,
    val height: Int? = null,
    val fileIcon: FileIcon? = null,
    val giphyId: String? = null,
) {
    enum class AttachmentType { IMAGE, VIDEO, FILE }

    val id: String get() = eid
    val isNewUpload: Boolean get() = isUploaded
    val previewUri: String get() = previewUrl
    val isImage: Boolean get() = type == AttachmentType.IMAGE
    val isVideo: Boolean get() = type == AttachmentType.VIDEO
}
