/*
 * Holds a message's eid, type and permissions with an HTML body that may be null.
 */
package com.vallelix.module.data.model.domain

data class HasHtmlBodyModelImpl(
    override val eid: String,
    override val type: MessageModel.Type,
    override val permissions: String,
    override val htmlBody: String?,
) : HasHtmlBodyModel, MessageModel {
    /**
     * Copies the shared fields from an existing message.
     */
    constructor(messageModel: MessageModel, htmlBody: String?) : this(
        messageModel.eid,
        messageModel.type,
        messageModel.permissions,
        htmlBody,
    )
}
