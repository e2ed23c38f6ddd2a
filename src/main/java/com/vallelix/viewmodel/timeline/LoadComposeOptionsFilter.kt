/*
 * Wraps a downstream collector and keeps only compose-options actions from what it is given.
 */
package com.vallelix.viewmodel.timeline

import kotlinx.coroutines.flow.FlowCollector

class LoadComposeOptionsFilter<T>(private val collector: FlowCollector<T>) : FlowCollector<T> {

    /**
     * Values that do not match are dropped with no error or signal.
     */
    override suspend fun emit(value: T) {
        // Only LoadComposeOptions actions are passed on
        if (value is TimelineAction.LoadComposeOptions) {
            collector.emit(value)
        }
    }
}
