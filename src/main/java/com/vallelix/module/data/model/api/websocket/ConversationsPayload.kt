/*
 * Carries one conversation event that Gson reads from the emitter channel. Only conversationEid is
 * non-null, so the event, network and message may all be missing.
 */
package com.vallelix.module.data.model.api.websocket

import com.google.gson.annotations.SerializedName

/**
 * A conversation event of the account's "messages:{accountId}" emitter channel: a message
 * [Event.CREATED] in a conversation, a conversation [Event.DELETED], or one the user [Event.LEFT].
 */
data class ConversationsPayload(
    val event: Event?,
    val networkEid: String?,
    val conversationEid: String,
    val messageEid: String?,
) {
    /**
     * Gson maps the lowercase wire names onto these constants, and a name not listed leaves event
     * null.
     */
    enum class Event {
        @SerializedName("created")
        CREATED,

        @SerializedName("deleted")
        DELETED,

        @SerializedName("left")
        LEFT,
    }
}
