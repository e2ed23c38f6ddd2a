/*
 * Lists the requests that the knowledge base search logic accepts as Action values, as a sealed
 * hierarchy so handlers can match every case.
 */
package com.vallelix.feature.knowledgebase.search

import com.vallelix.viewmodel.rx.Action

internal sealed class KnowledgeBaseSearchAction : Action {

    data object Subscribe : KnowledgeBaseSearchAction()
    data object Load : KnowledgeBaseSearchAction()
    data class LoadMore(val offset: Int) : KnowledgeBaseSearchAction()
    data object Clear : KnowledgeBaseSearchAction()
    /**
     * The query is nullable, so a submit may carry no text.
     */
    data class SubmitQuery(val query: String?) : KnowledgeBaseSearchAction()
}
