/*
 * Emits exactly one LoadingFinished result into the collector each time it is invoked, with no
 * other work.
 */
package com.vallelix.feature.search.global.drilldown.delegate

import kotlinx.coroutines.flow.FlowCollector

internal class LoadingFinishedEmitter : suspend (FlowCollector<GlobalSearchTypeResult>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<GlobalSearchTypeResult>) {
        collector.emit(GlobalSearchTypeResult.LoadingFinished)
    }
}
