/*
 * Owns the single emitter websocket and its lifecycle. connect and the delayed reconnect runnable
 * both go through open, and OkHttp callbacks report opens, closes and failures back through
 * synchronized methods. Each status change is posted to that status's listeners on the main
 * thread, and text frames go straight to message listeners. Callbacks from any socket other than
 * the one in webSocket are ignored.
 */
package com.vallelix.service.emitter

import android.os.Handler
import android.os.Looper
import com.vallelix.Environment
import com.vallelix.api.interceptor.HEADER_AUTHORIZATION
import com.vallelix.api.interceptor.bearer
import com.vallelix.util.Logger
import com.vallelix.util.SharedStorageUtils
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The one websocket to the emitter (Environment.emitterUrl) that live updates arrive on. It
 * carries JSON text frames; the channels on it are managed by NotificationBus. After an
 * unexpected close it reconnects with a growing delay until disconnect() is called. The handshake
 * carries the stored access token (the emitter is not under the API base URL, so the API's
 * interceptor does not sign it); a refused handshake is retried like any other failure, by which
 * time the API calls may have refreshed the token.
 * Status listeners are called on the main thread.
 */
@Singleton
class EmitterSocket @Inject constructor(
    private val okHttpClient: OkHttpClient,
    private val environment: Environment,
    private val sharedStorageUtils: SharedStorageUtils,
) {
    enum class Status {
        CONNECTING,
        CONNECTED,
        RECONNECTING,
        DISCONNECTED,
    }

    fun interface StatusListener {
        fun onStatusChange()
    }

    fun interface MessageListener {
        fun onMessage(text: String)
    }

    @Volatile
    var status: Status = Status.DISCONNECTED
        private set

    private val statusListeners = ConcurrentHashMap<Status, CopyOnWriteArraySet<StatusListener>>()
    private val messageListeners = CopyOnWriteArraySet<MessageListener>()
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Posted to the main looper with a delay after an unexpected close; open returns at once if
     * disconnect ran in the meantime.
     */
    private val reconnect = Runnable { open(Status.RECONNECTING) }

    private var webSocket: WebSocket? = null
    private var shouldBeConnected = false
    /**
     * Counts closes since the last successful open; it sets the backoff and is reset by onOpened
     * and disconnect.
     */
    private var failedAttempts = 0

    /**
     * Opens the socket unless it is open or opening already.
     */
    @Synchronized
    fun connect() {
        shouldBeConnected = true
        if (webSocket == null) {
            // A connect during a pending reconnect cancels the wait and opens at once. While a
            // socket exists, opening or open, connect only sets the flag.
            mainHandler.removeCallbacks(reconnect)
            open(Status.CONNECTING)
        }
    }

    /**
     * Closes the socket and stops reconnecting; frames already queued are still sent first.
     */
    @Synchronized
    fun disconnect() {
        shouldBeConnected = false
        mainHandler.removeCallbacks(reconnect)
        webSocket?.close(NORMAL_CLOSURE, null)
        // Clearing the field before the close completes makes the later onClosed callback fail the
        // identity check and change nothing.
        webSocket = null
        failedAttempts = 0
        changeStatus(Status.DISCONNECTED)
    }

    /**
     * Queues a text frame; false when the socket is not open, in which case nothing is sent.
     */
    fun send(text: String): Boolean = status == Status.CONNECTED && webSocket?.send(text) == true

    /**
     * The listener is called each time the socket enters the given status.
     */
    fun addStatusListener(status: Status, listener: StatusListener) {
        statusListeners.getOrPut(status) { CopyOnWriteArraySet() }.add(listener)
    }

    fun removeStatusListener(listener: StatusListener) {
        statusListeners.values.forEach { it.remove(listener) }
    }

    /**
     * The listener gets every text frame, on the socket's own thread.
     */
    fun addMessageListener(listener: MessageListener) {
        messageListeners.add(listener)
    }

    @Synchronized
    private fun open(openingStatus: Status) {
        if (!shouldBeConnected) return
        // The status is set before the request is built. While CONNECTING or RECONNECTING, send
        // refuses frames even though webSocket is already set.
        changeStatus(openingStatus)
        val request = Request.Builder().url(environment.emitterUrl)
            .apply { sharedStorageUtils.accessToken?.let { header(HEADER_AUTHORIZATION, bearer(it)) } }
            .build()
        webSocket = okHttpClient.newWebSocket(request, Listener())
    }

    @Synchronized
    private fun onClosedUnexpectedly(socket: WebSocket) {
        // A callback of a socket that was already replaced or closed on purpose changes nothing.
        if (socket !== webSocket) return
        webSocket = null
        if (!shouldBeConnected) {
            changeStatus(Status.DISCONNECTED)
            return
        }
        // changeStatus ignores a repeat, so RECONNECTING listeners fire once per outage, not once
        // per failed attempt.
        changeStatus(Status.RECONNECTING)
        // The delay doubles from one second and is capped after five doublings: attempts wait 1,
        // 2, 4, 8 and 16 s, then 32 s every time.
        val delay = (INITIAL_RECONNECT_DELAY_MS shl failedAttempts.coerceAtMost(MAX_BACKOFF_STEPS))
        failedAttempts++
        mainHandler.postDelayed(reconnect, delay)
    }

    @Synchronized
    private fun onOpened(socket: WebSocket) {
        if (socket !== webSocket) return
        failedAttempts = 0
        changeStatus(Status.CONNECTED)
    }

    private fun changeStatus(newStatus: Status) {
        if (status == newStatus) return
        status = newStatus
        // Listeners are looked up when the posted block runs on the main thread, so by then status
        // may already have moved on.
        mainHandler.post {
            statusListeners[newStatus]?.forEach { it.onStatusChange() }
        }
    }

    private inner class Listener : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            onOpened(webSocket)
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            messageListeners.forEach { it.onMessage(text) }
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            // Answers the server's close with a normal close so that onClosed follows and can
            // start a reconnect.
            webSocket.close(NORMAL_CLOSURE, null)
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            onClosedUnexpectedly(webSocket)
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            // OkHttp calls onFailure instead of onClosed, including for a refused handshake, so
            // both paths lead to the same reconnect logic.
            Logger.debug(TAG, "Emitter socket failed: ${t.message}")
            onClosedUnexpectedly(webSocket)
        }
    }

    companion object {
        private val TAG = EmitterSocket::class.java.simpleName
        private const val NORMAL_CLOSURE = 1000
        private const val INITIAL_RECONNECT_DELAY_MS = 1_000L
        private const val MAX_BACKOFF_STEPS = 5
    }
}
