package com.vallelix.module.data.model.api.request

/**
 * The new text of an edited message; posted to the message's own resource.
 */
data class EditedMessageRequest(
    val body: String?,
    val title: String? = null,
)
