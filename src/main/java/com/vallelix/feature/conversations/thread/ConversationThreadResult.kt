/*
 * The results the thread interactor emits and the view model's reducer folds into the screen
 * state: load progress and outcome, and for the composer the send's progress, its outcome or an
 * empty body.
 */
package com.vallelix.feature.conversations.thread

import com.vallelix.module.data.model.domain.ConversationMessageModel
import com.vallelix.module.data.model.domain.ConversationModel
import com.vallelix.module.data.model.domain.UserModel

sealed class ConversationThreadResult {
    /**
     * Emitted at the start of every open, and twice when a conversation is first started with a
     * user.
     */
    data object Loading : ConversationThreadResult()

    data class ConversationLoaded(val activeUser: UserModel, val conversation: ConversationModel) : ConversationThreadResult()

    /**
     * The conversation's messages, newest first.
     */
    data class MessagesLoaded(val activeUser: UserModel, val messages: List<ConversationMessageModel>) : ConversationThreadResult()

    data class LoadFailed(val throwable: Throwable) : ConversationThreadResult()

    data object Sending : ConversationThreadResult()

    data class MessageSent(val activeUser: UserModel, val message: ConversationMessageModel) : ConversationThreadResult()

    /**
     * A message not sent: [reason] is the server's message when it refused one, else null.
     */
    data class SendFailed(val reason: String?) : ConversationThreadResult()

    data object EmptyMessage : ConversationThreadResult()
}
