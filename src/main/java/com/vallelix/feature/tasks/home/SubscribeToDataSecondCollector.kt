/*
 * Collector decorator that passes TasksAction.SubscribeToData values downstream and drops
 * everything else.
 */
package com.vallelix.feature.tasks.home

import com.vallelix.feature.tasks.data.TasksAction
import kotlinx.coroutines.flow.FlowCollector

private class SubscribeToDataSecondCollector<T>(private val collector: FlowCollector<T>) : FlowCollector<T> {
    /**
     * The runtime type check decides: for example, an UpdateStatus action is silently discarded.
     */
    override suspend fun emit(value: T) = when (value) {
        is TasksAction.SubscribeToData -> collector.emit(value)
        else -> Unit
    }
}
