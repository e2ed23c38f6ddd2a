package com.vallelix.module.data.model.api.response

/** The user's default event reminders in a network. */
data class DefaultEventRemindersResponse(
    val data: List<MessageResponse.Reminder>,
)
