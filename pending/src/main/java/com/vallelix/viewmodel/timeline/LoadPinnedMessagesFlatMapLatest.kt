/*
 * Acts as a latest-value transform block. Given a pair whose second element is a network id, it
 * loads pinned messages for the action's filter and group and re-emits them.
 */
package com.vallelix.viewmodel.timeline

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class LoadPinnedMessagesFlatMapLatest(
    private val interactor: TimelineInteractor,
    private val action: TimelineAction.LoadData
) : suspend (FlowCollector<TimelineResult>, Pair<*, String>) -> Unit {
    override suspend operator fun invoke(
        collector: FlowCollector<TimelineResult>,
        it: Pair<*, String>
    ) {
        val (_, networkEid) = it

        val pinnedMessages =
            interactor.loadPinnedMessages(action.feedFilter, networkEid, action.groupEid)
        collector.emitAll(pinnedMessages)
    }
}
