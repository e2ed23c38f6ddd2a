/*
 * Collects every attachment of a legacy message into one list. The list holds embed links first,
 * then images, then files, then videos. Which response lists count as images and which count as
 * files depends on the message type. All MessageModel members are delegated to a
 * LegacyMessageModel.
 */
package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.ModelExtensions.supportedEmbedSize
import com.vallelix.module.data.model.api.response.MessageResponse
import com.vallelix.module.data.model.domain.MessageModel.Type
import com.vallelix.module.data.other.isImageMimeTypeSupported

class LegacyHasAttachmentsModel(
    message: MessageResponse,
) : MessageModel by LegacyMessageModel(message), HasAttachmentsModel {

    override val attachments: List<AttachmentModel> = buildList {
        // Each embed that remains after supportedEmbedSize is wrapped in a copy of the message
        // holding only that embed, so LegacyEmbedUrlModel's first() picks exactly it. Null embeds
        // add nothing.
        message.embeds?.supportedEmbedSize
            ?.map { message.copy(embeds = listOf(it)) }
            ?.map { LegacyEmbedUrlModel(it) }
            ?.let { addAll(it) }

        val attachmentResponses = message.embedded?.attachments.orEmpty()
        val fileResponsesFromEmbedded = message.embedded?.files.orEmpty()
        // Files come from the embedded files plus those attachments whose messageType is "file".
        val fileResponses = fileResponsesFromEmbedded + attachmentResponses.filter { it.messageType == "file" }

        // Take a NEWS message with one "file" attachment whose mime type passes
        // isImageMimeTypeSupported. It lands among the images and is filtered out of the files.
        // For other types, the embedded images are used as-is and every file response stays a
        // file.
        val (imagesResponses, filesResponses) = if (isTypeUsingOldAttachmentsApi) {
            Pair(
                attachmentResponses.filter { it.messageType == "file" && it.file?.mimeType.isImageMimeTypeSupported() },
                fileResponses.filterNot { it.file?.mimeType.isImageMimeTypeSupported() },
            )
        } else {
            Pair(
                message.embedded?.images.orEmpty(),
                fileResponses,
            )
        }

        imagesResponses
            .map { LegacyImageModel(it) }
            .let { addAll(it) }

        filesResponses
            .map { LegacyFileModel(it) }
            .let { addAll(it) }

        message.embedded?.videos
            .orEmpty()
            .map { LegacyVideoModel(it) }
            .let { addAll(it) }
    }

    /**
     * A getter rather than a stored field, so it reads the delegated type on each call. This keeps
     * it usable from the attachments initializer above.
     */
    private val isTypeUsingOldAttachmentsApi: Boolean
        get() = type == Type.COMMENT ||
            type == Type.NEWS ||
            type == Type.EVENT ||
            type == Type.APP_UPDATE ||
            type == Type.PRIVATE
}
