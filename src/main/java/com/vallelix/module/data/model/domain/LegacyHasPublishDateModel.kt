/*
 * Copies the publishAt time from the response unchanged, with its zone; it is null when the
 * response has none.
 */
package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.MessageResponse
import java.time.ZonedDateTime

class LegacyHasPublishDateModel(message: MessageResponse) :
    HasPublishDateModel, MessageModel by LegacyMessageModel(message) {
    override val publishAt: ZonedDateTime? = message.publishAt
}
