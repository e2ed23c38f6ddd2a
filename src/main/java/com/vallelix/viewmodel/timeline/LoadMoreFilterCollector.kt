/*
 * Type-checks every value emitted into it and forwards only TimelineAction.LoadMore instances, in
 * order, to the wrapped collector.
 */
package com.vallelix.viewmodel.timeline

import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards only TimelineAction.LoadMore values downstream; every other value is silently dropped.
 */
class LoadMoreFilterCollector<T>(
    private val collector: FlowCollector<T>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Dropped values produce no error and end nothing, so collection of the upstream
        // continues.
        if (value is TimelineAction.LoadMore) {
            collector.emit(value)
        }
    }
}
