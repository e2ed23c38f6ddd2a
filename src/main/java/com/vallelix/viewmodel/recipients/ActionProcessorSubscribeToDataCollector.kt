/*
 * Wraps a downstream collector and passes on only MessageRecipientsListAction.SubscribeToData
 * values; anything else, null included, is silently dropped.
 */
package com.vallelix.viewmodel.recipients

import kotlinx.coroutines.flow.FlowCollector

class ActionProcessorSubscribeToDataCollector<T>(private val collector: FlowCollector<Any?>) :
    FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is MessageRecipientsListAction.SubscribeToData) {
            collector.emit(value)
        }
    }
}
