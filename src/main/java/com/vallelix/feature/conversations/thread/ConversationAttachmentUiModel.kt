/*
 * Wraps a tapped attachment so one click handler can open either kind through a shared url: an
 * image always has one from its model, while a file's may be null, and such a tap is then ignored.
 */
package com.vallelix.feature.conversations.thread

import com.vallelix.ui.models.AttachmentUiModel

/**
 * An attachment of a message in the thread, as tapped: an image or a file, each opened at its URL.
 */
sealed class ConversationAttachmentUiModel {
    abstract val url: String?

    data class Image(val image: AttachmentUiModel.Image) : ConversationAttachmentUiModel() {
        override val url: String
            get() = image.url
    }

    data class File(val file: AttachmentUiModel.File) : ConversationAttachmentUiModel() {
        override val url: String?
            get() = file.fileUrl
    }
}
