/*
 * Fetches a further page of search results for a query and forwards every result the delegate's
 * search flow produces into the given collector.
 */
package com.vallelix.feature.search.global.drilldown.delegate

import com.vallelix.feature.search.global.toDomainModel

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal class LoadMoreTransform(
    private val delegate: GlobalSearchTypeInteractorDelegate,
    private val action: GlobalSearchTypeAction.LoadMore,
) : suspend (FlowCollector<GlobalSearchTypeResult>, String) -> Unit {
    override suspend fun invoke(collector: FlowCollector<GlobalSearchTypeResult>, searchQuery: String) {
        // Paging starts from action.offset, unlike LoadTransform, which always asks from offset 0.
        val result = delegate.getSearchFlow(
            delegate.networkEid,
            searchQuery,
            action.type.toDomainModel(),
            action.offset
        )
        collector.emitAll(result)
    }
}
