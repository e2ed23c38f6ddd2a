/*
 * Latest-value transform block for load-more. It receives a network id and re-emits everything
 * from a fresh cold flow built on LoadTimelineProducer with that id.
 */
package com.vallelix.viewmodel.timeline

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

class LoadTimelineFlatMapLatest(
    private val action: TimelineAction.LoadMore,
    private val interactor: TimelineInteractor
) : suspend (FlowCollector<TimelineResult>, String) -> Unit {
    override suspend operator fun invoke(collector: FlowCollector<TimelineResult>, it: String) {
        collector.emitAll(
            flow(LoadTimelineProducer(action, interactor, it))
        )
    }
}
