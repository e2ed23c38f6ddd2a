/*
 * Adapts a flow of ((String, SearchModel), Boolean) values into a GlobalSearchTypeResult flow,
 * handing every collection to LoadingSucceedFlowCollector along with the delegate.
 */
package com.vallelix.feature.search.global.drilldown.delegate

import com.vallelix.usecase.model.SearchModel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LoadingSucceedFlow(
    private val flow: Flow<Pair<Pair<String, SearchModel>, Boolean>>,
    private val delegate: GlobalSearchTypeInteractorDelegate
) : Flow<GlobalSearchTypeResult> {
    override suspend fun collect(collector: FlowCollector<GlobalSearchTypeResult>) {
        flow.collect(LoadingSucceedFlowCollector(collector, delegate))
    }
}
