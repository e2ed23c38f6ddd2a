/*
 * Produces the results of one load-more request. It emits a started event, resolves the sort order
 * and runs the timeline use case up to the load-before date. It then waits briefly and emits a
 * finished event carrying what was loaded.
 */
package com.vallelix.viewmodel.timeline

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first

internal class LoadTimelineProducer(
    private val action: TimelineAction.LoadMore,
    private val interactor: TimelineInteractor,
    private val networkEid: String
) : suspend (FlowCollector<TimelineResult>) -> Unit {
    override suspend operator fun invoke(collector: FlowCollector<TimelineResult>) {
        collector.emit(TimelineResult.LoadingStarted(action.feedFilter, action.isRefreshing))

        // falls back to the stored sorting when the action has none
        val sortOrder = action.feedSorting ?: interactor.timelineRepository.getFeedSortingFlow().first()

        // Suspends until the use case returns; if it throws, the finished event is never emitted
        // and the exception leaves invoke.
        val loaded = interactor.loadTimelineUseCase.execute(
            action.feedFilter,
            sortOrder,
            networkEid,
            action.groupEid,
            action.userEid,
            toDate = action.loadBeforeDate
        )

        // short pause before reporting the result
        delay(CONTENT_LOADING_DELAY)
        collector.emit(TimelineResult.LoadingFinished(action.feedFilter, loaded))
    }

    companion object {
        /**
         * Milliseconds, as passed to delay.
         */
        private const val CONTENT_LOADING_DELAY = 200L
    }
}
