/*
 * Exposes a stream of search actions as a flow of only its NavigateToFeedback actions.
 */
package com.vallelix.feature.search.global.drilldown.delegate

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NavigateToFeedbackFilterFlow(private val flow: Flow<GlobalSearchTypeAction>) : Flow<GlobalSearchTypeAction.NavigateToFeedback> {
    override suspend fun collect(collector: FlowCollector<GlobalSearchTypeAction.NavigateToFeedback>) {
        // Each collect call collects the source again, so a cold source runs once per collector.
        flow.collect(NavigateToFeedbackFilterCollector(collector))
    }
}
