/*
 * Acts as the latest-value transform block for a load-more action. From a pair carrying a network
 * id, it chooses which timeline flow to run and forwards every result of that flow to the
 * collector.
 */
package com.vallelix.viewmodel.timeline

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.transformLatest

class LoadDataFlatMapLatest(
    private val action: TimelineAction.LoadMore,
    private val interactor: TimelineInteractor
) : suspend (FlowCollector<TimelineResult>, Pair<*, String>) -> Unit {
    override suspend operator fun invoke(
        collector: FlowCollector<TimelineResult>,
        it: Pair<*, String>
    ) {
        val (_, networkEid) = it

        // the user's own timeline is first checked for restrictions
        val loadTimelineFlow = if (action.userEid == interactor.getContainerEid(
                action.feedFilter, action.userEid, action.groupEid, networkEid
            )
        ) {
            // transformLatest cancels any restricted-load block still running whenever a newer
            // restriction value arrives.
            interactor.checkForRestrictedTimeline(action.userEid).transformLatest(
                LoadDataRestrictedFlatMapLatest(interactor, action)
            )
        } else {
            interactor.loadTimeline(action)
        }

        collector.emitAll(loadTimelineFlow)
    }
}
