/*
 * Lists the requests the thread view model accepts as Action values: open a conversation by eid,
 * open or start the one-on-one conversation with a user, and send a message body to the
 * conversation already open.
 */
package com.vallelix.feature.conversations.thread

import com.vallelix.viewmodel.rx.Action

sealed class ConversationThreadAction : Action {
    /**
     * Loads the conversation and its messages, marks them read, and follows the emitter for new
     * ones until another conversation is opened.
     */
    data class Open(val conversationEid: String) : ConversationThreadAction()

    /**
     * Starts the one-on-one conversation with the user (or finds the one there is), then opens it as [Open] does.
     */
    data class OpenWithUser(val userEid: String) : ConversationThreadAction()

    /**
     * Sends a message with the given text to the open conversation.
     */
    data class SendMessage(val body: String) : ConversationThreadAction()
}
