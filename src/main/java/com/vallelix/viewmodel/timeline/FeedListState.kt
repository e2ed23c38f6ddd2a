package com.vallelix.viewmodel.timeline

import androidx.compose.foundation.lazy.LazyListState
import com.vallelix.ui.models.Message

/**
 * UI model of the feed list.
 *
 * Pure UI state container with no business logic.
 *
 * @property items Visible feed items inside the list
 * @property pinnedItems Pinned items of the list
 * @property isLoading True if the pagination of the list is loading
 * @property isRefreshing True if the list is currently refreshing
 * @property hasMore True if the list has more cursor for pagination
 * @property lazyListState Compose list state for the item displayed on the list
 */
data class FeedListState(
    val items: List<Message> = emptyList(),
    val pinnedItems: List<Message> = emptyList(),
    val isLoading: Boolean = false,
    val isRefreshing: Boolean = false,
    val hasMore: Boolean = false,
    val lazyListState: LazyListState = LazyListState(),
)
