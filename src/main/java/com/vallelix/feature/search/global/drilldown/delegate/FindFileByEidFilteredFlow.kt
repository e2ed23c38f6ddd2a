/*
 * Adapts an untyped upstream flow into a flow of SearchDocumentModel by collecting it through
 * FindFileByEidFilterCollector, which drops other values.
 */
package com.vallelix.feature.search.global.drilldown.delegate

import com.vallelix.usecase.model.SearchDocumentModel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class FindFileByEidFilteredFlow(
    private val upstream: Flow<Any?>,
) : Flow<SearchDocumentModel> {
    override suspend fun collect(collector: FlowCollector<SearchDocumentModel>) {
        // Each collect call starts its own upstream collection.
        upstream.collect(FindFileByEidFilterCollector(collector))
    }
}
