/*
 * Filters each emitted value by type so that only EventAction values are passed on, one by one and
 * in order, to the wrapped collector.
 */
package com.vallelix.viewmodel.timeline

import com.vallelix.viewmodel.delegates.event.EventAction

import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes through only EventAction values; anything else never reaches the wrapped collector.
 */
class EventActionFilterCollector<T>(
    private val collector: FlowCollector<T>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Null and every non-EventAction value fail this check and return without emitting.
        if (value is EventAction) {
            collector.emit(value)
        }
    }
}
