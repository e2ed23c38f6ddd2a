/*
 * Follows one network's do-not-disturb channel at a time and fans each valid change out to every
 * registered listener.
 */
package com.vallelix.service

import java.util.concurrent.CopyOnWriteArraySet
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Passes on do-not-disturb changes of the users of a network, published on its
 * "dnd:{networkEid}" channel as {"userEid":...,"dndEnabled":true|false}. Listeners are called on
 * the socket's thread.
 */
@Singleton
class DndService @Inject constructor(
    private val notificationBus: NotificationBus,
) {
    interface Listener {
        fun onDndChange(userEid: String, enabled: Boolean)
    }

    private val listeners = CopyOnWriteArraySet<Listener>()
    private var channel: String? = null

    private val consumer = NotificationBus.Consumer { data ->
        val userEid = data.optString("userEid")
        // Frames without a userEid or without a dndEnabled key are skipped, so a missing flag is
        // never read as disabled.
        if (userEid.isNotEmpty() && data.has("dndEnabled")) {
            val enabled = data.optBoolean("dndEnabled")
            listeners.forEach { it.onDndChange(userEid, enabled) }
        }
    }

    fun addListener(listener: Listener) {
        // The listeners are kept in a set, so adding the same listener twice still calls it once
        // per change.
        listeners.add(listener)
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    /**
     * Follows the given network only; a previous network is let go.
     */
    @Synchronized
    fun connect(networkEid: String) {
        // Releasing the old channel first keeps at most one subscription; the one consumer
        // instance is reused for every network.
        disconnect()
        channel = "dnd:$networkEid".also { notificationBus.subscribe(it, consumer) }
    }

    @Synchronized
    fun disconnect() {
        channel?.let { notificationBus.unsubscribe(it, consumer) }
        channel = null
    }
}
