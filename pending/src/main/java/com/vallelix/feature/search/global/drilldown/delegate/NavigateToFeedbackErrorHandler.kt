/*
 * Reports a failure on the feedback path by emitting it, wrapped in GlobalSearchTypeResult.Error,
 * to the same collector.
 */
package com.vallelix.feature.search.global.drilldown.delegate

import kotlinx.coroutines.flow.FlowCollector

internal class NavigateToFeedbackErrorHandler : suspend FlowCollector<GlobalSearchTypeResult>.(Throwable) -> Unit {
    override suspend operator fun invoke(collector: FlowCollector<GlobalSearchTypeResult>, e: Throwable) = collector.emit(GlobalSearchTypeResult.Error(e))
}
