/*
 * Saves a new feed sorting and, only when it differs from the stored one, empties the cached
 * messages of every filter's timeline container for the given eid.
 */
package com.vallelix.usecase.feed

import javax.inject.Inject
import com.vallelix.module.data.model.domain.feed.FeedFilter
import com.vallelix.module.data.model.domain.feed.FeedSorting
import com.vallelix.storage.IDBHandler
import com.vallelix.storage.repository.TimelineRepository
import kotlinx.coroutines.flow.firstOrNull

class SelectFeedSortingUseCase @Inject constructor(
    private val dbHandler: IDBHandler,
    private val timelineRepository: TimelineRepository,
) {
    suspend operator fun invoke(eid: String, sorting: FeedSorting) {
        val oldSorting = timelineRepository.getFeedSortingFlow().firstOrNull()

        // An empty flow gives null, which never equals the non-null requested sorting, so the
        // first selection always saves and clears.
        if (sorting == oldSorting) return

        timelineRepository.saveFeedSorting(sorting)

        // Clear every cached filtered timeline so it is reloaded with the new sorting
        FeedFilter.entries
            .map { FeedFilter.getTimelineContainerId(it, eid) }
            .forEach {
                dbHandler.saveMessages(emptyList(), it)
            }
    }
}
