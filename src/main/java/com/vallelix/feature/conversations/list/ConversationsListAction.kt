/*
 * Lists the requests the conversation list screen sends to its interactor: loading pages,
 * following stored conversations, starting a conversation and controlling live emitter updates.
 * Each action is a data object or data class, so equal actions compare equal.
 */
package com.vallelix.feature.conversations.list

import com.vallelix.viewmodel.rx.Action

sealed class ConversationsListAction : Action {
    /**
     * Loads the active user's profile for the screen's header.
     */
    data object InitMainTopBar : ConversationsListAction()

    /**
     * Loads a page of conversations: the first one when [nextPageUrl] is null (replacing what was
     * loaded), else the page at that URL (added to it).
     */
    data class LoadConversations(val isRefreshing: Boolean, val nextPageUrl: String?) : ConversationsListAction()

    /**
     * Loads the first page again without loading indicators and adds it to what was loaded, for
     * conversations that changed while the screen was away.
     */
    data object LoadNewConversations : ConversationsListAction()

    /**
     * Follows the stored conversations, with the presence and do-not-disturb state of their
     * other participants.
     */
    data object SubscribeToConversations : ConversationsListAction()

    /**
     * Answered with the selected network's eid; with no network selected nothing is emitted.
     */
    data object StartNewConversation : ConversationsListAction()

    /**
     * Live conversation, presence and do-not-disturb updates from the emitter: started, stopped,
     * and stopped for a while (paused) then taken up again (resumed).
     */
    data object SubscribeToEmitter : ConversationsListAction()
    data object UnsubscribeToEmitter : ConversationsListAction()
    data object ResumeSubscriptionToEmitter : ConversationsListAction()
    data object PauseSubscriptionToEmitter : ConversationsListAction()
}
