/*
 * Shows the network's conversations as a pull-to-refresh list and opens a thread either on a tap
 * or, through the add button, after a colleague is picked. ConversationsListScreen ties the view
 * model to the screen's lifecycle. It loads once on entry and subscribes to the emitter while
 * composed. On ON_PAUSE it pauses that subscription, and on the next ON_RESUME it resumes it and
 * loads what is new. The state flows down into ConversationsListContent, which picks the list, a
 * spinner or the empty text, and each row draws its avatar with a presence dot. Clicks flow back
 * up as callbacks, and only the top-level composable starts activities.
 */
package com.vallelix.feature.conversations.list

import android.app.Activity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Badge
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import coil3.compose.AsyncImage
import com.vallelix.feature.conversations.thread.ConversationThreadActivity
import com.vallelix.service.Status
import com.vallelix.ui.activities.SelectUsersActivity
import nl.vallelix.vallelix.R

/**
 * The Chat tab: the network's conversations, newest first, loaded when the screen opens and again
 * on pull-to-refresh; tapping one opens its thread. While the screen is resumed it follows the
 * emitter for conversation, presence and do-not-disturb changes, and it loads what changed while
 * it was paused.
 */
@Composable
fun ConversationsListScreen(viewModel: ConversationsListViewModel = hiltViewModel()) {
    // Kept so the picker result and the row clicks can start activities from this screen's
    // context.
    val context = LocalContext.current
    // Recomposes whenever the view model publishes a new state; every branch below reads this one
    // value.
    val state by viewModel.observeUiState()

    // Keyed on the view model, so it runs once per view model instance and not on every
    // recomposition or state change.
    LaunchedEffect(viewModel) { viewModel.loadConversations(null) }

    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on both, so a new lifecycle owner or view model tears down the old observer and
    // subscription before a new pair is set up.
    DisposableEffect(lifecycleOwner, viewModel) {
        viewModel.subscribeToEmitter()
        // Local to this effect run. An observer added to an owner that is already resumed is sent
        // ON_CREATE, ON_START and ON_RESUME at once. This flag makes that first ON_RESUME do
        // nothing, so the emitter is not resumed without a pause and the first load from the
        // effect above is not doubled. Only a real pause arms it.
        var wasPaused = false
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_PAUSE -> {
                    wasPaused = true
                    viewModel.pauseSubscriptionToEmitter()
                }
                Lifecycle.Event.ON_RESUME -> if (wasPaused) {
                    wasPaused = false
                    // Resuming first means changes from now on arrive through the emitter, while
                    // the load after it covers what changed during the pause.
                    viewModel.resumeSubscriptionToEmitter()
                    viewModel.loadNewConversations()
                }
                else -> Unit
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // Undoes both setup steps: the observer is removed first, then the emitter subscription is
        // dropped.
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
            viewModel.unsubscribeToEmitter()
        }
    }

    // A new conversation: one colleague is picked, and the conversation with him opens.
    val pickUser = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val userEid = result.data?.getStringArrayListExtra("SELECTED_USERS_EIDS")?.firstOrNull()
        // A cancelled picker, missing data or an empty selection leaves userEid null and nothing
        // opens; when several eids come back, only the first is used.
        if (result.resultCode == Activity.RESULT_OK && userEid != null) {
            context.startActivity(ConversationThreadActivity.getNewConversationIntent(context, userEid))
        }
    }
    // Keyed on the whole state, so it runs again after every state change; the picker is launched
    // only when the lookup below yields a network eid.
    LaunchedEffect(state) {
        state.startNewConversation[state]?.let { networkEid ->
            pickUser.launch(SelectUsersActivity.newIntent(context, networkEid, selectMultiple = false))
        }
    }

    Box(modifier = Modifier.fillMaxSize()) {
        // Refresh goes to the view model, while opening a thread is done here because it needs the
        // context.
        ConversationsListContent(
            state = state,
            onRefresh = viewModel::refreshConversations,
            onConversationClick = { conversation ->
                context.startActivity(ConversationThreadActivity.getExistingConversationIntent(context, conversation.eid))
            },
        )
        // Drawn after the list inside the Box, so it sits on top of it at the bottom end. The tap
        // only informs the view model, and the picker opens from the effect above once the state
        // calls for it.
        FloatingActionButton(
            onClick = viewModel::startNewConversation,
            modifier = Modifier.align(Alignment.BottomEnd).padding(16.dp),
        ) {
            Icon(Icons.Filled.Add, contentDescription = stringResource(R.string.conversations_list_new_conversation))
        }
    }
}

