/*
 * Turns notification bus messages into a flow of network eids. connect opens the emitter socket
 * and subscribes one consumer to the active network's task channel; each notification on it is
 * re-emitted on updates. As a singleton it holds one subscription at a time. connect and
 * disconnect are synchronized so they cannot interleave.
 */
package com.vallelix.usecase

import com.vallelix.service.NotificationBus
import com.vallelix.service.emitter.EmitterSocket
import com.vallelix.util.SharedStorageUtils
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * While connected (the emitter is opened for it), tells of changes to the active network's tasks, as published on its "tasks:{networkEid}" channel,
 * so that what counts them (the menu's badges) can be fetched again.
 */
@Singleton
class ListenForTaskUpdatesUseCase @Inject constructor(
    private val notificationBus: NotificationBus,
    private val sharedStorageUtils: SharedStorageUtils,
    private val emitterSocket: EmitterSocket,
) {
    /**
     * tryEmit never suspends. With 16 spare slots and DROP_OLDEST, a burst of more than 16 unread
     * updates loses the oldest ones. With no subscriber at all, an update is simply not kept.
     */
    private val mutableUpdates = MutableSharedFlow<String>(extraBufferCapacity = 16, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    private var channel: String? = null
    /**
     * channel is read when a notification arrives, so once disconnect clears it, late
     * notifications are ignored. substringAfter(':') turns "tasks:abc" into "abc".
     */
    private val consumer = NotificationBus.Consumer { channel?.let { mutableUpdates.tryEmit(it.substringAfter(':')) } }

    /** Eids of the networks whose tasks changed. */
    val updates: SharedFlow<String> = mutableUpdates

    @Synchronized
    fun connect() {
        // Drops any earlier subscription first. Calling connect twice, or after a network switch,
        // therefore leaves only one subscription.
        disconnect()
        emitterSocket.connect()
        // With no active network, channel stays null and nothing is subscribed.
        channel = sharedStorageUtils.networkEid?.let { "tasks:$it" }?.also { notificationBus.subscribe(it, consumer) }
    }

    @Synchronized
    fun disconnect() {
        channel?.let { notificationBus.unsubscribe(it, consumer) }
        channel = null
    }
}
