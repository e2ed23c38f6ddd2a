/*
 * Keeps one immutable map in a StateFlow, and every write swaps in a new map. The two read flows
 * turn each new map into a sorted list or into one conversation, so collectors always see whole
 * snapshots.
 */
package com.vallelix.storage.repository

import com.gojuno.koptional.Optional
import com.gojuno.koptional.toOptional
import com.vallelix.module.data.model.domain.ConversationModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The chat store: the active user's conversations kept in memory, by conversation eid. One instance
 * for the app, so what one screen drops or logout clears is gone for all.
 */
@Singleton
class ChatRepository @Inject constructor() {
    private val conversations = MutableStateFlow<Map<String, ConversationModel>>(emptyMap())

    /**
     * The stored conversations, most recently updated first; emits again on every change.
     */
    fun getConversationsFlow(): Flow<List<ConversationModel>> =
        conversations.map { stored -> stored.values.sortedByDescending { it.lastUpdated } }

    /**
     * Stores loaded conversations, replacing a stored one with the same eid. With [replaceAll] the
     * conversations stored before are dropped first (a first page loaded again).
     */
    fun storeConversations(loaded: List<ConversationModel>, replaceAll: Boolean) {
        // update may run the lambda again when writes race, so the lambda only builds a map. With
        // stored {a, b} and loaded [b', c], the result is {a, b', c}, or {b', c} with replaceAll;
        // a duplicate eid within loaded keeps the last entry.
        conversations.update { stored ->
            (if (replaceAll) emptyMap() else stored) + loaded.associateBy { it.eid }
        }
    }

    /**
     * The stored conversation with the eid, or None; emits again on every change.
     */
    fun getChatByEidFlow(conversationEid: String): Flow<Optional<ConversationModel>> =
        conversations.map { it[conversationEid].toOptional() }

    /**
     * Replaces a stored conversation with what [transform] makes of it; an unknown eid is ignored.
     */
    fun updateConversation(conversationEid: String, transform: (ConversationModel) -> ConversationModel) {
        conversations.update { stored ->
            stored[conversationEid]?.let { stored + (conversationEid to transform(it)) } ?: stored
        }
    }

    /**
     * Drops a conversation the user is no longer part of; an unknown eid is ignored.
     */
    fun removeConversation(conversationEid: String) {
        // Removing an absent eid yields an equal map, and StateFlow does not emit a value equal to
        // the current one.
        conversations.update { it - conversationEid }
    }

    /**
     * Forgets every conversation at once, for sign-out.
     */
    fun clearSilently() {
        conversations.value = emptyMap()
    }
}
