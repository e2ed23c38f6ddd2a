/*
 * Wraps a collector and forwards only TasksAction.SubscribeToData values to it.
 */
package com.vallelix.feature.tasks.home

import com.vallelix.feature.tasks.data.TasksAction
import kotlinx.coroutines.flow.FlowCollector

private class SubscribeToDataCollector<T>(private val collector: FlowCollector<T>) : FlowCollector<T> {
    /**
     * Any other value, null included, returns Unit without reaching the wrapped collector.
     */
    override suspend fun emit(value: T) = when (value) {
        is TasksAction.SubscribeToData -> collector.emit(value)
        else -> Unit
    }
}
