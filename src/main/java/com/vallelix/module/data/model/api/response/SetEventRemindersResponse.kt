package com.vallelix.module.data.model.api.response

/**
 * The event reminders the server stored for the user, as they now are.
 */
data class SetEventRemindersResponse(
    val reminders: List<MessageResponse.Reminder>?,
)
