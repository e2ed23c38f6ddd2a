package com.vallelix.feature.conversations.thread

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.vallelix.service.emitter.EmitterSocket
import dagger.hilt.android.AndroidEntryPoint
import nl.vallelix.vallelix.R
import javax.inject.Inject

/**
 * The thread of one conversation, opened from a conversation push or a "send message" action.
 * It keeps the emitter socket connected, since live messages arrive on it, and shows whether that
 * connection is up. The message list itself needs the conversation data layer, which this screen
 * does not have yet.
 */
@AndroidEntryPoint(ComponentActivity::class)
class ConversationThreadActivity : Hilt_ConversationThreadActivity() {

    @Inject
    lateinit var emitterSocket: EmitterSocket

    private val conversationEid: String?
        get() = intent.getStringExtra(EXTRA_CONVERSATION_EID)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a conversation there is nothing to show.
        if (conversationEid.isNullOrBlank()) {
            finish()
            return
        }
        setContent {
            MaterialTheme {
                ConversationThreadScreen(emitterSocket, onNavigateUp = ::finish)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        emitterSocket.connect()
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
private fun ConversationThreadScreen(emitterSocket: EmitterSocket, onNavigateUp: () -> Unit) {
    var status by remember { mutableStateOf(emitterSocket.status) }
    DisposableEffect(emitterSocket) {
        val listener = EmitterSocket.StatusListener { status = emitterSocket.status }
        EmitterSocket.Status.entries.forEach { emitterSocket.addStatusListener(it, listener) }
        onDispose { emitterSocket.removeStatusListener(listener) }
    }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.CHAT)) },
                navigationIcon = {
                    IconButton(onClick = onNavigateUp) {
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = stringResource(R.string.navigate_up_content_description),
                        )
                    }
                },
            )
        },
    ) { padding ->
        Column(modifier = Modifier.fillMaxSize().padding(padding).padding(16.dp)) {
            Text(
                text = stringResource(
                    when (status) {
                        EmitterSocket.Status.CONNECTED -> R.string.chat_connection_connected
                        EmitterSocket.Status.CONNECTING, EmitterSocket.Status.RECONNECTING -> R.string.chat_connection_connecting
                        EmitterSocket.Status.DISCONNECTED -> R.string.chat_connection_disconnected
                    },
                ),
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}
