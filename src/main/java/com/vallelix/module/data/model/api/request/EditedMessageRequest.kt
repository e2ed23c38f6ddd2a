package com.vallelix.module.data.model.api.request

/**
 * The new text of an edited message, and its new files; posted to the message's own resource.
 */
data class EditedMessageRequest(
    val body: String?,
    val title: String? = null,
    /** An edited news item's cover image, publication time and acknowledgement (as in NewMessageRequest). */
    val headerBackground: MessageAttachmentRequest? = null,
    val publishAt: String? = null,
    val acknowledgeable: Boolean? = null,
    /** The EIDs of the files uploaded during the edit, added to the message's (as in NewMessageRequest). */
    val attachments: List<String>? = null,
)
