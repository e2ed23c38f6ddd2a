/*
 * Exposes timeline messages and the feed sort order as flows. Timeline lists are re-read from the
 * database each time the global update trigger emits. The sort order is stored in shared
 * preferences and mirrored in a replaying shared flow, which is seeded when the repository is
 * constructed.
 */
package com.vallelix.storage.repository

import javax.inject.Inject
import androidx.core.content.edit
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.feed.FeedSorting
import com.vallelix.module.data.model.domain.fromLegacy
import com.vallelix.storage.IDBHandler
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

class TimelineRepository @Inject constructor(
    private val dbHandler: IDBHandler,
    private val dbUpdateTrigger: DBUpdateTrigger,
    private val sharedPreferenceRepository: SharedPreferenceRepository
) {
    /**
     * A replay of one gives late collectors the current sort at once, and the extra buffer slot
     * gives tryEmit room to succeed without suspending.
     */
    private val feedSortingFlow: MutableSharedFlow<FeedSorting> = MutableSharedFlow(1, 1)

    init {
        val sharedPreferences = sharedPreferenceRepository.getSharedPreferences()
        // A missing key falls back to ACTIVITY, but a stored string that matches no FeedSorting
        // name makes valueOf throw.
        val feedSort = FeedSorting.valueOf(
            sharedPreferences.getString(FEED_SORT_KEY, FeedSorting.ACTIVITY.name) ?: FeedSorting.ACTIVITY.name
        )
        feedSortingFlow.tryEmit(feedSort)
    }

    fun getTimelineFlow(eid: String, isUserTimeline: Boolean): Flow<List<MessageModel>> =
        dbUpdateTrigger.getUpdateTriggerFlow(DBUpdateTriggerIndex.Global)
            .map {
                // Every trigger reloads the whole container and drops messages whose fromLegacy
                // conversion returns null. The second argument is the negation of isUserTimeline.
                dbHandler.getAllMessagesByContainer(eid, !isUserTimeline)
                    .mapNotNull { it.fromLegacy() }
            }
            .distinctUntilChanged()

    fun getFeedSortingFlow(): Flow<FeedSorting> =
        feedSortingFlow
            .asSharedFlow()
            .distinctUntilChanged()

    fun saveFeedSorting(feedSorting: FeedSorting) {
        val sharedPreferences = sharedPreferenceRepository.getSharedPreferences()
        sharedPreferences.edit {
            putString(FEED_SORT_KEY, feedSorting.name)
        }
        // The new value is saved first and then pushed. Because getFeedSortingFlow applies
        // distinctUntilChanged, collectors see nothing if the same value is saved again.
        feedSortingFlow.tryEmit(feedSorting)
    }

    private companion object {
        const val FEED_SORT_KEY = "feed_sorting_key"
    }
}
