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
import com.vallelix.service.emitter.EmitterSocket
import com.vallelix.util.SharedStorageUtils
import dagger.hilt.android.AndroidEntryPoint
import nl.vallelix.vallelix.R
import javax.inject.Inject

/**
 * The thread of one conversation, opened from the inbox, a conversation push or a "send message"
 * action: its messages, newest at the bottom, and the composer. It keeps the emitter socket
 * connected, since new messages arrive on it, and says so while that connection is down.
 */
@AndroidEntryPoint(ComponentActivity::class)
class ConversationThreadActivity : Hilt_ConversationThreadActivity() {

    @Inject
    lateinit var emitterSocket: EmitterSocket

    @Inject
    lateinit var sharedStorageUtils: SharedStorageUtils

    private val viewModel: ConversationThreadViewModel by viewModels()

    private val conversationEid: String?
        get() = intent.getStringExtra(EXTRA_CONVERSATION_EID)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a conversation there is nothing to show.
        val eid = conversationEid
        if (eid.isNullOrBlank()) {
            finish()
            return
        }
        viewModel.open(eid)
        setContent {
            MaterialTheme {
                ConversationThreadScreen(
                    viewModel = viewModel,
                    emitterSocket = emitterSocket,
                    networkEid = sharedStorageUtils.networkEid.orEmpty(),
                    onNavigateUp = ::finish,
                    onOpenUri = ::openUri,
                )
            }
        }
    }

    override fun onStart() {
        super.onStart()
        emitterSocket.connect()
    }

    private fun openUri(uri: Uri) {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: ActivityNotFoundException) {
            // Nothing on the device opens it; the tap does nothing.
        }
    }

    companion object {
        private const val EXTRA_CONVERSATION_EID = "CONVERSATION_EID"

        /**
         * Opens an existing conversation by its eid.
         */
        fun getExistingConversationIntent(context: Context, conversationEid: String?): Intent =
            Intent(context, ConversationThreadActivity::class.java)
                .putExtra(EXTRA_CONVERSATION_EID, conversationEid)
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ConversationThreadScreen(
    viewModel: ConversationThreadViewModel,
    emitterSocket: EmitterSocket,
    networkEid: String,
    onNavigateUp: () -> Unit,
    onOpenUri: (Uri) -> Unit,
) {
    val state by viewModel.observeUiState()
    var status by remember { mutableStateOf(emitterSocket.status) }
    DisposableEffect(emitterSocket) {
        val listener = EmitterSocket.StatusListener { status = emitterSocket.status }
        EmitterSocket.Status.entries.forEach { emitterSocket.addStatusListener(it, listener) }
        onDispose { emitterSocket.removeStatusListener(listener) }
    }
    val lazyListState = rememberLazyListState()
    val isScrollButtonVisible = remember { mutableStateOf(false) }
    val dndUserName = remember { mutableStateOf<String?>(null) }
    val coroutineScope = rememberCoroutineScope()
    LaunchedEffect(lazyListState) {
        snapshotFlow { lazyListState.firstVisibleItemIndex > 0 }.collect { isScrollButtonVisible.value = it }
    }
    // A new newest message is scrolled to while the reader is at the bottom.
    LaunchedEffect(state.messages.firstOrNull()?.eid) {
        if (lazyListState.firstVisibleItemIndex <= 1) lazyListState.scrollToItem(0)
    }
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Column {
                        Text(state.conversation?.title ?: stringResource(R.string.CHAT))
                        if (status != EmitterSocket.Status.CONNECTED) {
                            Text(
                                text = stringResource(
                                    if (status == EmitterSocket.Status.DISCONNECTED) {
                                        R.string.chat_connection_disconnected
                                    } else {
                                        R.string.chat_connection_connecting
                                    },
                                ),
                                style = MaterialTheme.typography.bodySmall,
                            )
                        }
                    }
                },
                navigationIcon = { NavigateUpIconButton(onNavigateUp) },
            )
        },
    ) { padding ->
        when {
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
