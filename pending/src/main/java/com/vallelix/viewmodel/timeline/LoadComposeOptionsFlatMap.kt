/*
 * Forwards each value of the interactor's compose-options flow to the given collector, and
 * suspends until that flow completes.
 */
package com.vallelix.viewmodel.timeline

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class LoadComposeOptionsFlatMap(private val interactor: TimelineInteractor) {

    suspend fun <T> invoke(collector: FlowCollector<T>, options: TimelineAction.LoadComposeOptions) {
        // The flow from `loadComposeOptions` is emitted to the collector unchanged
        @Suppress("UNCHECKED_CAST")
        val flow = interactor.loadComposeOptions(options) as Flow<T>
        // The cast is unchecked, so a wrong element type shows up only where a value is used as T.
        collector.emitAll(flow)
    }
}
