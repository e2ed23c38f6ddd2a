package com.vallelix.viewmodel.timeline

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class SubscribeToDataFlatMap(private val interactor: TimelineInteractor) {

    /**
     * Suspends until the subscribed flow completes; a flow that never ends keeps this call
     * suspended indefinitely.
     */
    suspend fun <T> invoke(collector: FlowCollector<T>, data: TimelineAction.LoadData) {
        // The flow from `subscribeToDataFlow` is emitted to the collector unchanged
        @Suppress("UNCHECKED_CAST")
        val flow = interactor.subscribeToDataFlow(data) as Flow<T>
        collector.emitAll(flow)
    }
}
