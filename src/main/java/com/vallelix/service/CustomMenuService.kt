/*
 * Lets callers watch several networks' custom menu channels at once, keeping one bus consumer per
 * network. It turns every notification into that network's eid on a shared flow.
 */
package com.vallelix.service

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Tells when a network's custom menu was changed by its admins, as published (with any data) on
 * the network's "menu:{networkEid}" channel, so the menu can be fetched again.
 */
@Singleton
class CustomMenuService @Inject constructor(
    private val notificationBus: NotificationBus,
) {
    /**
     * There is no replay, so an eid emitted while nobody collects is lost. With slow collectors,
     * more than 16 buffered eids drop the oldest, so tryEmit never fails.
     */
    private val mutableUpdates = MutableSharedFlow<String>(
        extraBufferCapacity = 16,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    /**
     * Eids of the networks whose custom menu changed.
     */
    val updates: SharedFlow<String> = mutableUpdates.asSharedFlow()

    private val consumers = ConcurrentHashMap<String, NotificationBus.Consumer>()

    fun subscribe(networkEid: String) {
        // computeIfAbsent makes repeated subscribe calls for one network a no-op, so the channel
        // gets one consumer per network.
        consumers.computeIfAbsent(networkEid) {
            NotificationBus.Consumer { mutableUpdates.tryEmit(networkEid) }
                .also { notificationBus.subscribe(channel(networkEid), it) }
        }
    }

    fun unsubscribe(networkEid: String) {
        consumers.remove(networkEid)?.let { notificationBus.unsubscribe(channel(networkEid), it) }
    }

    private fun channel(networkEid: String) = "menu:$networkEid"
}
