/*
 * Holds one snapshot of the timeline screen: loading, refresh, error and paging flags, the message
 * list, pinned items, OneShot-wrapped values, and a separate FeedListState for each feed filter,
 * which getFeedListStateByFeedFilter picks out.
 */
package com.vallelix.viewmodel.timeline

import com.vallelix.module.data.model.domain.feed.FeedFilter
import com.vallelix.ui.composable.snackbar.SnackbarData
import com.vallelix.ui.models.Message
import com.vallelix.ui.models.PollTileUiModel
import com.vallelix.ui.navigation.NavigateTo
import com.vallelix.ui.pinning.PinnedItemsUiModel
import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate
import com.vallelix.ui.view.FabState
import com.vallelix.viewmodel.rx.OneShot

/**
 * The delegate expression runs on every construction, so each instance, including those made by
 * copy, gets its own UiStateWithIdDelegate.
 */
data class TimelineState(
    val isLoading: Boolean,
    val isRefreshing: Boolean,
    val isError: Boolean,
    val hasMore: Boolean,
    val timelineRestriction: TimelineRestriction,
    val error: OneShot<Throwable>,
    val items: List<Message>,
    val pinnedItemsUiModel: PinnedItemsUiModel?,
    val dndEnabled: Boolean,
    val navigateTo: OneShot<NavigateTo>,
    val pinMessage: OneShot<String>,
    val animateVotedPoll: OneShot<PollTileUiModel>,
    val fabState: OneShot<FabState>,
    val showSnackbar: OneShot<SnackbarData>,
    val showDuplicationInProgress: OneShot<Unit>,
    val allPostsListState: FeedListState,
    val newsListState: FeedListState,
    val updatesListState: FeedListState,
    val eventsListState: FeedListState,
    val pollsListState: FeedListState,
    val showRetractVoteConfirmation: Pair<*, *>,
) : UiStateWithId by UiStateWithIdDelegate() {
    fun getFeedListStateByFeedFilter(feedFilter: FeedFilter): FeedListState =
        when (feedFilter) {
            FeedFilter.ALL_POSTS -> allPostsListState
            FeedFilter.NEWS -> newsListState
            FeedFilter.UPDATES -> updatesListState
            FeedFilter.EVENTS -> eventsListState
            FeedFilter.POLLS -> pollsListState
        }
}
