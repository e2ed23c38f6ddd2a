package com.vallelix.ui.fragments

import android.text.format.DateUtils
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.vallelix.util.compose.PagedList
import nl.vallelix.vallelix.R

/**
 * The Feed tab's content: the network's timeline, each message with its author, title, text and time. Pulling
 * down reloads it, scrolling to its end loads older messages.
 */
@Composable
fun TimelineScreen(viewModel: TimelineFeedViewModel = hiltViewModel()) {
    val state by viewModel.state.collectAsState()
    PagedList(
        list = state.items,
        key = { it.eid },
        isRefreshing = state.isRefreshing,
        loadFailed = state.loadFailed,
        hasMore = state.hasMore,
        emptyText = stringResource(R.string.timeline_empty),
        onRefresh = viewModel::refresh,
        onLoadMore = viewModel::loadMore,
    ) { TimelineItem(it) }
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
