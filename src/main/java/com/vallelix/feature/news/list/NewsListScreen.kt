package com.vallelix.feature.news.list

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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import nl.vallelix.vallelix.R

/**
 * The News tab's content: the network's news items in the state named by [filter] (`PUBLISHED` when null, `DRAFT`,
 * `SCHEDULED` ...), newest first, each with its title, author and date. Pulling down reloads the list, scrolling to
 * its end loads older items.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NewsListScreen(filter: String?, viewModel: NewsListViewModel = hiltViewModel()) {
    LaunchedEffect(filter) { viewModel.showFilter(filter) }
    val state by viewModel.state.collectAsState()
    PullToRefreshBox(
        isRefreshing = state.isRefreshing,
        onRefresh = viewModel::refresh,
        modifier = Modifier.fillMaxSize(),
    ) {
        when {
            state.items.isEmpty() && state.loadFailed -> NewsMessage(stringResource(R.string.GENERAL_ERROR_DESCRIPTION)) {
                TextButton(onClick = viewModel::refresh) { Text(stringResource(R.string.RETRY_BUTTON_TITLE)) }
            }
            state.items.isEmpty() && !state.isRefreshing -> NewsMessage(stringResource(R.string.news_list_empty))
            else -> NewsList(state = state, onLoadMore = viewModel::loadMore)
        }
    }
}

@Composable
private fun NewsList(state: NewsListState, onLoadMore: () -> Unit) {
    LazyColumn(modifier = Modifier.fillMaxSize()) {
        items(state.items, key = { it.eid }) { item ->
            NewsItem(item)
            HorizontalDivider()
        }
        if (state.hasMore && state.items.isNotEmpty()) {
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
private fun NewsItem(item: NewsItemUiModel) {
    ListItem(
        headlineContent = {
            Text(item.title.orEmpty(), fontWeight = FontWeight.Bold, maxLines = 2, overflow = TextOverflow.Ellipsis)
        },
        overlineContent = item.authorName?.let { { Text(it) } },
        supportingContent = newsDate(item)?.let { date -> { Text(date, style = MaterialTheme.typography.bodySmall) } },
    )
}

/**
 * An item to be published later says when; any other says how long ago it was published (or, without a publication
 * date, written).
 */
@Composable
private fun newsDate(item: NewsItemUiModel): String? {
    val now = System.currentTimeMillis()
    val publishAt = item.publishAt?.toInstant()?.toEpochMilli()
    if (publishAt != null && publishAt > now) {
        val flags = DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME
        return stringResource(R.string.NEWS_SCHEDULED_FOR, DateUtils.formatDateTime(LocalContext.current, publishAt, flags))
    }
    val date = publishAt ?: item.created?.time ?: return null
    return DateUtils.getRelativeTimeSpanString(date, now, DateUtils.MINUTE_IN_MILLIS).toString()
}

/** A text filling the tab, in a list so that it can still be pulled down to refresh. */
@Composable
private fun NewsMessage(text: String, action: @Composable () -> Unit = {}) {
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
