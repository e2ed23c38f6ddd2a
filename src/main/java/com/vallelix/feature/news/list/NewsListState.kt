package com.vallelix.feature.news.list

import com.vallelix.module.data.model.domain.HasStatusModel
import com.vallelix.module.data.model.api.response.MessageResponse

/**
 * The News tab: the network's news items of one publication state ([status]: published ones, or the user's drafts,
 * scheduled items ...), newest first.
 *
 * @param isRefreshing The newest page is loading (at the start, on pull-to-refresh or after a change of [status]).
 * @param isLoadingMore An older page is loading.
 * @param hasMore The last page was full: there may be older items to load.
 * @param loadFailed The last load failed; the tab offers to retry it (the newest page when no item shows, else the
 * next page).
 */
data class NewsListState(
    val status: HasStatusModel.Status = HasStatusModel.Status.PUBLISHED,
    val items: List<MessageResponse> = emptyList(),
    val isRefreshing: Boolean = false,
    val isLoadingMore: Boolean = false,
    val hasMore: Boolean = true,
    val loadFailed: Boolean = false,
)
