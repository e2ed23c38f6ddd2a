/*
 * Wraps a downstream collector and lets through only compose-screen actions from its input.
 */
package com.vallelix.viewmodel.timeline

import kotlinx.coroutines.flow.FlowCollector

class OpenComposeScreenFilter<T>(private val collector: FlowCollector<T>) : FlowCollector<T> {

    /**
     * Values that do not match are dropped with no error or signal.
     */
    override suspend fun emit(value: T) {
        // Only OpenComposeScreen actions are passed on
        if (value is TimelineAction.OpenComposeScreen) {
            collector.emit(value)
        }
    }
}
