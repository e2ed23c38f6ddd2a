/*
 * Catch handler for pinned-message loading that turns any thrown error into a loading-failed
 * result tagged with the stored feed filter.
 */
package com.vallelix.viewmodel.timeline

import com.vallelix.module.data.model.domain.feed.FeedFilter

import kotlinx.coroutines.flow.FlowCollector

internal class LoadPinnedMessagesCatch(
    private val feedFilter: FeedFilter
) : suspend (FlowCollector<TimelineResult>, Throwable) -> Unit {
    override suspend operator fun invoke(collector: FlowCollector<TimelineResult>, e: Throwable) {
        collector.emit(TimelineResult.LoadingFailed(feedFilter, e))
    }
}
