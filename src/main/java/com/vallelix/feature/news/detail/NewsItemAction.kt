/*
 * Actions the news detail screen posts to load an item, optionally translated or refreshed, and to
 * acknowledge reading it.
 */
package com.vallelix.feature.news.detail

import com.vallelix.viewmodel.rx.Action

sealed class NewsItemAction : Action {
    data class LoadDataAndRead(val messageEid: String, val withTranslation: Boolean, val isRefreshing: Boolean) :
        NewsItemAction()

    data class AcknowledgeRead(val messageEid: String) : NewsItemAction()
}
