/*
 * Forwards only SearchDocumentModel values to the wrapped collector and silently drops everything
 * else, so downstream sees a typed stream.
 */
package com.vallelix.feature.search.global.drilldown.delegate

import com.vallelix.usecase.model.SearchDocumentModel

import kotlinx.coroutines.flow.FlowCollector

internal class FindFileByEidFilterCollector<T>(
    private val collector: FlowCollector<SearchDocumentModel>,
) : FlowCollector<T?> {
    override suspend fun emit(value: T?) {
        // A null value fails this check and is dropped.
        if (value is SearchDocumentModel) {
            collector.emit(value)
        }
    }
}
