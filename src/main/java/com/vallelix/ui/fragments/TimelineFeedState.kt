package com.vallelix.ui.fragments

import java.util.Date

/**
 * The Feed tab: the network's timeline as stored so far, in the server's order.
 *
 * @param isRefreshing The first page is loading (at the start or on pull-to-refresh).
 * @param isLoadingMore An older page is loading.
 * @param hasMore The last page loaded was full, so an older one may exist.
 * @param loadFailed The last load failed; the tab offers to retry it (the first page when nothing shows, else the
 * next page).
 */
data class TimelineFeedState(
    val items: List<TimelineItemUiModel> = emptyList(),
    val isRefreshing: Boolean = false,
    val isLoadingMore: Boolean = false,
    val hasMore: Boolean = false,
    val loadFailed: Boolean = false,
)

/**
 * One message as the feed shows it: who wrote it ([authorName], null when not known), its title (news, events,
 * polls carry one), its text and when it was posted.
 */
data class TimelineItemUiModel(
    val eid: String,
    val authorName: String?,
    val title: String?,
    val text: String?,
    val created: Date?,
)
