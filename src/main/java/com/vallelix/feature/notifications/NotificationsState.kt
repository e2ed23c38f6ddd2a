/*
 * Holds the notifications tab's immutable UI state and the row model for one alert. The view model
 * replaces the state with copy on every load or read change, and the screen only reads it.
 */
package com.vallelix.feature.notifications

import java.time.ZonedDateTime

/**
 * The Notifications tab: the alerts loaded so far, newest first.
 *
 * @param isRefreshing The first page is loading (at the start or on pull-to-refresh).
 * @param isLoadingMore An older page is loading.
 * @param endReached The last page has come; there is nothing older to load.
 * @param loadFailed The last load failed; the tab offers to retry it (the first page when no alert shows, else the
 * next page).
 */
data class NotificationsState(
    val alerts: List<NotificationUiModel> = emptyList(),
    val isRefreshing: Boolean = false,
    val isLoadingMore: Boolean = false,
    val endReached: Boolean = false,
    val loadFailed: Boolean = false,
) {
    /**
     * Derived on every access by scanning the loaded alerts. It decides whether the mark-all-read
     * button shows.
     */
    val hasUnread: Boolean
        get() = alerts.any { !it.isRead }
}

/**
 * One alert as the list shows it: who caused it ([actorName], null when not known), what happened and when.
 */
data class NotificationUiModel(
    val eid: String,
    val actorName: String?,
    val text: String?,
    val created: ZonedDateTime?,
    val isRead: Boolean,
)
