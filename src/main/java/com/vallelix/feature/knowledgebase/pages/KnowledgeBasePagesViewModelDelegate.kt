/*
 * Turns view model calls into KnowledgeBasePagesAction objects and hands them to the postAction
 * callback. Fetch and refresh both post FetchKnowledgeBasePages. A refresh differs by always
 * starting at offset 0 and marking the request as refreshing. When no limit is passed, five is
 * used.
 */
package com.vallelix.feature.knowledgebase.pages

import com.vallelix.feature.knowledgebase.pages.KnowledgeBasePagesAction.FetchKnowledgeBasePages
import com.vallelix.feature.knowledgebase.pages.KnowledgeBasePagesAction.SubscribeToData
import javax.inject.Inject

interface KnowledgeBasePagesViewModelDelegate {
    fun subscribeToData(categoryEid: String? = null)
    fun fetchPages(
        categoryEid: String? = null,
        offset: Int,
        limit: Int = 5,
        sortParams: Map<String, String>
    )

    fun refreshPages(
        categoryEid: String? = null,
        limit: Int = 5,
        sortParams: Map<String, String>
    )

    class Impl @Inject constructor() : KnowledgeBasePagesViewModelDelegate {

        // This must be assigned before any method is called; otherwise reading this lateinit
        // property throws UninitializedPropertyAccessException.
        lateinit var postAction: (KnowledgeBasePagesAction) -> Unit

        override fun subscribeToData(categoryEid: String?) =
            postAction(SubscribeToData(categoryEid))

        override fun fetchPages(
            categoryEid: String?,
            offset: Int,
            limit: Int,
            sortParams: Map<String, String>
        ) {
            // Paging loads are not refreshes, so the flag is always false here.
            val isRefreshing = false
            postAction(
                FetchKnowledgeBasePages(
                    categoryEid,
                    offset,
                    limit,
                    isRefreshing,
                    sortParams
                )
            )
        }

        override fun refreshPages(
            categoryEid: String?,
            limit: Int,
            sortParams: Map<String, String>
        ) {
            val isRefreshing = true
            // A refresh reloads from the start, so the offset is fixed at 0 while the limit stays
            // as given.
            val offset = 0
            postAction(
                FetchKnowledgeBasePages(
                    categoryEid,
                    offset,
                    limit,
                    isRefreshing,
                    sortParams
                )
            )
        }
    }
}
