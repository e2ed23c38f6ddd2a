/*
 * Exposes a stream of search actions as a flow of only its Subscribe actions.
 */
package com.vallelix.feature.search.global.drilldown.delegate

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SubscribeFilterFlow(private val flow: Flow<GlobalSearchTypeAction>) : Flow<GlobalSearchTypeAction.Subscribe> {
    override suspend fun collect(collector: FlowCollector<GlobalSearchTypeAction.Subscribe>) {
        // Each collect call collects the source again, so a cold source runs once per collector.
        flow.collect(SubscribeFilterCollector(collector))
    }
}
