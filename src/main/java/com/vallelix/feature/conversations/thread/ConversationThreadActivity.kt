/*
 * Hosts one conversation's thread. onCreate picks what to open from the intent extras: a
 * conversation eid first, else a user eid, else it finishes. It then starts the header view model
 * with the stored network and sets the content; onStart asks the emitter socket to connect each
 * time the activity becomes visible. Two view models share the screen: the thread one holds
 * messages and composer state, the header one holds presence, do-not-disturb and connection state.
 * ConversationThreadScreen joins them: once the conversation loads it requests header details,
 * turns header updates into a subtitle and banner name, and lets a connection problem take the
 * subtitle's place.
 */
package com.vallelix.feature.conversations.thread

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.Observer
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.vallelix.dagger.IoScheduler
import com.vallelix.service.DndService
import com.vallelix.service.PresenceService
import com.vallelix.service.Status
import com.vallelix.storage.IDBHandler
import com.vallelix.usecase.DndStatusUseCase
import com.vallelix.usecase.GetUserUseCase
import com.vallelix.usecase.TimezoneUseCase
import com.vallelix.util.Logger
import com.vallelix.viewmodel.conversation.ChatConnection
import com.vallelix.viewmodel.conversation.ConversationUiState
import com.vallelix.viewmodel.conversation.ConversationViewModel
import io.reactivex.rxjava3.core.Scheduler
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.time.format.FormatStyle
import com.vallelix.service.emitter.EmitterSocket
import com.vallelix.util.SharedStorageUtils
import dagger.hilt.android.AndroidEntryPoint
import nl.vallelix.vallelix.R
import javax.inject.Inject

/**
 * The server's last-online time (ISO-8601) as the device shows a date and time; unreadable text as
 * it is.
 */
private fun formatLastOnline(lastOnline: String): String = try {
    // parse needs an offset in the text. The instant is moved to the device's zone and formatted
    // in the locale's short style, so 09:00 at +02:00 reads as 07:00 on a device set to UTC.
    OffsetDateTime.parse(lastOnline).atZoneSameInstant(ZoneId.systemDefault())
        .format(DateTimeFormatter.ofLocalizedDateTime(FormatStyle.SHORT))
} catch (e: DateTimeParseException) {
    // Text without an offset, or otherwise unreadable, is shown unchanged rather than breaking the
    // header.
    lastOnline
}

/**
 * The thread of one conversation, opened from the inbox, a conversation push or a "send message"
 * action: its messages, newest at the bottom, and the composer. It keeps the emitter socket
 * connected, since new messages arrive on it, and says so while that connection is down.
 */
@AndroidEntryPoint(ComponentActivity::class)
class ConversationThreadActivity : Hilt_ConversationThreadActivity() {

    /**
     * Connected in onStart and also handed to the header view model.
     */
    @Inject
    lateinit var emitterSocket: EmitterSocket

    /**
     * Source of the network eid, which the header uses and the composer uses as a key for its
     * saved draft.
     */
    @Inject
    lateinit var sharedStorageUtils: SharedStorageUtils

    /**
     * This field and the ones down to dbHandler serve only to build the header view model below.
     */
    @Inject
    lateinit var dndStatusUseCase: DndStatusUseCase

    @Inject
    lateinit var timezoneUseCase: TimezoneUseCase

    @Inject
    lateinit var dndService: DndService

    @Inject
    lateinit var presenceService: PresenceService

    @Inject
    lateinit var getUserUseCase: GetUserUseCase

    /**
     * The field: target puts the qualifier on the backing field, where Hilt reads it, so this
     * receives the IO-qualified Scheduler binding.
     */
    @Inject
    @field:IoScheduler
    lateinit var ioScheduler: Scheduler

    @Inject
    lateinit var dbHandler: IDBHandler

    /**
     * Built by Hilt's default factory for this entry point; the composer asks for the same type
     * through hiltViewModel.
     */
    private val viewModel: ConversationThreadViewModel by viewModels()

