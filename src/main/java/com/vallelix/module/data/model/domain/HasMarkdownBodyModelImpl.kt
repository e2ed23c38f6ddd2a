/*
 * Holds a message's eid, type and permissions with a non-null markdown body.
 */
package com.vallelix.module.data.model.domain

data class HasMarkdownBodyModelImpl(
    override val eid: String,
    override val type: MessageModel.Type,
    override val permissions: String,
    override val markdownBody: String,
) : HasMarkDownBodyModel, MessageModel {

    /**
     * Builds from an existing message by copying its eid, type and permissions.
     */
    constructor(messageModel: MessageModel, markdownBody: String) : this(
        messageModel.eid,
        messageModel.type,
        messageModel.permissions,
        markdownBody,
    )
}
