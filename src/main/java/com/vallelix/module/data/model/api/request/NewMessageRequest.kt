/*
 * Carries the JSON body for posting a message. Every field after recipients defaults to null, so a
 * plain update sets only messageType, body and recipients. Polls, news items and messages with
 * files fill in just the fields that apply to them.
 */
package com.vallelix.module.data.model.api.request

/**
 * A message to post in a network: its type ("update", "news", ...), its text and the EIDs of the
 * users and groups it is addressed to; a poll also its question (title) and answers, and whether it
 * may be commented on and reacted to.
 */
data class NewMessageRequest(
    val messageType: String,
    val body: String?,
    val recipients: List<String>,
    val title: String? = null,
    val answers: List<Answer>? = null,
    val commentable: Boolean? = null,
    val reactable: Boolean? = null,
    /** The EIDs of the files uploaded for it (VallelixService.uploadFile). */
    val attachments: List<String>? = null,
    /** The users its text mentions, each at its place in the text. */
    val mentions: List<com.vallelix.module.data.model.api.response.MessageResponse.Mention>? = null,
    /** News: its cover image (an upload), when it becomes public (ISO-8601; none: now), whether readers acknowledge it. */
    val headerBackground: MessageAttachmentRequest? = null,
    val publishAt: String? = null,
    val acknowledgeable: Boolean? = null,
) {
    /**
     * One poll answer, sent as {"title": ...}; the answers go out in the order of the list.
     */
    data class Answer(val title: String)
}
