/*
 * Exposes a stream of search actions as a flow of only its NavigateToDetail actions.
 */
package com.vallelix.feature.search.global.drilldown.delegate

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NavigateToDetailFilterFlow(private val flow: Flow<GlobalSearchTypeAction>) : Flow<GlobalSearchTypeAction.NavigateToDetail> {
    override suspend fun collect(collector: FlowCollector<GlobalSearchTypeAction.NavigateToDetail>) {
        // Each collect call collects the source again, so a cold source runs once per collector.
        flow.collect(NavigateToDetailFilterCollector(collector))
    }
}
