/*
 * Fetches one page of timeline messages, optionally bounded by dates, and stores them locally
 * under a container id. The request parameters are built from the feed filter and sorting. The
 * result is saved through one of two database calls, depending on whether any date bound was
 * given. It returns whether a full page came back, which signals that more may be loadable.
 */
package com.vallelix.usecase

import com.vallelix.api.webservice.VallelixServiceCo
import com.vallelix.module.data.model.api.response.MessageResponse
import com.vallelix.module.data.model.domain.feed.FeedFilter
import com.vallelix.module.data.model.domain.feed.FeedSorting
import com.vallelix.storage.IDBHandler
import com.vallelix.util.DateUtil
import java.util.Date

class LoadTimelineUseCase(
    private val vallelixService: VallelixServiceCo,
    private val dbHandler: IDBHandler,
    private val dateUtil: DateUtil
) {

    suspend fun execute(
        filter: FeedFilter,
        sorting: FeedSorting,
        networkEid: String?,
        groupEid: String?,
        userEid: String?,
        fromDate: Date? = null,
        toDate: Date? = null
    ): Boolean {
        val fromDateAsIso = dateUtil.formatAsIso8601US(fromDate)
        val toDateAsIso = dateUtil.formatAsIso8601US(toDate)

        // For NEWS with NEWEST sorting, this map holds type, status and bubbling. ALL_POSTS with
        // any other sorting leaves it empty.
        val filterParams = mutableMapOf<String, String>().apply {
            if (filter != FeedFilter.ALL_POSTS) {
                this["type"] = filter.stringValue
            }

            if (filter == FeedFilter.NEWS) {
                this["status"] = MessageResponse.Status.PUBLISHED.value
            }

            if (sorting == FeedSorting.NEWEST) {
                this["bubbling"] = false.toString()
            }
        }

        // A null response is treated as no messages.
        val messages = vallelixService.getTimeline(
            networkEid,
            fromDateAsIso,
            toDateAsIso,
            userEid,
            groupEid,
            count = MESSAGES_PER_LOAD,
            filter = filterParams
        )?.messages ?: emptyList()

        // The container is the group if given, otherwise the user, otherwise an id derived from
        // the filter and network.
        val containerId = groupEid ?: userEid ?: FeedFilter.getTimelineContainerId(filter, networkEid)

        // An unbounded load goes through saveMessages. A load with either date bound goes through
        // addMessages.
        if (fromDate == null && toDate == null) {
            dbHandler.saveMessages(messages, containerId)
        } else {
            dbHandler.addMessages(messages, containerId)
        }

        // Receiving 10 messages means another page may exist. With 7, this returns false.
        return messages.size >= MESSAGES_PER_LOAD
    }

    companion object {
        private const val MESSAGES_PER_LOAD = 10
    }
}
