/*
 * Presents a Flow<String> as a flow of (String, SearchModel) pairs by collecting the upstream
 * through a PairSearchFlowCollector that holds the downstream collector and the delegate.
 */
package com.vallelix.feature.search.global.drilldown.delegate

import com.vallelix.usecase.model.SearchModel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PairSearchFlow(
    private val flow: Flow<String>,
    private val delegate: GlobalSearchTypeInteractorDelegate
) : Flow<Pair<String, SearchModel>> {
    override suspend fun collect(collector: FlowCollector<Pair<String, SearchModel>>) {
        flow.collect(PairSearchFlowCollector(collector, delegate))
    }
}
