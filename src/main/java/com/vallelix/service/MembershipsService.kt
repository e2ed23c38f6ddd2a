/*
 * Follows one network's memberships channel at a time and turns each notification into the changed
 * group's eid on a shared flow.
 */
package com.vallelix.service

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Tells when the user's group memberships in the active network change (the user joined or left a
 * group), as published on the network's "memberships:{networkEid}" channel with {"groupEid":...}.
 * What the user may see, news among it, depends on those memberships, so screens reload on it.
 */
@Singleton
class MembershipsService @Inject constructor(
    private val notificationBus: NotificationBus,
) {
    /**
     * There is no replay, so an eid emitted with no collector is lost. Past 16 undelivered eids
     * the oldest is dropped, so tryEmit always succeeds.
     */
    private val mutableChanges = MutableSharedFlow<String>(
        extraBufferCapacity = 16,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    /**
     * Eids of the groups whose membership changed.
     */
    val changes: SharedFlow<String> = mutableChanges.asSharedFlow()

    private var channel: String? = null

    private val consumer = NotificationBus.Consumer { data ->
        val groupEid = data.optString("groupEid")
        // A notification without a groupEid, or with an empty one, emits nothing; the rest of the
        // data is ignored.
        if (groupEid.isNotEmpty()) mutableChanges.tryEmit(groupEid)
    }

    /**
     * Follows the given network only; a previous network is let go.
     */
    @Synchronized
    fun connect(networkEid: String) {
        // Letting the old channel go first means a second connect switches networks instead of
        // following both.
        disconnect()
        channel = "memberships:$networkEid".also { notificationBus.subscribe(it, consumer) }
    }

    @Synchronized
    fun disconnect() {
        channel?.let { notificationBus.unsubscribe(it, consumer) }
        channel = null
    }
}
