package com.vallelix.module.data.model.domain

import java.time.ZonedDateTime

/**
 * One option a message's options sheet offers: [type] on the message [messageEid]. [pinnedUntilDate] is the end of
 * the message's current pin (null when it isn't pinned or is pinned without end).
 */
data class MessageOptionModel(
    val messageEid: String,
    val messageType: MessageModel.Type,
    val type: OptionType,
    val authorEid: String?,
    val pinnedUntilDate: ZonedDateTime? = null,
)