    /**
     * The header: the other participant's presence and do-not-disturb, and the live connection.
     */
    private val conversationViewModel: ConversationViewModel by viewModels {
        // A hand-built factory passes the injected fields to the constructor. The lazy delegate
        // runs it on first access, which happens in onCreate after super.onCreate, by which point
        // Hilt has injected them.
        viewModelFactory {
            initializer {
                ConversationViewModel(
                    dndStatusUseCase, timezoneUseCase, dndService, presenceService, getUserUseCase,
                    ioScheduler, emitterSocket, dbHandler,
                )
            }
        }
    }

    /**
     * Read from the current intent on each access; it is null when the extra is absent.
     */
    private val conversationEid: String?
        get() = intent.getStringExtra(EXTRA_CONVERSATION_EID)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a conversation or a user to start one with there is nothing to show.
        val eid = conversationEid
        val userEid = intent.getStringExtra(EXTRA_USER_EID)
        // A conversation eid takes precedence over a user eid, and a blank value counts as
        // missing.
        when {
            !eid.isNullOrBlank() -> viewModel.open(eid)
            !userEid.isNullOrBlank() -> viewModel.openWithUser(userEid)
            else -> {
                // Returning here means an activity that is closing never initialises the header
                // view model or sets any content.
                finish()
                return
            }
        }
        // Empty when nothing is stored; it is passed as is to both the header view model and the
        // composer.
        val networkEid = sharedStorageUtils.networkEid.orEmpty()
        conversationViewModel.init(networkEid)
        setContent {
            MaterialTheme {
                ConversationThreadScreen(
                    viewModel = viewModel,
                    conversationViewModel = conversationViewModel,
                    networkEid = networkEid,
                    onNavigateUp = ::finish,
                    onOpenUri = ::openUri,
                )
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, including a return from the background, so the socket is asked to
        // connect again whenever the thread becomes visible.
        emitterSocket.connect()
    }

    /**
     * Opens attachments and links with whatever app handles ACTION_VIEW for the URI.
     */
    private fun openUri(uri: Uri) {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: ActivityNotFoundException) {
            // Nothing on the device opens it; the tap does nothing.
        }
    }

    /**
     * The extra keys stay private, and callers build intents through the two factories below.
     */
    companion object {
        private const val EXTRA_CONVERSATION_EID = "CONVERSATION_EID"
        private const val EXTRA_USER_EID = "USER_EID"

        /**
         * Opens an existing conversation by its eid.
         */
        fun getExistingConversationIntent(context: Context, conversationEid: String?): Intent =
            Intent(context, ConversationThreadActivity::class.java)
                .putExtra(EXTRA_CONVERSATION_EID, conversationEid)

        /**
         * Opens the one-on-one conversation with the user (by profile eid), started if there is none yet.
         */
        fun getNewConversationIntent(context: Context, userEid: String): Intent =
            Intent(context, ConversationThreadActivity::class.java)
                .putExtra(EXTRA_USER_EID, userEid)
    }
}

