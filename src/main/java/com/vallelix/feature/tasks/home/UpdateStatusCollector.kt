/*
 * Lets only TasksAction.UpdateStatus values pass through to the wrapped collector.
 */
package com.vallelix.feature.tasks.home

import com.vallelix.feature.tasks.data.TasksAction
import kotlinx.coroutines.flow.FlowCollector

private class UpdateStatusCollector<T>(private val collector: FlowCollector<T>) : FlowCollector<T> {
    /**
     * Other actions and null are swallowed here and never reach the downstream collector.
     */
    override suspend fun emit(value: T) = when (value) {
        is TasksAction.UpdateStatus -> collector.emit(value)
        else -> Unit
    }
}
