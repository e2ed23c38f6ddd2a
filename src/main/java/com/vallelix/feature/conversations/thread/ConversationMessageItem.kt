/*
 * Renders one message row of a lazy list by index. It passes the one-on-one flag and both click
 * callbacks through to ConversationMessage.
 */
package com.vallelix.feature.conversations.thread

import android.net.Uri
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class ConversationMessageItem(
    private val items: List<ConversationMessageUiModel>,
    private val isOneOnOne: Boolean,
    private val onAttachmentClick: (ConversationAttachmentUiModel) -> Unit,
    private val onUriClick: (Uri) -> Unit
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // The index must lie within items, or the list lookup throws; the list's item count has to
        // match items.size.
        ConversationMessage(
            message = items[index],
            isOneOnOneConversation = isOneOnOne,
            onAttachmentClick = onAttachmentClick,
            onUriClick = onUriClick
        )
    }
}
