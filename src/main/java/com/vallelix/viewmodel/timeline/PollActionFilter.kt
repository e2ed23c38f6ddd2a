/*
 * Wraps a downstream collector and keeps only poll actions from the values emitted to it.
 */
package com.vallelix.viewmodel.timeline

import com.vallelix.viewmodel.delegates.poll.PollAction

import kotlinx.coroutines.flow.FlowCollector

class PollActionFilter<T>(private val collector: FlowCollector<T>) : FlowCollector<T> {

    /**
     * Any subtype of PollAction passes, and all other values are dropped.
     */
    override suspend fun emit(value: T) {
        // Only poll actions are passed on
        if (value is PollAction) {
            collector.emit(value)
        }
    }
}
