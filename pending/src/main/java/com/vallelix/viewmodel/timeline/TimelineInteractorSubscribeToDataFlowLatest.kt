/*
 * Emits timeline results for a LoadData action: with permission, a restricted-timeline check gates
 * the data subscription and restarts it on each new check result; without permission, data is
 * subscribed directly.
 */
package com.vallelix.viewmodel.timeline

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.transformLatest

internal suspend fun TimelineInteractor.subscribeToDataFlowLatest(
    collector: FlowCollector<TimelineResult>,
    hasPermission: Boolean,
    action: TimelineAction.LoadData,
) {
    val flow = if (hasPermission) {
        // A permitted action must carry a userEid, or the non-null assertion throws.
        val userEid = action.userEid!!
        checkForRestrictedTimeline(userEid).transformLatest {
            val fallback = returnRestrictedOr(it) { subscribeToData(action) }
            emitAll(fallback)
        }
    } else {
        subscribeToData(action)
    }
    collector.emitAll(flow)
}
