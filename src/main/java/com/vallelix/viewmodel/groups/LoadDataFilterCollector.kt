/*
 * Passes only LoadData actions on to the wrapped collector and drops every other value without
 * emitting anything.
 */
package com.vallelix.viewmodel.groups

import kotlinx.coroutines.flow.FlowCollector

private class LoadDataFilterCollector<T>(private val collector: FlowCollector<T>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        if (value is GroupsListAction.LoadData) {
            collector.emit(value)
        }
    }
}
