/*
 * The immutable state the thread view model's reducer produces from each result for the screen to
 * render.
 */
package com.vallelix.feature.conversations.thread

import com.vallelix.feature.conversations.list.ConversationUiModel
import com.vallelix.ui.state.UiState

/**
 * The thread screen: the conversation (null until loaded), its messages newest first, and the
 * composer's state; [lastSentEid] changes with each message sent, [composerError] tells why the
 * last one was not.
 */
data class ConversationThreadState(
    val conversation: ConversationUiModel?,
    val messages: List<ConversationMessageUiModel>,
    val isLoading: Boolean,
    val loadFailed: Boolean,
    val isSending: Boolean,
    val lastSentEid: String?,
    val composerError: ComposerError?,
) : UiState {
    /**
     * EmptyMessage is for a blank body; Refused is for any failed send, with the server's message
     * or null.
     */
    sealed class ComposerError {
        data object EmptyMessage : ComposerError()

        data class Refused(val message: String?) : ComposerError()
    }
}
