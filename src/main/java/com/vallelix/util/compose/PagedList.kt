/*
 * Draws a paged list in Compose with pull-to-refresh, driven entirely by the caller's flags and
 * callbacks. PagedList picks one of three layouts from list, loadFailed and isRefreshing. Asking
 * for further pages is tied to the footer: its effect calls onLoadMore when the footer is
 * composed, and runs again when the list size or refresh state changes. The caller reports the
 * outcome by updating list, hasMore, loadFailed and isRefreshing. Message keeps the error and
 * empty states inside a lazy list, so a pull on them still reaches onRefresh.
 */
package com.vallelix.util.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import nl.vallelix.vallelix.R

/**
 * A tab's list that reloads when pulled down and loads older entries at its end. Without entries it shows
 * [emptyText] once loaded, or the error with Retry when loading failed; with them, [header], the entries (each
 * followed by a divider) and, while [hasMore], a footer: a spinner that asks for the next page, or Retry after a
 * failure.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun <T> PagedList(
    list: List<T>,
    key: (T) -> Any,
    isRefreshing: Boolean,
    loadFailed: Boolean,
    hasMore: Boolean,
    emptyText: String,
    onRefresh: () -> Unit,
    onLoadMore: () -> Unit,
    header: LazyListScope.() -> Unit = {},
    entry: @Composable (T) -> Unit,
) {
    // Every branch sits inside this box, so the pull gesture and its indicator are available
    // whether entries, an error or the empty text are shown.
    PullToRefreshBox(isRefreshing = isRefreshing, onRefresh = onRefresh, modifier = Modifier.fillMaxSize()) {
        when {
            // The full-screen error appears only while there are no entries. Once entries are
            // shown, a failure moves to the footer instead. This Retry calls onRefresh, the same
            // as a pull.
            list.isEmpty() && loadFailed -> Message(stringResource(R.string.GENERAL_ERROR_DESCRIPTION)) {
                TextButton(onClick = onRefresh) { Text(stringResource(R.string.RETRY_BUTTON_TITLE)) }
            }
            // While the first load is still running, an empty list does not show the empty text.
            // It falls through to the LazyColumn, which then shows only the header and, if
            // hasMore, the footer.
            list.isEmpty() && !isRefreshing -> Message(emptyText)
            else -> LazyColumn(modifier = Modifier.fillMaxSize()) {
                header()
                // LazyColumn throws on duplicate keys, so key must be unique across the list. Keys
                // also keep each item's state with its entry as pages are added or replaced.
                items(list, key = key) {
                    entry(it)
                    HorizontalDivider()
                }
                // With hasMore false there is no footer, so nothing is asked for at the end of the
                // list.
                if (hasMore) {
                    // A fixed key keeps the footer, and its LaunchedEffect, the same item while
                    // entries are added above it. No key returned by key may equal this string.
                    item(key = "footer") {
                        Box(modifier = Modifier.fillMaxWidth().padding(16.dp), contentAlignment = Alignment.Center) {
                            // After a failed page the footer shows Retry, which calls onLoadMore
                            // directly, because the effect below does nothing while loadFailed is
                            // true.
                            if (loadFailed) {
                                TextButton(onClick = onLoadMore) { Text(stringResource(R.string.RETRY_BUTTON_TITLE)) }
                            } else {
                                CircularProgressIndicator()
                            }
                        }
                        // Reaching the end of the list asks for the next older page, once per page shown and again
                        // after a refresh.
                        LaunchedEffect(list.size, isRefreshing) {
                            // loadFailed is read as it was when the effect launched and is not one
                            // of its keys. The check runs again only when the size or refresh
                            // state changes, or when the footer is composed anew. For example,
                            // with 20 entries and the footer scrolled into view, onLoadMore runs
                            // once; when the list grows to 40 it runs again if the footer is still
                            // composed.
                            if (!loadFailed && !isRefreshing) {
                                onLoadMore()
                            }
                        }
                    }
                }
            }
        }
    }
}

/** A text filling the tab, in a list so that it can still be pulled down to refresh. */
@Composable
private fun Message(text: String, action: @Composable () -> Unit = {}) {
    // The single item makes the message scrollable content, so the pull gesture can start on it.
    LazyColumn(modifier = Modifier.fillMaxSize()) {
        item {
            // fillParentMaxSize gives the one item the full viewport, which lets the Column centre
            // the text vertically and leaves room for a full-height pull.
            Column(
                modifier = Modifier.fillParentMaxSize().padding(24.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(text, style = MaterialTheme.typography.bodyLarge)
                // The action, for example the Retry button, sits under the text and defaults to
                // nothing.
                action()
            }
        }
    }
}
