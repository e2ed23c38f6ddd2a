/*
 * Supplies one sample ConversationsListState for Compose previews, built from
 * createConversations() with loading on and more pages available.
 */
package com.vallelix.feature.conversations.list

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.vallelix.feature.conversations.createConversations
import com.vallelix.viewmodel.rx.OneShot

class ConversationsListStateProvider : PreviewParameterProvider<ConversationsListState> {
    override val values: Sequence<ConversationsListState>
        get() {
            val conversations = createConversations()
            return sequenceOf(
                ConversationsListState(
                    conversations = conversations,
                    user = null, // create UserUiModel
                    hasMore = true,
                    isLoading = true,
                    isRefreshing = false,
                    startNewConversation = OneShot.empty(),
                    error = OneShot.empty()
                )
            )
        }
}
