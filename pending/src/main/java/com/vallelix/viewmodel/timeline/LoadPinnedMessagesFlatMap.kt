/*
 * Sends the interactor's pinned-messages flow for the given load request into the caller's
 * collector, and returns only once that flow has finished.
 */
package com.vallelix.viewmodel.timeline

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class LoadPinnedMessagesFlatMap(private val interactor: TimelineInteractor) {

    suspend fun <T> invoke(collector: FlowCollector<T>, data: TimelineAction.LoadData) {
        // The flow from `loadPinnedMessages` is emitted to the collector unchanged
        @Suppress("UNCHECKED_CAST")
        val flow = interactor.loadPinnedMessages(data) as Flow<T>
        // Nothing here checks that the values really are T.
        collector.emitAll(flow)
    }
}
