package com.vallelix.module.data.model.api.request

import com.vallelix.module.data.model.api.response.MessageResponse

/**
 * The reminders the user wants for an event, replacing the ones set before; an empty list clears them.
 */
data class SetEventRemindersRequest(
    val reminders: List<MessageResponse.Reminder>,
)
