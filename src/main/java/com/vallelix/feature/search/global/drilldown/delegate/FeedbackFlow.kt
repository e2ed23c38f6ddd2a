/*
 * Maps a flow of feature-toggle models to a Boolean flow, running the upstream through
 * FeedbackFlowCollector on every collection.
 */
package com.vallelix.feature.search.global.drilldown.delegate

import com.vallelix.storage.repository.featuretoggle.FeatureToggleModel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FeedbackFlow(
    private val flow: Flow<FeatureToggleModel>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(FeedbackFlowCollector(collector))
    }
}
