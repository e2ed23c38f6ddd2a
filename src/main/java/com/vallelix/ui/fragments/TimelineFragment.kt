/*
 * Draws the home timeline in Compose on top of TimelineViewModel, whose state holds one list per
 * FeedFilter. The selected filter lives in the composition and picks which list is shown. Tab
 * changes, sorting, pull to refresh and reaching the end all call the view model with that filter.
 * The state also carries the compose button's actions and one-off navigation targets, which the
 * fragment turns into intents. Tiles map every message type onto one shared layout and onto the
 * detail screen that a tap opens.
 */
package com.vallelix.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.feed.FeedFilter
import com.vallelix.module.data.model.domain.feed.FeedSorting
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import com.vallelix.ui.models.AppUpdateTileUiModel
import com.vallelix.ui.models.EventTileUiModel
import com.vallelix.ui.models.GroupMembershipTileUiModel
import com.vallelix.ui.models.HasDate
import com.vallelix.ui.models.Message
import com.vallelix.ui.models.NewsTileUiModel
import com.vallelix.ui.models.PollTileUiModel
import com.vallelix.ui.models.UpdateTileUiModel
import com.vallelix.ui.pinning.PinnedNewsItemUiModel
import com.vallelix.ui.pinning.PinnedPollUiModel
import com.vallelix.ui.pinning.PinnedUpdateUiModel
import com.vallelix.ui.navigation.NavigateTo
import com.vallelix.ui.navigation.NavigateToEvent
import com.vallelix.ui.navigation.NavigateToNewsItem
import com.vallelix.ui.navigation.NavigateToPoll
import com.vallelix.ui.navigation.NavigateToUpdate
import com.vallelix.ui.navigation.toIntent
import com.vallelix.ui.view.FabAction
import com.vallelix.ui.view.FabState
import com.vallelix.usecase.StringProvider
import com.vallelix.usecase.kvi.AnalyticsWrapper
import com.vallelix.util.DateUtil
import com.vallelix.util.SharedStorageUtils
import com.vallelix.util.compose.PagedList
import com.vallelix.viewmodel.timeline.TimelineState
import com.vallelix.viewmodel.timeline.TimelineViewModel
import dagger.hilt.android.AndroidEntryPoint
import io.noties.markwon.Markwon
import java.util.Date
import javax.inject.Inject
import nl.vallelix.vallelix.R

/**
 * The home timeline (the Feed tab): the network's posts by filter (all, news, updates, events, polls), in the
 * chosen order, with the posts pinned on it above them; pulled down it reloads, at its end it loads older posts,
 * and it follows the network's live changes. The compose button offers what the user may post here.
 */
@AndroidEntryPoint(Fragment::class)
class TimelineFragment : Hilt_TimelineFragment() {

    /**
     * Hilt fills these fields when the fragment attaches, before onCreate.
     */
    @Inject
    lateinit var stringProvider: StringProvider

    @Inject
    lateinit var dateUtil: DateUtil

    @Inject
    lateinit var analytics: AnalyticsWrapper

    @Inject
    lateinit var sharedStorageUtils: SharedStorageUtils

    @Inject
    lateinit var featureToggleRepositoryCo: FeatureToggleRepositoryCo

    @Inject
    lateinit var markwon: Markwon

