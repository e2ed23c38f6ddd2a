/*
 * Filters emissions so that the wrapped collector sees only TimelineAction.LoadData values.
 */
package com.vallelix.viewmodel.timeline

import kotlinx.coroutines.flow.FlowCollector

class LoadDataFilter3Collector<T>(
    private val collector: FlowCollector<T>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Values that do not match return at once, without suspending and without an error.
        if (value is TimelineAction.LoadData) {
            collector.emit(value)
        }
    }
}
