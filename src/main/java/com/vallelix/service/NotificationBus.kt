/*
 * Keeps the consumers of each emitter channel and turns a channel's first consumer and the loss of
 * its last into subscribe and unsubscribe frames. It routes each received frame to the consumers
 * of the channel the frame names. A subscription frame sent while the socket is down is lost, but
 * the channel stays in the map and is sent again on connect.
 */
package com.vallelix.service

import com.vallelix.service.emitter.EmitterSocket
import com.vallelix.util.Logger
import org.json.JSONException
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Channel subscriptions on the emitter socket. Frames sent are
 * {"type":"subscribe"|"unsubscribe","channel":name} and
 * {"type":"publish","channel":name,"data":{...}}; frames received are
 * {"channel":name,"data":{...}}, and their data goes to every consumer of that channel, on the
 * socket's thread. A channel is subscribed on the server while it has at least one consumer, and
 * again after each reconnect.
 */
@Singleton
class NotificationBus @Inject constructor(
    private val emitterSocket: EmitterSocket,
) {
    fun interface Consumer {
        fun onNotification(data: JSONObject)
    }

    private val consumers = ConcurrentHashMap<String, CopyOnWriteArraySet<Consumer>>()

    init {
        emitterSocket.addMessageListener(::dispatch)
        // Runs on the main thread each time the socket becomes CONNECTED. Every channel that has
        // consumers is sent again, so channels subscribed before or during an outage are active on
        // the new connection.
        emitterSocket.addStatusListener(EmitterSocket.Status.CONNECTED) {
            consumers.keys.forEach { sendSubscription(SUBSCRIBE, it) }
        }
    }

    @Synchronized
    fun subscribe(channel: String, consumer: Consumer) {
        val channelConsumers = consumers.getOrPut(channel) { CopyOnWriteArraySet() }
        // add returns false for a consumer already on the channel, so subscribing it twice sends
        // no second frame.
        if (channelConsumers.add(consumer) && channelConsumers.size == 1) {
            sendSubscription(SUBSCRIBE, channel)
        }
    }

    @Synchronized
    fun unsubscribe(channel: String, consumer: Consumer) {
        val channelConsumers = consumers[channel] ?: return
        // Removing a consumer that is not on the channel changes nothing; only the last removal
        // drops the channel and sends unsubscribe.
        if (channelConsumers.remove(consumer) && channelConsumers.isEmpty()) {
            consumers.remove(channel)
            sendSubscription(UNSUBSCRIBE, channel)
        }
    }

    @Synchronized
    fun unsubscribeAll() {
        // Iterates a copy of the keys so that removing entries inside the loop is harmless.
        consumers.keys.toList().forEach {
            consumers.remove(it)
            sendSubscription(UNSUBSCRIBE, it)
        }
    }

    /**
     * Sends data to everyone on the channel; false when the socket is not connected, in which case
     * nothing is sent.
     */
    fun publish(channel: String, data: JSONObject): Boolean =
        emitterSocket.send(JSONObject().put(KEY_TYPE, PUBLISH).put(KEY_CHANNEL, channel).put(KEY_DATA, data).toString())

    private fun sendSubscription(type: String, channel: String) {
        emitterSocket.send(JSONObject().put(KEY_TYPE, type).put(KEY_CHANNEL, channel).toString())
    }

    private fun dispatch(text: String) {
        try {
            val frame = JSONObject(text)
            val channel = frame.optString(KEY_CHANNEL)
            // A frame whose data is missing or not a JSON object is dropped. A frame without a
            // channel reads as the empty channel name.
            val data = frame.optJSONObject(KEY_DATA) ?: return
            consumers[channel]?.forEach { it.onNotification(data) }
        } catch (e: JSONException) {
            Logger.debug(TAG, "Ignoring emitter frame that is not JSON: ${e.message}")
        }
    }

    companion object {
        private val TAG = NotificationBus::class.java.simpleName
        private const val SUBSCRIBE = "subscribe"
        private const val UNSUBSCRIBE = "unsubscribe"
        private const val PUBLISH = "publish"
        private const val KEY_TYPE = "type"
        private const val KEY_CHANNEL = "channel"
        private const val KEY_DATA = "data"
    }
}
