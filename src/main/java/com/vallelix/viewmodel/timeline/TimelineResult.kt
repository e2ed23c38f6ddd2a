/*
 * Sealed family of Result values describing timeline events; the loading outcomes each carry the
 * FeedFilter they belong to, so a consumer can match the start, success, failure and finish of one
 * filter's load.
 */
package com.vallelix.viewmodel.timeline

import com.vallelix.module.data.model.api.response.NetworkResponse
import com.vallelix.module.data.model.api.response.PronounsResponse
import com.vallelix.module.data.model.domain.GroupModel
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.feed.FeedFilter
import com.vallelix.module.data.model.domain.feed.FeedSorting
import com.vallelix.storage.repository.featuretoggle.FeatureToggleModel
import com.vallelix.usecase.ComposeOption
import com.vallelix.viewmodel.rx.Result

sealed class TimelineResult : Result {

    data object FeedSortingSelected : TimelineResult()

    data class LoadingStarted(val feedFilter: FeedFilter, val isRefreshing: Boolean) : TimelineResult()

    /**
     * Regular and pinned messages arrive as separate lists, while activeUserEid, group and
     * pronounsList are nullable and may be absent even on success.
     */
    data class LoadingSucceed(
        val feedFilter: FeedFilter,
        val feedSorting: FeedSorting,
        val items: List<MessageModel>,
        val pinnedItems: List<MessageModel>,
        val activeUserEid: String?,
        val group: GroupModel?,
        val featureToggleModel: FeatureToggleModel,
        val networkResponse: NetworkResponse,
        val pronounsList: List<PronounsResponse.Options>?,
    ) : TimelineResult()

    /**
     * The Throwable is kept as received, paired with the filter whose load failed.
     */
    data class LoadingFailed(val feedFilter: FeedFilter, val throwable: Throwable) : TimelineResult()

    /**
     * hasMore is reported separately from LoadingSucceed.
     */
    data class LoadingFinished(val feedFilter: FeedFilter, val hasMore: Boolean) : TimelineResult()

    data class ComposeOptions(val composeOptions: List<ComposeOption>) : TimelineResult()

    data class TimelineRestricted(val restriction: TimelineRestriction) : TimelineResult()
}
