package com.vallelix.viewmodel.timeline

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class OpenComposeFlatMap(private val interactor: TimelineInteractor) {

    /**
     * Suspends until the openCompose flow completes; exceptions from that flow propagate to the
     * caller.
     */
    suspend fun <T> invoke(collector: FlowCollector<T>, screen: TimelineAction.OpenComposeScreen) {
        // The flow from `openCompose` is emitted to the collector unchanged
        @Suppress("UNCHECKED_CAST")
        val flow = interactor.openCompose(screen) as Flow<T>
        collector.emitAll(flow)
    }
}
