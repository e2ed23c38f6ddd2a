/*
 * Wraps a downstream collector and passes on only feed-sorting selections.
 */
package com.vallelix.viewmodel.timeline

import kotlinx.coroutines.flow.FlowCollector

class SelectFeedSortingFilter<T>(private val collector: FlowCollector<T>) : FlowCollector<T> {

    /**
     * Values that do not match return at once and are never seen downstream.
     */
    override suspend fun emit(value: T) {
        // Only SelectFeedSorting actions are passed on
        if (value is TimelineAction.SelectFeedSorting) {
            collector.emit(value)
        }
    }
}
