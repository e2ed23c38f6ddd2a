/*
 * Results reported during a page load: loading has started, loading has finished with a flag for
 * whether more pages remain, the load failed with a throwable, or page models were delivered.
 */
package com.vallelix.feature.knowledgebase.pages

import com.vallelix.module.data.model.domain.PageModel
import com.vallelix.viewmodel.rx.Result

sealed class KnowledgeBasePagesResult : Result {

    data class LoadingStarted(
        val isRefreshing: Boolean,
        val shouldShowLoading: Boolean = false
    ) : KnowledgeBasePagesResult()

    data class LoadingFinished(
        val hasMore: Boolean
    ) : KnowledgeBasePagesResult()

    data class Error(val error: Throwable) : KnowledgeBasePagesResult()

    data class KnowledgeBasePagesLoaded(
        val pages: List<PageModel>
    ) : KnowledgeBasePagesResult()
}
