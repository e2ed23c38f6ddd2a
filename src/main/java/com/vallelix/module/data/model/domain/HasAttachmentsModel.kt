/*
 * Adds the attachments of a message as a list of attachment models.
 */
package com.vallelix.module.data.model.domain

interface HasAttachmentsModel : MessageModel {
    val attachments: List<AttachmentModel>
}
