/*
 * Wraps a collector so that only TasksAction.SubscribeToEmitter values reach it.
 */
package com.vallelix.feature.tasks.home

import com.vallelix.feature.tasks.data.TasksAction
import kotlinx.coroutines.flow.FlowCollector

private class SubscribeToEmitterCollector<T>(private val collector: FlowCollector<T>) : FlowCollector<T> {
    /**
     * Non-matching values, null included, fall to the else branch and are discarded.
     */
    override suspend fun emit(value: T) = when (value) {
        is TasksAction.SubscribeToEmitter -> collector.emit(value)
        else -> Unit
    }
}
