/*
 * Forwards only the searchFeedback flag of each FeatureToggleModel; a value of any other type
 * throws ClassCastException.
 */
package com.vallelix.feature.search.global.drilldown.delegate

import com.vallelix.storage.repository.featuretoggle.FeatureToggleModel

import kotlinx.coroutines.flow.FlowCollector

class FeedbackFlowCollector<T>(
    private val collector: FlowCollector<Boolean>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        value as FeatureToggleModel
        collector.emit(value.searchFeedback)
    }
}
