/*
 * Adds event reminders to a message; LegacyHasRemindersModel reads them from the user's metadata
 * on the response.
 */
package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.MessageResponse
/** The reminders the user set for an event, in minutes before its start. */
interface HasRemindersModel : MessageModel {
    val reminders: List<Int>
}

class LegacyHasRemindersModel(message: MessageResponse) : HasRemindersModel, MessageModel by LegacyMessageModel(message) {
    /**
     * Missing reminders give an empty list, and the order follows the response.
     */
    override val reminders: List<Int> = message.endUserMetadata.reminders.orEmpty().map { it.minutesBefore }
}
