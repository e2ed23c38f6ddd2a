/*
 * Actions that a view model can post for knowledge base pages: subscribing to stored page data, or
 * fetching one window of pages.
 */
package com.vallelix.feature.knowledgebase.pages

import com.vallelix.viewmodel.rx.Action

sealed class KnowledgeBasePagesAction : Action {
    data class SubscribeToData(val categoryEid: String? = null) : KnowledgeBasePagesAction()
    data class FetchKnowledgeBasePages(
        val categoryEid: String? = null,
        val offset: Int,
        val limit: Int,
        val isRefreshing: Boolean = false,
        val sortParams: Map<String, String>
    ) : KnowledgeBasePagesAction()
}
