/*
 * Defines the closed set of timeline actions, each an Action carrying the filter, optional group
 * or user ids and other inputs it needs, so a when over TimelineAction can cover every case.
 */
package com.vallelix.viewmodel.timeline

import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.feed.FeedFilter
import com.vallelix.module.data.model.domain.feed.FeedSorting
import com.vallelix.viewmodel.rx.Action
import java.util.Date

sealed class TimelineAction : Action {

    data class LoadData(
        val feedFilter: FeedFilter,
        val groupEid: String?,
        val userEid: String?
    ) : TimelineAction()

    data class LoadComposeOptions(
        val groupEid: String?,
        val userEid: String?
    ) : TimelineAction()

    data class SelectFeedSorting(val feedSorting: FeedSorting) : TimelineAction()

    /**
     * As a plain class, not a data class, two LoadMore instances with equal fields are still
     * unequal; feedSorting and isRefreshing default to null and false.
     */
    class LoadMore(
        val feedFilter: FeedFilter,
        val feedSorting: FeedSorting? = null,
        val groupEid: String?,
        val userEid: String?,
        val loadBeforeDate: Date?,
        val isRefreshing: Boolean = false
    ) : TimelineAction()

    class Subscribe(val networkEid: String, val messageEid: String, val subscribe: Boolean) : TimelineAction()

    class OpenComposeScreen(val messageType: MessageModel.Type, val groupEid: String?, val userEid: String?) : TimelineAction()
}
