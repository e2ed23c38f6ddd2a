/*
 * Exposes a stream of search actions as a flow of only its LoadMore actions.
 */
package com.vallelix.feature.search.global.drilldown.delegate

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LoadMoreFilterFlow(private val flow: Flow<GlobalSearchTypeAction>) : Flow<GlobalSearchTypeAction.LoadMore> {
    override suspend fun collect(collector: FlowCollector<GlobalSearchTypeAction.LoadMore>) {
        // Each collect call collects the source again, so a cold source runs once per collector.
        flow.collect(LoadMoreFilterCollector(collector))
    }
}