/**
 * Chooses what fills the pull-to-refresh area. The list wins whenever there are conversations,
 * even during a load or refresh; the spinner shows only for a load with an empty list; otherwise
 * the empty text shows. The opt-in covers PullToRefreshBox.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ConversationsListContent(
    state: ConversationsListState,
    onRefresh: () -> Unit,
    onConversationClick: (ConversationUiModel) -> Unit,
) {
    // Remembered above the branches, so the scroll position is kept while the list is briefly
    // replaced by the spinner or the empty text and then shown again.
    val listState = rememberLazyListState()
    // A conversation that comes in at the top is shown while the list is scrolled to the top.
    LaunchedEffect(state.conversations.firstOrNull()?.eid) {
        // Keyed rows keep their place when a new one is inserted at index 0, so a reader who was
        // at the top ends up on index 1; that is why both 0 and 1 count as the top. Example: at
        // index 0, a new first conversation moves the view to index 1 and this jumps back to 0,
        // while at index 7 it becomes 8 and stays there.
        if (listState.firstVisibleItemIndex <= 1) listState.scrollToItem(0)
    }
    // isRefreshing drives only the indicator; a pull calls onRefresh, and the indicator stays
    // until the state's isRefreshing turns false.
    PullToRefreshBox(
        isRefreshing = state.isRefreshing,
        onRefresh = onRefresh,
        modifier = Modifier.fillMaxSize(),
    ) {
        when {
            state.conversations.isNotEmpty() -> LazyColumn(modifier = Modifier.fillMaxSize(), state = listState) {
                // The eid key ties each row to its conversation, which keeps the scroll place
                // across insertions; the scroll effect above relies on this.
                items(state.conversations, key = ConversationUiModel::eid) { conversation ->
                    ConversationRow(conversation, onClick = { onConversationClick(conversation) })
                    HorizontalDivider()
                }
            }
            // Reached only with an empty list, so reloading a filled list keeps showing the rows
            // rather than the spinner.
            state.isLoading -> CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
            // A column that can scroll, so pull-to-refresh also works on the empty screen.
            else -> LazyColumn(modifier = Modifier.fillMaxSize()) {
                item {
                    Text(
                        text = stringResource(R.string.conversations_list_empty),
                        style = MaterialTheme.typography.bodyLarge,
                        modifier = Modifier.fillMaxWidth().padding(24.dp),
                    )
                }
            }
        }
    }
}

/**
 * Draws one row: the avatar, then the title and time over the last message and the unread badge.
 * An unread count above zero makes the title bold and the preview semibold and shows the badge;
 * zero or less reads as read.
 */