/**
 * Joins the thread state with the header view model: header and connection updates are copied into
 * local Compose state, and the top bar shows the title over either a connection warning or the
 * presence subtitle.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ConversationThreadScreen(
    viewModel: ConversationThreadViewModel,
    conversationViewModel: ConversationViewModel,
    networkEid: String,
    onNavigateUp: () -> Unit,
    onOpenUri: (Uri) -> Unit,
) {
    val state by viewModel.observeUiState()
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // Kept as a MutableState object rather than a delegate, because it is handed down and read by
    // the do-not-disturb banner.
    val dndUserName = remember { mutableStateOf<String?>(null) }
    var subtitle by remember { mutableStateOf<String?>(null) }
    // Null until the first connection update arrives.
    var connection by remember { mutableStateOf<ChatConnection?>(null) }
    // Keyed so that a new header view model or lifecycle owner gets freshly registered observers.
    DisposableEffect(conversationViewModel, lifecycleOwner) {
        // Each header update replaces only the part it carries. The banner name becomes null when
        // the update says not to show it, which hides the banner. Error updates are only logged,
        // and loading, conversation-kind and presence updates change nothing here.
        val headerObserver = Observer<ConversationUiState> { header ->
            when (header) {
                is ConversationUiState.DndBanner -> dndUserName.value = header.otherUserName.takeIf { header.show }
                is ConversationUiState.Subtitle.StatusName -> subtitle = context.getString(
                    if (header.status is Status.Online) R.string.conversation_presence_online else R.string.conversation_presence_offline,
                )
                is ConversationUiState.Subtitle.LastOnline ->
                    subtitle = context.getString(R.string.conversation_presence_last_online, formatLastOnline(header.lastOnline))
                is ConversationUiState.Error -> Logger.debug("ConversationThread", "Header not loaded: ${header.throwable.message}")
                is ConversationUiState.Loading, is ConversationUiState.OneOnOneConversation,
                ConversationUiState.GroupConversation, is ConversationUiState.Presence -> Unit
            }
        }
        val connectionObserver = Observer<ChatConnection> { connection = it }
        conversationViewModel.observeUiState(lifecycleOwner, headerObserver)
        conversationViewModel.observeChatConnectionState(lifecycleOwner, connectionObserver)
        // Detaches the header observer when the effect leaves or its keys change.
        onDispose { conversationViewModel.uiState.removeObserver(headerObserver) }
    }
    // The header follows the other participant of a one-on-one conversation once it is loaded.
    LaunchedEffect(state.conversation?.eid) {
        // Keyed on the eid, so header details load once per conversation rather than on every new
        // message; nothing happens until the conversation is loaded.
        val conversation = state.conversation ?: return@LaunchedEffect
        if (conversation.isOneOnOne) {
            conversationViewModel.loadOneOnOneConversationDetails(conversation.otherUserEid, conversation.avatarUrl, conversation.title)
        } else {
            conversationViewModel.loadGroupConversationDetails()
        }
    }
    val lazyListState = rememberLazyListState()
    val isScrollButtonVisible = remember { mutableStateOf(false) }
    val coroutineScope = rememberCoroutineScope()
    LaunchedEffect(lazyListState) {
        // snapshotFlow emits only when the boolean changes, so the flag is written when index 0 is
        // left or reached, not on every scroll frame.
        snapshotFlow { lazyListState.firstVisibleItemIndex > 0 }.collect { isScrollButtonVisible.value = it }
    }
    // A new newest message is scrolled to while the reader is at the bottom.
    LaunchedEffect(state.messages.firstOrNull()?.eid) {
        // Items keep their place by key, so a new message at index 0 leaves a reader who was at
        // the bottom on index 1; that is why 0 and 1 both count as the bottom. A reader at index 6
        // moves to 7 and is not scrolled.
        if (lazyListState.firstVisibleItemIndex <= 1) lazyListState.scrollToItem(0)
    }
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Column {
                        // The generic chat title stands in until the conversation has loaded.
                        Text(state.conversation?.title ?: stringResource(R.string.CHAT))
                        // While the connection is down that is said instead of the presence.
                        val connectionText = when (connection) {
                            ChatConnection.Disconnected -> stringResource(R.string.chat_connection_disconnected)
                            ChatConnection.Connecting, ChatConnection.ReConnecting -> stringResource(R.string.chat_connection_connecting)
                            // Null, meaning no update has arrived yet, counts as connected, so the
                            // presence subtitle shows.
                            ChatConnection.Connected, null -> null
                        }
                        (connectionText ?: subtitle)?.let { Text(text = it, style = MaterialTheme.typography.bodySmall) }
                    }
                },
                navigationIcon = { NavigateUpIconButton(onNavigateUp) },
            )
        },
    ) { padding ->
        when {
            // A failed load replaces the whole body, composer included, with the error text.
            state.loadFailed -> Text(
                text = stringResource(R.string.conversation_not_loaded),
                modifier = Modifier.padding(padding),
            )
            else -> ConversationThreadContent(
                modifier = Modifier.fillMaxSize().padding(padding),
                dndUserName = dndUserName,
                state = state,
                lazyListState = lazyListState,
                deletedUserName = state.conversation?.takeIf { it.isOtherUserDeleted }?.title.orEmpty(),
                onAttachmentClick = { attachment -> attachment.url?.let { onOpenUri(Uri.parse(it)) } },
                onUriClick = onOpenUri,
                isScrollButtonVisible = isScrollButtonVisible,
                networkEid = networkEid,
                coroutineScope = coroutineScope,
            )
        }
    }
}
