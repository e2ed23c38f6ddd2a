package com.vallelix.storage.repository

import com.vallelix.module.data.model.domain.ConversationModel
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The chat store: the active user's conversations kept in memory, by conversation eid. One instance
 * for the app, so what one screen drops or logout clears is gone for all.
 */
@Singleton
class ChatRepository @Inject constructor() {
    private val conversations = ConcurrentHashMap<String, ConversationModel>()

    /**
     * Drops a conversation the user is no longer part of; an unknown eid is ignored.
     */
    fun removeConversation(conversationEid: String) {
        conversations.remove(conversationEid)
    }

    /**
     * Forgets every conversation at once, for sign-out.
     */
    fun clearSilently() {
        conversations.clear()
    }
}
