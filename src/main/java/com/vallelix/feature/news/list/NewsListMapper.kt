/*
 * Turns stored news messages into NewsModel rows, keeping their order and dropping any message
 * whose legacy conversion is not a NewsModel.
 */
package com.vallelix.feature.news.list

import com.vallelix.module.data.model.api.response.MessageResponse
import com.vallelix.module.data.model.domain.NewsModel
import com.vallelix.module.data.model.domain.fromLegacy
import javax.inject.Inject

/** The rows of the news list: the stored news items, in their order, as the news tiles show them. */
class NewsListMapper @Inject constructor() {

    fun map(news: List<MessageResponse>): List<NewsModel> = news.mapNotNull { it.fromLegacy() as? NewsModel }
}
