/*
 * Emits exactly one LoadingStarted result into the collector each time it is invoked, with no
 * other work.
 */
package com.vallelix.feature.search.global.drilldown.delegate

import kotlinx.coroutines.flow.FlowCollector

internal class LoadingStartedEmitter : suspend (FlowCollector<GlobalSearchTypeResult>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<GlobalSearchTypeResult>) {
        collector.emit(GlobalSearchTypeResult.LoadingStarted)
    }
}
