package com.vallelix.feature.notifications

import android.text.format.DateUtils
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import nl.vallelix.vallelix.R

/**
 * The Notifications tab's content: the user's alerts, newest first, unread ones in bold. Pulling down reloads the
 * list, scrolling to its end loads older alerts, tapping an alert marks it read.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NotificationsScreen(viewModel: NotificationsViewModel = hiltViewModel()) {
    val state by viewModel.state.collectAsState()
    PullToRefreshBox(
        isRefreshing = state.isRefreshing,
        onRefresh = viewModel::refresh,
        modifier = Modifier.fillMaxSize(),
    ) {
        when {
            state.alerts.isEmpty() && state.loadFailed -> Message(stringResource(R.string.GENERAL_ERROR_DESCRIPTION)) {
                TextButton(onClick = viewModel::refresh) { Text(stringResource(R.string.RETRY_BUTTON_TITLE)) }
            }
            state.alerts.isEmpty() && !state.isRefreshing -> Message(stringResource(R.string.NOTIFICATIONS_EMPTY_TITLE))
            else -> AlertList(
                state = state,
                onAlert = viewModel::markRead,
                onMarkAllRead = viewModel::markAllRead,
                onLoadMore = viewModel::loadMore,
            )
        }
    }
}

@Composable
private fun AlertList(
    state: NotificationsState,
    onAlert: (String) -> Unit,
    onMarkAllRead: () -> Unit,
    onLoadMore: () -> Unit,
) {
    LazyColumn(modifier = Modifier.fillMaxSize()) {
        if (state.hasUnread) {
            item(key = "markAllRead") {
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                    TextButton(onClick = onMarkAllRead) { Text(stringResource(R.string.NOTIFICATIONS_MARK_ALL_READ)) }
                }
            }
        }
        items(state.alerts, key = { it.eid }) { alert ->
            AlertItem(alert, onClick = { onAlert(alert.eid) })
            HorizontalDivider()
        }
        if (!state.endReached) {
            item(key = "footer") {
                Box(modifier = Modifier.fillMaxWidth().padding(16.dp), contentAlignment = Alignment.Center) {
                    if (state.loadFailed) {
                        TextButton(onClick = onLoadMore) { Text(stringResource(R.string.RETRY_BUTTON_TITLE)) }
                    } else {
                        CircularProgressIndicator()
                    }
                }
                // Reaching the end of the list asks for the next older page, once per page shown and again after a
                // refresh.
                LaunchedEffect(state.alerts.size, state.isRefreshing) {
                    if (!state.loadFailed) {
                        onLoadMore()
                    }
                }
            }
        }
    }
}

@Composable
private fun AlertItem(alert: NotificationUiModel, onClick: () -> Unit) {
    val weight = if (alert.isRead) FontWeight.Normal else FontWeight.Bold
    ListItem(
        overlineContent = alert.actorName?.let { { Text(it) } },
        headlineContent = { Text(alert.text.orEmpty(), fontWeight = weight) },
        supportingContent = alert.created?.let { created ->
            {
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

/** A text filling the tab, in a list so that it can still be pulled down to refresh. */
@Composable
private fun Message(text: String, action: @Composable () -> Unit = {}) {
    LazyColumn(modifier = Modifier.fillMaxSize()) {
        item {
            Column(
                modifier = Modifier.fillParentMaxSize().padding(24.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(text, style = MaterialTheme.typography.bodyLarge)
                action()
            }
        }
    }
}
