/*
 * Adapts a flow of network eids into a Boolean flow, running the mapping lazily each time the
 * adapter is collected.
 */
package com.vallelix.viewmodel.timeline

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Maps each network eid to whether the action's user owns the resolved container.
internal class TimelineInteractorSubscribeToDataFlowMap(
    private val flow: Flow<String>,
    private val action: TimelineAction.LoadData,
    private val interactor: TimelineInteractor,
) : Flow<Boolean> {
    override suspend fun collect(
        collector: FlowCollector<Boolean>,
    ) = flow.collect {
        // Emits true only when getContainerEid, given the action's filter, user, group and emitted
        // eid, returns the action's userEid; a null userEid matches only a null result.
        collector.emit(
            action.userEid == interactor.getContainerEid(
                action.feedFilter,
                action.userEid,
                action.groupEid,
                it,
            ),
        )
    }
}
