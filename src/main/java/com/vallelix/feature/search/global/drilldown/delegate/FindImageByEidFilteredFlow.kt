/*
 * Turns an untyped upstream flow into a flow of SearchImageModel by collecting it through
 * FindImageByEidFilterCollector, which drops other values.
 */
package com.vallelix.feature.search.global.drilldown.delegate

import com.vallelix.usecase.model.SearchImageModel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class FindImageByEidFilteredFlow(
    private val upstream: Flow<Any?>,
) : Flow<SearchImageModel> {
    override suspend fun collect(collector: FlowCollector<SearchImageModel>) {
        // Each collect call starts its own upstream collection.
        upstream.collect(FindImageByEidFilterCollector(collector))
    }
}
