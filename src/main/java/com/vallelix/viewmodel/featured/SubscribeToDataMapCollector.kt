/*
 * Wraps each emitted list as FeaturedResult.LoadingSucceed for the wrapped collector.
 */
package com.vallelix.viewmodel.featured

import kotlinx.coroutines.flow.FlowCollector

class SubscribeToDataMapCollector<T>(
    private val collector: FlowCollector<T>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // A value that is not a list fails this cast, while the list's element type goes unchecked
        // at runtime.
        collector.emit(FeaturedResult.LoadingSucceed(value as List<FeaturedItemType>) as T)
    }
}
