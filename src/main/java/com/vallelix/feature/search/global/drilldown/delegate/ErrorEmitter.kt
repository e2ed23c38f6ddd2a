/*
 * Turns a caught throwable into a GlobalSearchTypeResult.Error and emits it, so failures reach the
 * collector as ordinary results.
 */
package com.vallelix.feature.search.global.drilldown.delegate

import kotlinx.coroutines.flow.FlowCollector

internal class ErrorEmitter : suspend (FlowCollector<GlobalSearchTypeResult>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<GlobalSearchTypeResult>, it: Throwable) {
        collector.emit(GlobalSearchTypeResult.Error(it))
    }
}
