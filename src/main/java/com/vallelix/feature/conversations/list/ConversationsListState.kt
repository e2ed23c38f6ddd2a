/*
 * Holds everything the conversations list screen shows as one immutable value, which is updated by
 * copying.
 */
package com.vallelix.feature.conversations.list

import com.vallelix.ui.models.UserUiModel
import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate
import com.vallelix.viewmodel.rx.OneShot

/**
 * Id members come from a new UiStateWithIdDelegate for each instance, so every copy() gets its own
 * delegate.
 */
data class ConversationsListState(
    val conversations: List<ConversationUiModel>,
    val isLoading: Boolean,
    val hasMore: Boolean,
    val isRefreshing: Boolean,
    val user: UserUiModel?,
    val startNewConversation: OneShot<String>,
    val error: OneShot<Throwable>
) : UiStateWithId by UiStateWithIdDelegate()
