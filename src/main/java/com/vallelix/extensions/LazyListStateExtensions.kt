/*
 * Decides from the layout's last visible item when an endlessly scrolling lazy list should fetch
 * its next page.
 */
package com.vallelix.extensions

import androidx.compose.foundation.lazy.LazyListState

/** Whether a list that [hasMore] to load should load it now: nothing is loading and its last item shows. */
fun LazyListState.shouldLoadMore(isLoading: Boolean, hasMore: Boolean): Boolean {
    // A list that is empty or not yet laid out has no visible items, so it never asks for more.
    val lastVisible = layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: return false
    return !isLoading && hasMore && lastVisible >= layoutInfo.totalItemsCount - 1
}
