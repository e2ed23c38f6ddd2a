/*
 * Attaches a list of tags to a message's id, type and permissions.
 */
package com.vallelix.module.data.model.domain

data class HasTagsModelImpl(
    override val eid: String,
    override val type: MessageModel.Type,
    override val permissions: String,
    override val tags: List<TagModel>
) : HasTagsModel, MessageModel {
    /**
     * Copies eid, type and permissions from the given message and keeps the tags as passed.
     */
    constructor(
        messageModel: MessageModel,
        tags: List<TagModel>
    ) : this(
        messageModel.eid,
        messageModel.type,
        messageModel.permissions,
        tags
    )
}
