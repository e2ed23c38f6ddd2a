/*
 * Adds a title string to a message's id, type and permissions.
 */
package com.vallelix.module.data.model.domain

data class HasTitleModelImpl(
    override val eid: String,
    override val type: MessageModel.Type,
    override val permissions: String,
    override val title: String
) : HasTitleModel, MessageModel {
    /**
     * Copies the three message fields from the given message and stores the title as passed.
     */
    constructor(
        messageModel: MessageModel,
        title: String
    ) : this(
        messageModel.eid,
        messageModel.type,
        messageModel.permissions,
        title
    )
}
