/*
 * Copies the server's attachment counts as they are. The total is not computed from the file,
 * image and video counts; it is read just like them.
 */
package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.MessageResponse

class LegacyHasNumAttachmentsModel(message: MessageResponse) :
    HasNumAttachmentsModel, MessageModel by LegacyMessageModel(message) {
    override val numAttachments: Int = message.numAttachments
    override val numFiles: Int = message.numFiles
    override val numImages: Int = message.numImages
    override val numVideos: Int = message.numVideos
}
