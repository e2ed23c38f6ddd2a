/*
 * Turns each emitted Boolean into a HasMoreChanged result for the wrapped collector.
 */
package com.vallelix.viewmodel.recipients

import kotlinx.coroutines.flow.FlowCollector

class LoadDataMapCollector<T>(private val collector: FlowCollector<Any?>) :
    FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // The cast throws on null or on any non-Boolean value.
        MessageRecipientsListResult.HasMoreChanged(value as Boolean).let {
            collector.emit(it)
        }
    }
}
