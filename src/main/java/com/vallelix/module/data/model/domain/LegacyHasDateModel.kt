/*
 * Exposes the response's creation date as createdDate; the response field may be null, but the
 * model's never is.
 */
package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.MessageResponse
import java.util.Date

/**
 * A message the server sent without a creation date gets the epoch, so it sorts as the oldest.
 */
class LegacyHasDateModel(message: MessageResponse) :
    HasDateModel, MessageModel by LegacyMessageModel(message) {
    override val createdDate: Date = message.created ?: Date(0)
}
