/*
 * Holds a private conversation for listing: its dates, unread count, participants and last
 * message. A details variant decides whether it shows as a one-on-one conversation or as a group.
 */
package com.vallelix.module.data.model.domain

import java.time.ZonedDateTime

/**
 * A private conversation of the active user. [details] tells a one-on-one conversation, shown
 * under the other participant, from a group conversation with its own title and icon.
 */
data class ConversationModel(
    val eid: String,
    val started: ZonedDateTime,
    val lastUpdated: ZonedDateTime,
    val numUnreadMessages: Int,
    val details: ConversationDetail,
    val participants: List<UserModel>,
    val lastMessage: ConversationMessageModel?,
) {
    /**
     * The class is sealed, so a when over the details must handle Single and Group and nothing
     * else.
     */
    sealed class ConversationDetail {
        /**
         * A one-on-one conversation; [otherUserEid] is the participant that isn't the active user.
         */
        data class Single(
            val otherUserEid: String,
            val participantFullName: String?,
            val userState: UserModel.UserState,
        ) : ConversationDetail()

        /**
         * Title and icon may be null, and numParticipants is a count kept separately from the
         * participants list.
         */
        data class Group(
            val title: String?,
            val iconThumbnailUrl: String?,
            val numParticipants: Int,
        ) : ConversationDetail()
    }
}
