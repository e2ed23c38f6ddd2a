/*
 * Wraps a downstream collector and passes on only MessageRecipientsListAction.LoadData values,
 * silently dropping everything else.
 */
package com.vallelix.viewmodel.recipients

import kotlinx.coroutines.flow.FlowCollector

class ActionProcessorLoadDataCollector<T>(private val collector: FlowCollector<Any?>) :
    FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is MessageRecipientsListAction.LoadData) {
            collector.emit(value)
        }
    }
}
