/*
 * Lets through only MessageDetailAction values: each emission is type-checked, and only a match is
 * handed on, unchanged and in order.
 */
package com.vallelix.viewmodel.timeline

import com.vallelix.viewmodel.delegates.messageactions.MessageDetailAction

import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards only MessageDetailAction values; other emissions are discarded without error.
 */
class MessageDetailActionFilterCollector<T>(
    private val collector: FlowCollector<T>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // A failed check just returns, so the upstream keeps emitting to this collector.
        if (value is MessageDetailAction) {
            collector.emit(value)
        }
    }
}
