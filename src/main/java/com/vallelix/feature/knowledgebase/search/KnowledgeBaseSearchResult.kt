/*
 * Defines the outcomes that search work reports as Result values. These are markers for the start
 * and end of loading, a page of hits with its query and hit count, a failure, and a change in
 * whether more pages exist.
 */
package com.vallelix.feature.knowledgebase.search

import com.vallelix.module.data.model.domain.PageModel
import com.vallelix.viewmodel.rx.Result

internal sealed class KnowledgeBaseSearchResult : Result {

    data object LoadingStarted : KnowledgeBaseSearchResult()

    data object LoadingFinished : KnowledgeBaseSearchResult()

    data class LoadingSucceed(
        val query: String,
        val results: List<PageModel>,
        val numberOfHits: Int,
    ) : KnowledgeBaseSearchResult()

    data class Error(
        val error: Throwable,
    ) : KnowledgeBaseSearchResult()

    data class HasMoreChanges(
        val hasMore: Boolean,
    ) : KnowledgeBaseSearchResult()
}
