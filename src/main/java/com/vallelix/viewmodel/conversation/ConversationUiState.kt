/*
 * Defines the states a conversation screen can receive, each one a ConversationUiState.
 */
package com.vallelix.viewmodel.conversation

import com.vallelix.service.Status
import com.vallelix.ui.models.UserUiModel
import com.vallelix.ui.state.UiState

sealed class ConversationUiState : UiState {
    data class Loading(val isLoading: Boolean) : ConversationUiState()

    data class Error(val throwable: Throwable) : ConversationUiState()

    data class OneOnOneConversation(val userUiModel: UserUiModel) : ConversationUiState()

    object GroupConversation : ConversationUiState()

    /**
     * LastOnline and StatusName are nested here but extend ConversationUiState directly, so any
     * exhaustive when over ConversationUiState must handle them.
     */
    sealed class Subtitle {
        data class LastOnline(val lastOnline: String) : ConversationUiState()

        data class StatusName(val status: Status) : ConversationUiState()
    }

    /**
     * dndEnabled defaults to false, so only status has to be given.
     */
    data class Presence(
        val dndEnabled: Boolean = false,
        val status: Status,
    ) : ConversationUiState()

    /**
     * show defaults to false, and otherUserName may be null.
     */
    data class DndBanner(
        val show: Boolean = false,
        val otherUserName: String?,
    ) : ConversationUiState()
}
