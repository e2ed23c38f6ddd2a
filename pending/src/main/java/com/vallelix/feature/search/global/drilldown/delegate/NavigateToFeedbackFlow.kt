/*
 * Wraps an upstream flow so that each collect runs the upstream again through a
 * NavigateToFeedbackCollector, which turns every upstream value into a Feedback navigation.
 */
package com.vallelix.feature.search.global.drilldown.delegate

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class NavigateToFeedbackFlow(private val upstream: Flow<Any?>) : Flow<GlobalSearchTypeResult> {
    override suspend fun collect(collector: FlowCollector<GlobalSearchTypeResult>) {
        upstream.collect(NavigateToFeedbackCollector(collector))
    }
}
