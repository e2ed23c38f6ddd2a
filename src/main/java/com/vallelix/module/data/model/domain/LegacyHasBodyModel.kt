/*
 * Copies a message's body and turns each server mention into a MentionModel, renaming offset to
 * start and reading its type string through MentionModel.Type.fromString.
 */
package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.MessageResponse

/**
 * A missing body is "", missing mentions an empty list.
 */
class LegacyHasBodyModel(message: MessageResponse) :
    HasBodyModel, MessageModel by LegacyMessageModel(message) {
    override val body: String = message.body.orEmpty()
    override val mentions: List<MentionModel> = message.mentions.orEmpty().map {
        MentionModel(
            eid = it.eid,
            type = MentionModel.Type.fromString(it.type),
            start = it.offset,
            length = it.length,
        )
    }
}
