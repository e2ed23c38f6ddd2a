/*
 * Fetches the first page of search results for a query and forwards the delegate's search flow
 * into the collector.
 */
package com.vallelix.feature.search.global.drilldown.delegate

import com.vallelix.feature.search.global.toDomainModel

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal class LoadTransform(
    private val delegate: GlobalSearchTypeInteractorDelegate,
    private val action: GlobalSearchTypeAction.Load,
) : suspend (FlowCollector<GlobalSearchTypeResult>, String) -> Unit {
    override suspend fun invoke(collector: FlowCollector<GlobalSearchTypeResult>, searchQuery: String) {
        // The fixed offset 0 makes every Load ask from the top of the result list, regardless of
        // any offset a LoadMore used before.
        val result = delegate.getSearchFlow(
            delegate.networkEid,
            searchQuery,
            action.type.toDomainModel(),
            0
        )
        collector.emitAll(result)
    }
}
