/*
 * Combines a message's id, type and permissions with a recipient list and a recipient count, so
 * one value serves as both kinds of model.
 */
package com.vallelix.module.data.model.domain

data class HasRecipientsModelImpl(
    override val eid: String,
    override val type: MessageModel.Type,
    override val permissions: String,
    override val numRecipients: Int,
    override val recipients: List<RecipientModel>
) : HasRecipientsModel, MessageModel {
    /**
     * Copies the three message fields from the given message; numRecipients is stored as given and
     * is not checked against recipients.size.
     */
    constructor(
        messageModel: MessageModel,
        numRecipients: Int,
        recipients: List<RecipientModel>
    ) : this(
        messageModel.eid,
        messageModel.type,
        messageModel.permissions,
        numRecipients,
        recipients
    )
}
