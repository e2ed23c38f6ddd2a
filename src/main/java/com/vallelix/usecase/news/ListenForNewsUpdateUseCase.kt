/*
 * Wraps a timeline watcher subscription in a callbackFlow that yields message eids until
 * collection stops.
 */
package com.vallelix.usecase.news

import com.vallelix.service.TimelineWatcher
import javax.inject.Inject
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * Changes of a network's news, as its timeline channel tells of them: each event names the news item created,
 * changed or deleted, e.g. {"event":"update","message":eid}.
 */
class ListenForNewsUpdateUseCase @Inject constructor(
    private val timelineWatcher: TimelineWatcher,
) {
    /** The eids of the changed messages, while collected. */
    fun execute(networkEid: String): Flow<String> = callbackFlow {
        // Both extra arguments are null. Events with no "message" value, or an empty one, are
        // skipped. trySend doesn't suspend, so when the flow's buffer is full the eid is dropped.
        val subscription = timelineWatcher.subscribeToWatcherEvent(networkEid, null, null) { event ->
            event.optString("message").takeIf { it.isNotEmpty() }?.let { trySend(it) }
        }
        // awaitClose keeps the flow open and unsubscribes when the collector cancels, so the
        // callback doesn't outlive collection.
        awaitClose { timelineWatcher.unsubscribeFromWatcherEvent(subscription) }
    }
}
