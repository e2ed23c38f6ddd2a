/*
 * Subscribes one consumer to the notification bus for the stored network's journeys channel. Each
 * message on that channel becomes the network eid emitted on [updates]. [connect] and [disconnect]
 * are synchronized and share [channel]. [connect] always drops the previous subscription first, so
 * switching networks leaves only one channel subscribed.
 */
package com.vallelix.feature.journeys.menu

import com.vallelix.service.NotificationBus
import com.vallelix.util.SharedStorageUtils
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * While connected, tells of changes to the active network's journeys, as published on its "journeys:{networkEid}" channel,
 * so that what counts them (the menu's badges) can be fetched again.
 */
@Singleton
class ListenForJourneyUpdatesUseCase @Inject constructor(
    private val notificationBus: NotificationBus,
    private val sharedStorageUtils: SharedStorageUtils,
) {
    /**
     * tryEmit never fails here. When the 16 slots are full, the oldest eid is dropped, so a slow
     * collector can miss updates.
     */
    private val mutableUpdates = MutableSharedFlow<String>(extraBufferCapacity = 16, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    private var channel: String? = null
    /**
     * The channel is read at delivery time. For example, "journeys:abc" emits "abc". After
     * disconnect, the null channel emits nothing.
     */
    private val consumer = NotificationBus.Consumer { channel?.let { mutableUpdates.tryEmit(it.substringAfter(':')) } }

    /** Eids of the networks whose journeys changed. */
    val updates: SharedFlow<String> = mutableUpdates

    @Synchronized
    fun connect() {
        disconnect()
        // With no stored network, nothing is subscribed and the channel stays null.
        channel = sharedStorageUtils.networkEid?.let { "journeys:$it" }?.also { notificationBus.subscribe(it, consumer) }
    }

    @Synchronized
    fun disconnect() {
        channel?.let { notificationBus.unsubscribe(it, consumer) }
        channel = null
    }
}
