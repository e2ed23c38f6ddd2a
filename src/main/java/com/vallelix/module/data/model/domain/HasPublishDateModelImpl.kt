/*
 * Holds a message's eid, type and permissions with a publish time that may be null.
 */
package com.vallelix.module.data.model.domain

import java.time.ZonedDateTime

data class HasPublishDateModelImpl(
    override val eid: String,
    override val type: MessageModel.Type,
    override val permissions: String,
    override val publishAt: ZonedDateTime?,
) : HasPublishDateModel, MessageModel {

    /**
     * Copies the shared fields from an existing message and passes publishAt through unchanged.
     */
    constructor(messageModel: MessageModel, publishAt: ZonedDateTime?) : this(
        messageModel.eid,
        messageModel.type,
        messageModel.permissions,
        publishAt,
    )
}
