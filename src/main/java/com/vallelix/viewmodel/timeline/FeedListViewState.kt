/*
 * Mutually exclusive display modes for the feed list; only Restricted carries data, a
 * TimelineRestriction.
 */
package com.vallelix.viewmodel.timeline

sealed class FeedListViewState {
    data object Content : FeedListViewState()
    data object Empty : FeedListViewState()
    data object Loading : FeedListViewState()
    data class Restricted(val timelineRestriction: TimelineRestriction) : FeedListViewState()
}
