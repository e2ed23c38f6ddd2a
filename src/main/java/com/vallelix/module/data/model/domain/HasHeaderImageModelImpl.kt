/*
 * Holds a message's eid, type and permissions with a nullable header image and header eid.
 */
package com.vallelix.module.data.model.domain

data class HasHeaderImageModelImpl(
    override val eid: String,
    override val type: MessageModel.Type,
    override val permissions: String,
    override val headerImage: String? = null,
    override val headerEid: String?,
) : HasHeaderImageModel, MessageModel {
    /**
     * headerImage keeps its null default here; only headerEid is taken besides the copied message
     * fields.
     */
    constructor(messageModel: MessageModel, headerEid: String?) : this(
        messageModel.eid,
        messageModel.type,
        messageModel.permissions,
        headerEid = headerEid,
    )
}
