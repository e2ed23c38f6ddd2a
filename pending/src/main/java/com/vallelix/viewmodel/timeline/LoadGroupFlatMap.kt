package com.vallelix.viewmodel.timeline

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class LoadGroupFlatMap(private val interactor: TimelineInteractor) {

    /**
     * Suspends until the loadGroup flow completes, so later emissions to this collector wait
     * behind it.
     */
    suspend fun <T> invoke(collector: FlowCollector<T>, data: TimelineAction.LoadData) {
        // The flow from `loadGroup` is emitted to the collector unchanged
        @Suppress("UNCHECKED_CAST")
        val flow = interactor.loadGroup(data) as Flow<T>
        collector.emitAll(flow)
    }
}