    /**
     * Scoped to this fragment, so its lists survive configuration changes.
     */
    private val viewModel: TimelineViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both calls run from onCreate, so a new view on the same fragment doesn't repeat them.
        viewModel.initTimeline()
        viewModel.loadComposeOptions(currentUserEid = null, followedUserEid = null)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            // Disposes the composition with the fragment's view lifecycle rather than when the
            // view leaves the window.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // Read through a delegate, so every new state recomposes Timeline.
                val state by viewModel.observeUiState()
                Timeline(state)
            }
        }

    @Composable
    private fun Timeline(state: TimelineState) {
        // Saved across recreation and starting on ALL_POSTS; the list shown follows this local
        // value.
        var filter by rememberSaveable { mutableStateOf(FeedFilter.ALL_POSTS) }
        // Keeps the last FAB state the view model sent, so the button stays when a later state
        // carries none.
        var fabState by remember { mutableStateOf<FabState>(FabState.NONE) }
        // Only a state that carries a FAB state changes the button.
        state.fabState[state]?.let { fabState = it }
        // Where an action leads (a composer, say) opens once.
        LaunchedEffect(state.navigateTo) { state.navigateTo[state]?.toIntent(requireContext())?.let(::startActivity) }
        val list = state.getFeedListStateByFeedFilter(filter)
        Box(modifier = Modifier.fillMaxSize()) {
            Column {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The tab index is the filter's ordinal, so the tabs follow the order of
                    // FeedFilter.entries.
                    ScrollableTabRow(selectedTabIndex = filter.ordinal, modifier = Modifier.weight(1f), edgePadding = 0.dp) {
                        FeedFilter.entries.forEach { tab ->
                            Tab(selected = tab == filter, onClick = {
                                filter = tab
                                // A filter shown before keeps its list; one never shown loads its first page.
                                viewModel.selectFeedFilter(tab, shouldLoadMore = state.getFeedListStateByFeedFilter(tab).items.isEmpty())
                            }, text = { Text(stringResource(tab.label())) })
                        }
                    }
                    // Passes the chosen order together with the filter currently shown.
                    SortingMenu { viewModel.selectFeedSorting(filter, it) }
                }
                // Posts are keyed by eid and pinned ones by "pinned-" plus eid, so a post that is
                // both pinned and listed doesn't repeat a key. Loading more asks for posts before
                // the last post's feedDate. HasDate answers that date first, and it is null for an
                // empty list or for a type without a date.
                PagedList(
                    list = list.items,
                    key = { it.eid },
                    isRefreshing = list.isRefreshing,
                    loadFailed = state.isError,
                    hasMore = list.hasMore,
                    emptyText = stringResource(R.string.timeline_empty),
                    onRefresh = { viewModel.refreshFeed(filter) },
                    onLoadMore = {
                        viewModel.loadMore(filter, currentLastMessageDate = list.items.lastOrNull()?.feedDate())
                    },
                    header = {
                        list.pinnedItems.forEach { pinned ->
                            item(key = "pinned-${pinned.eid}") {
                                // Each pinned post gets a divider below it, inside the same item.
                                Tile(pinned)
                                HorizontalDivider()
                            }
                        }
                    },
                ) { Tile(it) }
            }
            // Drawn after the column in the Box, so it floats over the list's bottom end.
            ComposeButton(fabState, Modifier.align(Alignment.BottomEnd).padding(16.dp))
        }
    }

    @Composable
    private fun SortingMenu(onSorting: (FeedSorting) -> Unit) {
        // Whether the sorting dialog shows; kept only while composed.
        var open by remember { mutableStateOf(false) }
        IconButton(onClick = { open = true }) {
            Icon(Icons.Filled.MoreVert, contentDescription = stringResource(R.string.timeline_sorting))
        }
        if (open) {
            // Picking an order closes the dialog and passes the order on.
            Choices(R.string.timeline_sorting, FeedSorting.entries, { it.label() }, { open = false }) { onSorting(it) }
        }
    }

    @Composable
    private fun ComposeButton(fabState: FabState, modifier: Modifier) {
        // The actions come from the FAB state: one for SINGLE, its whole list for MULTIPLE.
        val actions = when (fabState) {
            // Returning early draws no button and no dialog.
            FabState.NONE -> return
            is FabState.SINGLE -> listOf(fabState.action)
            is FabState.MULTIPLE -> fabState.actions
        }
        // Whether the choice dialog shows; it opens only when there is more than one action.
        var open by remember { mutableStateOf(false) }
        // One action opens its composer directly, while several open the dialog. A single ADD has
        // no message type, so tapping it opens nothing.
        FloatingActionButton(modifier = modifier, onClick = {
            if (actions.size == 1) actions.first().messageType()?.let(viewModel::openComposeScreen) else open = true
        }) {
            Icon(Icons.Filled.Add, contentDescription = stringResource(R.string.timeline_compose))
        }
        if (open) {
            // Each choice, labelled by FabAction.label, opens its composer when it has a message
            // type.
            Choices(R.string.timeline_compose, actions, { it.label() }, { open = false }) { action ->
                action.messageType()?.let(viewModel::openComposeScreen)
            }
        }
    }

    /** A dialog offering [choices] under [title]; picking one closes it. */
    @Composable
    private fun <T> Choices(title: Int, choices: List<T>, label: (T) -> Int, onDismiss: () -> Unit, onChoice: (T) -> Unit) {
        // With an empty confirm button, the dialog closes only through a choice or a dismiss
        // request.
        AlertDialog(
            onDismissRequest = onDismiss,
            confirmButton = {},
            title = { Text(stringResource(title)) },
            text = {
                Column {
                    // Each choice closes the dialog before reporting itself.
                    choices.forEach { choice ->
                        TextButton(onClick = {
                            onDismiss()
                            onChoice(choice)
                        }) { Text(stringResource(label(choice))) }
                    }
                }
            },
        )
    }

    /** One post of the timeline, or of its pinned posts. */
    @Composable
    private fun Tile(message: Message) {
        // Posts with no detail screen, such as group membership tiles, ignore taps; the trailing
        // Unit makes the lambda fit onClick.
        val open = { message.detail()?.toIntent(requireContext())?.let(::startActivity); Unit }
        // News passes its subtitle and pin label, updates pass their pin label, and app updates
        // and events pass neither. Polls list their answers as bullet lines. Membership tiles show
        // a fixed title with no author, time or body.
        when (message) {
            is NewsTileUiModel -> TileContent(message.authorName, message.timeSince, message.title, message.body.displayText, message.pinned, message.subtitle, onClick = open)
            is UpdateTileUiModel -> TileContent(message.authorName, message.timeSince, null, message.body.displayText, message.pinned, onClick = open)
            is AppUpdateTileUiModel -> TileContent(message.authorName, message.timeSince, null, message.body.displayText, onClick = open)
            is EventTileUiModel -> TileContent(message.authorName, message.timeStampDisplay, message.title, message.body.displayText, onClick = open)
            is PollTileUiModel -> TileContent(
                message.authorName, message.timeStampDisplay, message.title,
                message.answers.joinToString("\n") { "• ${it.title}" }, message.pinInfo, onClick = open,
            )
            is PinnedNewsItemUiModel -> TileContent(message.authorName, message.timeStampDisplay, message.title, message.body.displayText, message.pinInfo, onClick = open)
            is PinnedUpdateUiModel -> TileContent(message.authorName, message.timeStampDisplay, null, message.body.displayText, message.pinInfo, onClick = open)
            is PinnedPollUiModel -> TileContent(message.authorName, message.timeStampDisplay, message.title, message.body.displayText, message.pinInfo, onClick = open)
            is GroupMembershipTileUiModel -> TileContent(null, null, stringResource(R.string.timeline_group_membership), "", onClick = open)
        }
    }

    /**
     * The one layout all tiles share; each nullable part is simply left out.
     */
    @Composable
    private fun TileContent(
        author: String?,
        time: String?,
        title: String?,
        text: CharSequence,
        pinned: CharSequence? = null,
        subtitle: String? = null,
        onClick: () -> Unit,
    ) {
        // Lines appear in a fixed order: pin label, author, time, title, subtitle, body.
        Column(modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 12.dp)) {
            // The pin label is a CharSequence drawn as plain text, so any styling it carries is
            // dropped.
            pinned?.let { Text(it.toString(), style = MaterialTheme.typography.labelSmall) }
            author?.let { Text(it, style = MaterialTheme.typography.labelLarge) }
            time?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
            title?.let {
                Text(it, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold, modifier = Modifier.padding(top = 8.dp))
            }
            subtitle?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
            // An empty body, as membership tiles give, is left out instead of leaving an empty
            // line.
            if (text.isNotEmpty()) {
                // Long bodies stop after six lines with an ellipsis.
                Text(
                    text.toString(),
                    style = MaterialTheme.typography.bodyMedium,
                    maxLines = 6,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.padding(top = 4.dp),
                )
            }
        }
    }

    /** The screen of a post, opened by tapping it. */
    private fun Message.detail(): NavigateTo? = when (this) {
        is NewsTileUiModel, is PinnedNewsItemUiModel -> NavigateToNewsItem(eid)
        is UpdateTileUiModel, is AppUpdateTileUiModel, is PinnedUpdateUiModel -> NavigateToUpdate(eid)
        is EventTileUiModel -> NavigateToEvent(eid)
        is PollTileUiModel, is PinnedPollUiModel -> NavigateToPoll(eid)
        else -> null
    }

    /** The date the timeline places a post at: the next older page is asked for before the last one's. */
    private fun Message.feedDate(): Date? = when (this) {
        is HasDate -> sortedDate
        is NewsTileUiModel -> date
        is UpdateTileUiModel -> date
        is AppUpdateTileUiModel -> date
        else -> null
    }

    /**
     * Exhaustive over the enum, so a new filter does not compile until it gets a label.
     */
    private fun FeedFilter.label() = when (this) {
        FeedFilter.ALL_POSTS -> R.string.timeline_filter_all
        FeedFilter.NEWS -> R.string.NEWS
        FeedFilter.UPDATES -> R.string.timeline_filter_updates
        FeedFilter.EVENTS -> R.string.timeline_filter_events
        FeedFilter.POLLS -> R.string.timeline_filter_polls
    }

    /**
     * Also exhaustive, like the filter labels.
     */
    private fun FeedSorting.label() = when (this) {
        FeedSorting.ACTIVITY -> R.string.timeline_sorting_activity
        FeedSorting.NEWEST -> R.string.timeline_sorting_newest
    }

    /**
     * ADD keeps the generic compose label, which also titles the dialog.
     */
    private fun FabAction.label() = when (this) {
        FabAction.UPDATE -> R.string.timeline_compose_update
        FabAction.POLL -> R.string.timeline_compose_poll
        FabAction.NEWS -> R.string.timeline_compose_news
        FabAction.START_CHAT -> R.string.timeline_compose_chat
        FabAction.PUBLIC_EVENT -> R.string.timeline_compose_event
        FabAction.ADD -> R.string.timeline_compose
    }

    /**
     * ADD has no message type, so choosing it opens no composer.
     */
    private fun FabAction.messageType() = when (this) {
        FabAction.UPDATE -> MessageModel.Type.UPDATE
        FabAction.POLL -> MessageModel.Type.POLL
        FabAction.NEWS -> MessageModel.Type.NEWS
        FabAction.START_CHAT -> MessageModel.Type.PRIVATE
        FabAction.PUBLIC_EVENT -> MessageModel.Type.EVENT
        FabAction.ADD -> null
    }
}
