/*
 * Passes only FeaturedAction.LoadData values from an untyped flow on to the wrapped typed
 * collector.
 */
package com.vallelix.viewmodel.featured

import kotlinx.coroutines.flow.FlowCollector

class ActionProcessorLoadDataCollector<T>(
    private val collector: FlowCollector<T>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is FeaturedAction.LoadData) {
            // Any other value is dropped here.
            collector.emit(value as T)
        }
    }
}
