/*
 * Renders the notifications tab by collecting the view model's state and passing it to PagedList,
 * which handles pull-to-refresh, loading at the end of the list and the empty text. Each row and
 * the header button call back into the view model. The screen keeps no state of its own, so a tap
 * shows its effect only after the view model publishes a new state.
 */
package com.vallelix.feature.notifications

import android.text.format.DateUtils
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.hilt.navigation.compose.hiltViewModel
import com.vallelix.util.compose.PagedList
import nl.vallelix.vallelix.R

/**
 * The Notifications tab's content: the user's alerts, newest first, unread ones in bold. Pulling down reloads the
 * list, scrolling to its end loads older alerts, tapping an alert marks it read.
 */
@Composable
fun NotificationsScreen(viewModel: NotificationsViewModel = hiltViewModel()) {
    // collectAsState recomposes the screen each time the view model replaces its state.
    val state by viewModel.state.collectAsState()
    PagedList(
        list = state.alerts,
        key = { it.eid },
        isRefreshing = state.isRefreshing,
        loadFailed = state.loadFailed,
        hasMore = !state.endReached,
        emptyText = stringResource(R.string.NOTIFICATIONS_EMPTY_TITLE),
        onRefresh = viewModel::refresh,
        onLoadMore = viewModel::loadMore,
        header = {
            if (state.hasUnread) {
                // A fixed key gives the button its own stable slot above the alerts. It disappears
                // as soon as no alert is unread.
                item(key = "markAllRead") {
                    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                        TextButton(onClick = viewModel::markAllRead) { Text(stringResource(R.string.NOTIFICATIONS_MARK_ALL_READ)) }
                    }
                }
            }
        },
    ) { alert -> AlertItem(alert, onClick = { viewModel.markRead(alert.eid) }) }
}

@Composable
private fun AlertItem(alert: NotificationUiModel, onClick: () -> Unit) {
    val weight = if (alert.isRead) FontWeight.Normal else FontWeight.Bold
    // The overline and supporting slots take a nullable lambda, so a missing actor name or
    // creation time drops that line entirely instead of showing an empty one.
    ListItem(
        overlineContent = alert.actorName?.let { { Text(it) } },
        headlineContent = { Text(alert.text.orEmpty(), fontWeight = weight) },
        supportingContent = alert.created?.let { created ->
            {
                // The time is measured against the clock when the row is composed, with minutes as
                // the smallest unit, so a creation 3 minutes ago reads as 3 minutes ago. The label
                // does not tick on its own and changes only when the row recomposes.
                Text(
                    DateUtils.getRelativeTimeSpanString(
                        created.toInstant().toEpochMilli(),
                        System.currentTimeMillis(),
                        DateUtils.MINUTE_IN_MILLIS,
                    ).toString(),
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        },
        modifier = Modifier.clickable(onClick = onClick),
    )
}
