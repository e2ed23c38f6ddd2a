package com.vallelix.feature.conversations

import com.vallelix.feature.conversations.list.ConversationUiModel
import com.vallelix.service.Status

/**
 * Sample conversations for Compose previews: one-on-one ones in each presence state, a group and
 * one with a deleted user.
 */
fun createConversations(): List<ConversationUiModel> = listOf(
    ConversationUiModel(
        eid = "preview-conversation-1",
        title = "Anna de Vries",
        lastMessage = "See you at the meeting!",
        timestamp = "10:42",
        numUnreadMessages = 2,
        avatarUrl = null,
        isGroup = false,
        isOtherUserDeleted = false,
        presenceStatus = Status.Online,
        isDnd = false,
    ),
    ConversationUiModel(
        eid = "preview-conversation-2",
        title = "Project team",
        lastMessage = "You: I've shared the slides",
        timestamp = "09:15",
        numUnreadMessages = 0,
        avatarUrl = null,
        isGroup = true,
        isOtherUserDeleted = false,
        presenceStatus = null,
        isDnd = false,
    ),
    ConversationUiModel(
        eid = "preview-conversation-3",
        title = "Mark Jansen",
        lastMessage = "Thanks!",
        timestamp = "12/11/26",
        numUnreadMessages = 0,
        avatarUrl = null,
        isGroup = false,
        isOtherUserDeleted = false,
        presenceStatus = Status.Offline(),
        isDnd = true,
    ),
    ConversationUiModel(
        eid = "preview-conversation-4",
        title = "Former colleague",
        lastMessage = null,
        timestamp = "03/10/26",
        numUnreadMessages = 0,
        avatarUrl = null,
        isGroup = false,
        isOtherUserDeleted = true,
        presenceStatus = null,
        isDnd = false,
    ),
)
