/*
 * Turns one Load action into the actions produced by the delegate's load flow.
 */
package com.vallelix.feature.search.global.drilldown.delegate

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class LoadFlatMapLatest(private val delegate: GlobalSearchTypeInteractorDelegate) {
    /**
     * Suspends until the delegate's flow completes, passing each of its actions to the collector
     * in order.
     */
    suspend operator fun invoke(collector: FlowCollector<GlobalSearchTypeAction>, action: GlobalSearchTypeAction.Load) =
        collector.emitAll(delegate.load(action))
}
