/*
 * Passes only NavigateToDetail actions from a stream of search actions to the wrapped collector.
 */
package com.vallelix.feature.search.global.drilldown.delegate

import kotlinx.coroutines.flow.FlowCollector

class NavigateToDetailFilterCollector(private val collector: FlowCollector<GlobalSearchTypeAction.NavigateToDetail>) : FlowCollector<GlobalSearchTypeAction> {
    override suspend fun emit(value: GlobalSearchTypeAction) {
        // Any other action returns at once without emitting, so the upstream simply moves on.
        if (value is GlobalSearchTypeAction.NavigateToDetail) collector.emit(value)
    }
}
