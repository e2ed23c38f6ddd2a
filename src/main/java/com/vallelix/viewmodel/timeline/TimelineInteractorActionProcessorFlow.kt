/*
 * Forwards every result of selectFeedSorting for the sorting action to the collector, suspending
 * until that flow completes.
 */
package com.vallelix.viewmodel.timeline

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal suspend fun TimelineInteractor.emitSelectedFeedSorting(
    collector: FlowCollector<TimelineResult>,
    action: TimelineAction.SelectFeedSorting
) {
    collector.emitAll(selectFeedSorting(action))
}
