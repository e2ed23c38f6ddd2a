/*
 * Adds pinning to a message. LegacyHasPinnerModel reads it from a MessageResponse and forwards the
 * base members to a LegacyMessageModel.
 */
package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.MessageResponse
import java.time.ZonedDateTime

/** Who pinned a message to the top of its timeline, and until when (null: not pinned, or no end). */
interface HasPinnerModel : MessageModel {
    val pinner: UserModel?
    val pinnedUntil: ZonedDateTime?
}

class LegacyHasPinnerModel(message: MessageResponse) : HasPinnerModel, MessageModel by LegacyMessageModel(message) {
    /**
     * Null when no pinner is embedded in the response.
     */
    override val pinner: UserModel? = message.embedded?.pinner?.toModel()
    override val pinnedUntil: ZonedDateTime? = message.pinned?.until
}
