/*
 * Forwards only SearchImageModel values to the wrapped collector, silently discarding other types
 * and nulls.
 */
package com.vallelix.feature.search.global.drilldown.delegate

import com.vallelix.usecase.model.SearchImageModel

import kotlinx.coroutines.flow.FlowCollector

internal class FindImageByEidFilterCollector<T>(
    private val collector: FlowCollector<SearchImageModel>,
) : FlowCollector<T?> {
    override suspend fun emit(value: T?) {
        // Values that are not SearchImageModel, including null, are never forwarded.
        if (value is SearchImageModel) {
            collector.emit(value)
        }
    }
}