@Composable
private fun ConversationRow(conversation: ConversationUiModel, onClick: () -> Unit) {
    val unread = conversation.numUnreadMessages > 0
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 12.dp),
    ) {
        ConversationAvatar(conversation)
        Spacer(modifier = Modifier.width(12.dp))
        // weight(1f) gives the text column whatever the avatar and spacer leave, so long titles
        // ellipsize instead of pushing the row past the screen.
        Column(modifier = Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = conversation.title,
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = if (unread) FontWeight.Bold else FontWeight.Normal,
                    color = if (conversation.isOtherUserDeleted) {
                        MaterialTheme.colorScheme.onSurfaceVariant
                    } else {
                        MaterialTheme.colorScheme.onSurface
                    },
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.weight(1f),
                )
                // Not weighted, so the time keeps its full width and the weighted title gives way.
                Text(
                    text = conversation.timestamp,
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    modifier = Modifier.padding(start = 8.dp),
                )
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                // A missing last message shows an empty line, which keeps every row the same
                // height.
                Text(
                    text = conversation.lastMessage.orEmpty(),
                    style = MaterialTheme.typography.bodyMedium,
                    fontWeight = if (unread) FontWeight.SemiBold else FontWeight.Normal,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.weight(1f),
                )
                if (unread) {
                    // The count is formatted into a spoken description on the badge, so screen
                    // readers hear a sentence rather than the bare number.
                    val description = stringResource(
                        R.string.conversations_list_unread_content_description,
                        conversation.numUnreadMessages,
                    )
                    Badge(modifier = Modifier.padding(start = 8.dp).semantics { contentDescription = description }) {
                        Text(conversation.numUnreadMessages.toString())
                    }
                }
            }
        }
    }
}

/**
 * The avatar or group icon, else the title's first letter; one-on-one conversations get a dot for
 * the other user's presence (red while do-not-disturb is on).
 */
@Composable
private fun ConversationAvatar(conversation: ConversationUiModel) {
    // The outer 48dp box is not clipped, so the presence dot in its corner can be drawn over the
    // circle's edge.
    Box(modifier = Modifier.size(48.dp)) {
        Box(
            contentAlignment = Alignment.Center,
            modifier = Modifier
                .size(48.dp)
                .clip(CircleShape)
                .background(MaterialTheme.colorScheme.secondaryContainer),
        ) {
            // Drawn first, so the image below covers it once loaded. With no URL, or while the
            // image has nothing to draw, the letter shows through; an empty title leaves a plain
            // circle.
            Text(
                text = conversation.title.take(1).uppercase(),
                style = MaterialTheme.typography.titleMedium,
                color = MaterialTheme.colorScheme.onSecondaryContainer,
            )
            if (!conversation.avatarUrl.isNullOrBlank()) {
                AsyncImage(
                    model = conversation.avatarUrl,
                    contentDescription = null,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier.fillMaxSize(),
                )
            }
        }
        // Order matters here. Do-not-disturb wins over online, so an online user with it on gets
        // the do-not-disturb dot. Groups and deleted users never get a dot, and an offline user
        // without do-not-disturb gets none.
        val presenceColor = when {
            conversation.isGroup || conversation.isOtherUserDeleted -> null
            conversation.isDnd -> PRESENCE_DND
            conversation.presenceStatus is Status.Online -> PRESENCE_ONLINE
            else -> null
        }
        if (presenceColor != null) {
            // The surface fill before the 2dp padding makes a ring, so the 14dp dot shows a 10dp
            // coloured centre outlined against the avatar.
            Box(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .size(14.dp)
                    .clip(CircleShape)
                    .background(MaterialTheme.colorScheme.surface)
                    .padding(2.dp)
                    .clip(CircleShape)
                    .background(presenceColor),
            )
        }
    }
}

/**
 * The two dot colours used by ConversationAvatar: one for online, one for do-not-disturb.
 */
private val PRESENCE_ONLINE = Color(0xFF2E7D32)
private val PRESENCE_DND = Color(0xFFC62828)

/**
 * Previews each provider state with isLoading forced off, so the list or the empty text is drawn
 * instead of the spinner.
 */
@Preview(showBackground = true)
@Composable
private fun ConversationsListContentPreview(
    @PreviewParameter(ConversationsListStateProvider::class) state: ConversationsListState,
) {
    MaterialTheme {
        ConversationsListContent(state = state.copy(isLoading = false), onRefresh = {}, onConversationClick = {})
    }
}
