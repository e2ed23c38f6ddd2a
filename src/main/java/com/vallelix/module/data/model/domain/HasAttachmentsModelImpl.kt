/*
 * Plain data holder pairing a message's identity with its attachments.
 */
package com.vallelix.module.data.model.domain

data class HasAttachmentsModelImpl(
    override val eid: String,
    override val type: MessageModel.Type,
    override val permissions: String,
    override val attachments: List<AttachmentModel>,
) : HasAttachmentsModel, MessageModel {
    /**
     * Copies eid, type and permissions from an existing message, so that a new attachment list can
     * be paired with it.
     */
    constructor(messageModel: MessageModel, attachments: List<AttachmentModel>) : this(
        messageModel.eid,
        messageModel.type,
        messageModel.permissions,
        attachments,
    )
}
