/*
 * Maps each upstream String to the timeline-update stream for the group and user carried in a
 * LoadData action, relaying every emitted update to the given collector.
 */
package com.vallelix.viewmodel.timeline

import com.vallelix.extensions.toTypedFlow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal class TimelineInteractorFlatMapLatestTransform(
    private val interactor: TimelineInteractor,
    private val action: TimelineAction.LoadData
) {

    /**
     * The incoming string is the first argument to execute; emitAll suspends this call until the
     * update flow completes or the collecting coroutine is cancelled.
     */
    suspend operator fun invoke(collector: FlowCollector<Any?>, it: String) {
        val groupEid = action.groupEid
        val activeUserEid = action.userEid

        // Forward timeline updates for the latest upstream value
        collector.emitAll(
            interactor.listenForTimelineUpdatesUseCase.execute(
                it,
                groupEid,
                activeUserEid
            ).toTypedFlow()
        )
    }
}
