/*
 * Turns each Unit emission into a null emission for the wrapped collector.
 */
package com.vallelix.viewmodel.featured

import kotlinx.coroutines.flow.FlowCollector

class LoadDataMapCollector<T>(
    private val collector: FlowCollector<T>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Any value other than Unit, null included, makes this cast throw.
        value as Unit
        collector.emit(null as T)
    }
}
