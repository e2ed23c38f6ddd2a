/*
 * Pairs each search model coming from upstream with the network query current at that moment, read
 * from the delegate's queryStateFlow, and forwards the pair.
 */
package com.vallelix.feature.search.global.drilldown.delegate

import com.vallelix.usecase.model.SearchModel

import kotlinx.coroutines.flow.FlowCollector

internal class SubscribeCollector<T>(
    private val collector: FlowCollector<Pair<NetworkQuery, SearchModel>>,
    private val delegate: GlobalSearchTypeInteractorDelegate
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // A value that is not a SearchModel fails this cast.
        val model = value as SearchModel
        collector.emit(delegate.queryStateFlow.value to model)
    }
}
