/*
 * Holds the display-ready text and flags of one conversation row; every value is already
 * formatted, so the list only draws them.
 */
package com.vallelix.feature.conversations.list

import com.vallelix.service.Status

/**
 * One row of the conversation list. [avatarUrl] is the other participant's avatar, or the group's
 * icon; [presenceStatus] and [isDnd] are known only for one-on-one conversations.
 */
data class ConversationUiModel(
    val eid: String,
    val title: String,
    val lastMessage: String?,
    val timestamp: String,
    val numUnreadMessages: Int,
    val avatarUrl: String?,
    val isGroup: Boolean,
    val isOtherUserDeleted: Boolean,
    val presenceStatus: Status?,
    val isDnd: Boolean,
    val otherUserEid: String? = null,
) {
    /**
     * Derived from isGroup, so the two always disagree.
     */
    val isOneOnOne: Boolean
        get() = !isGroup
}
