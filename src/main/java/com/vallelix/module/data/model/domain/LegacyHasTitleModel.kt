/*
 * Exposes the response's title as a non-null string for news items, polls and pages.
 */
package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.MessageResponse

/**
 * A message without a title gets "".
 */
class LegacyHasTitleModel(message: MessageResponse) :
    HasTitleModel, MessageModel by LegacyMessageModel(message) {
    override val title: String = message.title.orEmpty()
}
