/*
 * Reports a failed load-more by emitting LoadingFailed with the action's feed filter and error.
 */
package com.vallelix.viewmodel.timeline

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun emitLoadingFailed(
    action: TimelineAction.LoadMore,
    collector: FlowCollector<TimelineResult>,
    e: Throwable,
) = collector.emit(TimelineResult.LoadingFailed(action.feedFilter, e))
