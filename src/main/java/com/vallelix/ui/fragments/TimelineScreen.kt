package com.vallelix.ui.fragments

import android.text.format.DateUtils
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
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
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import nl.vallelix.vallelix.R

/**
 * The Feed tab's content: the network's timeline, each message with its author, title, text and time. Pulling
 * down reloads it, scrolling to its end loads older messages.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TimelineScreen(viewModel: TimelineFeedViewModel = hiltViewModel()) {
    val state by viewModel.state.collectAsState()
    PullToRefreshBox(
        isRefreshing = state.isRefreshing,
        onRefresh = viewModel::refresh,
        modifier = Modifier.fillMaxSize(),
    ) {
        when {
            state.items.isEmpty() && state.loadFailed -> FeedMessage(stringResource(R.string.GENERAL_ERROR_DESCRIPTION)) {
                TextButton(onClick = viewModel::refresh) { Text(stringResource(R.string.RETRY_BUTTON_TITLE)) }
            }
            state.items.isEmpty() && !state.isRefreshing -> FeedMessage(stringResource(R.string.timeline_empty))
            else -> TimelineList(state = state, onLoadMore = viewModel::loadMore)
        }
    }
}

@Composable
private fun TimelineList(state: TimelineFeedState, onLoadMore: () -> Unit) {
    LazyColumn(modifier = Modifier.fillMaxSize()) {
        items(state.items, key = { it.eid }) { item ->
            TimelineItem(item)
            HorizontalDivider()
        }
        if (state.hasMore) {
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
                LaunchedEffect(state.items.size, state.isRefreshing) {
                    if (!state.loadFailed) {
                        onLoadMore()
                    }
                }
            }
        }
    }
}

@Composable
private fun TimelineItem(item: TimelineItemUiModel) {
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp)) {
        item.authorName?.let { Text(it, style = MaterialTheme.typography.labelLarge) }
        item.created?.let { created ->
            Text(
                DateUtils.getRelativeTimeSpanString(
                    created.time,
                    System.currentTimeMillis(),
                    DateUtils.MINUTE_IN_MILLIS,
                ).toString(),
                style = MaterialTheme.typography.bodySmall,
            )
        }
        item.title?.let {
            Text(
                it,
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.padding(top = 8.dp),
            )
        }
        item.text?.let {
            Text(
                it,
                style = MaterialTheme.typography.bodyMedium,
                maxLines = 6,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.padding(top = 4.dp),
            )
        }
    }
}

/** A text filling the tab, in a list so that it can still be pulled down to refresh. */
@Composable
private fun FeedMessage(text: String, action: @Composable () -> Unit = {}) {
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
