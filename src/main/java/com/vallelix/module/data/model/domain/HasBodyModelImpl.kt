/*
 * Holds a message's eid, type and permissions plus a plain body and its mentions as one data
 * value.
 */
package com.vallelix.module.data.model.domain

data class HasBodyModelImpl(
    override val eid: String,
    override val type: MessageModel.Type,
    override val permissions: String,
    override val body: String,
    override val mentions: List<MentionModel>,
) : HasBodyModel, MessageModel {
    /**
     * Copies eid, type and permissions from an existing message, so a body can be attached to it.
     */
    constructor(messageModel: MessageModel, body: String, mentions: List<MentionModel>) : this(
        messageModel.eid,
        messageModel.type,
        messageModel.permissions,
        body,
        mentions,
    )
}
