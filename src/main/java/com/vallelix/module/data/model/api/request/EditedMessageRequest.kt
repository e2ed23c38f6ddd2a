package com.vallelix.module.data.model.api.request

/**
 * The new text of an edited message; posted to the message's own resource.
 */
data class EditedMessageRequest(
    val body: String?,
    val title: String? = null,
    /** An edited news item's cover image, publication time and acknowledgement (as in NewMessageRequest). */
    val headerBackground: MessageAttachmentRequest? = null,
    val publishAt: String? = null,
    val acknowledgeable: Boolean? = null,
)
