/*
 * Forwards TasksAction.SubscribeToSortFilterOptions values to the wrapped collector and ignores
 * every other value.
 */
package com.vallelix.feature.tasks.home

import com.vallelix.feature.tasks.data.TasksAction
import kotlinx.coroutines.flow.FlowCollector

private class SubscribeToSortFilterOptionsCollector<T>(private val collector: FlowCollector<T>) : FlowCollector<T> {
    /**
     * Dropped values produce Unit, so an emit call never fails just because the type does not
     * match.
     */
    override suspend fun emit(value: T) = when (value) {
        is TasksAction.SubscribeToSortFilterOptions -> collector.emit(value)
        else -> Unit
    }
}
