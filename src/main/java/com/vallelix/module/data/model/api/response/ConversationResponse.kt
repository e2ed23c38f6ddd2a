/*
 * Maps a conversation from JSON with Gson. The participants and the last message sit under
 * "_embedded", which defaults to an empty Embedded. conversationType tells a one-on-one
 * conversation from a group one, and title and iconThumbnailUrl may be null.
 */
package com.vallelix.module.data.model.api.response

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * A private conversation: one-on-one between the active user and one other user, or a group
 * conversation with its own title and icon. The participants and the last message come embedded.
 */
data class ConversationResponse(
    @SerializedName("EID")
    override val eid: String,
    override val type: String = "conversation",
    val conversationType: ConversationType,
    val started: Date,
    val lastUpdated: Date,
    val numUnreadMessages: Int = 0,
    val numParticipants: Int = 0,
    val title: String? = null,
    val iconThumbnailUrl: String? = null,
    @SerializedName("_embedded")
    val embedded: Embedded = Embedded(),
) : IApiObject {

    /**
     * participants defaults to an empty list and lastMessage to null.
     */
    data class Embedded(
        val participants: List<UserResponse> = emptyList(),
        val lastMessage: MessageResponse? = null,
    )

    /**
     * Gson reads "one_on_one" and "group" into these constants.
     */
    enum class ConversationType {
        @SerializedName("one_on_one")
        ONE_ON_ONE,

        @SerializedName("group")
        GROUP,
    }
}
