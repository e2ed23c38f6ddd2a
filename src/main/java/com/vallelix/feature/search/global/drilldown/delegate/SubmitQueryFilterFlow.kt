/*
 * Exposes a stream of search actions as a flow of only its SubmitQuery actions.
 */
package com.vallelix.feature.search.global.drilldown.delegate

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SubmitQueryFilterFlow(private val flow: Flow<GlobalSearchTypeAction>) : Flow<GlobalSearchTypeAction.SubmitQuery> {
    override suspend fun collect(collector: FlowCollector<GlobalSearchTypeAction.SubmitQuery>) {
        // Each collect call collects the source again, so a cold source runs once per collector.
        flow.collect(SubmitQueryFilterCollector(collector))
    }
}
