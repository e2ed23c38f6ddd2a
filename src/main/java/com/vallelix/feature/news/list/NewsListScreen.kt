package com.vallelix.feature.news.list

import android.text.format.DateUtils
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.hilt.navigation.compose.hiltViewModel
import com.vallelix.util.compose.PagedList
import nl.vallelix.vallelix.R

/**
 * The News tab's content: the network's news items in the state named by [filter] (`PUBLISHED` when null, `DRAFT`,
 * `SCHEDULED` ...), newest first, each with its title, author and date. Pulling down reloads the list, scrolling to
 * its end loads older items.
 */
@Composable
fun NewsListScreen(filter: String?, viewModel: NewsListViewModel = hiltViewModel()) {
    LaunchedEffect(filter) { viewModel.showFilter(filter) }
    val state by viewModel.state.collectAsState()
    PagedList(
        list = state.items,
        key = { it.eid },
        isRefreshing = state.isRefreshing,
        loadFailed = state.loadFailed,
        hasMore = state.hasMore && state.items.isNotEmpty(),
        emptyText = stringResource(R.string.news_list_empty),
        onRefresh = viewModel::refresh,
        onLoadMore = viewModel::loadMore,
    ) { NewsItem(it) }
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
