/*
 * Turns the knowledge base home screen's stream of actions into a stream of results. Header-image
 * requests are answered from the active network's theme. Page actions go to the shared pages
 * delegate. Both result streams are merged into one.
 */
package com.vallelix.feature.knowledgebase.home

import javax.inject.Inject
import com.vallelix.feature.knowledgebase.pages.KnowledgeBasePagesAction
import com.vallelix.feature.knowledgebase.pages.KnowledgeBasePagesInteractorDelegate
import com.vallelix.storage.repository.network.NetworkRepositoryCo
import com.vallelix.viewmodel.rx.Action
import com.vallelix.viewmodel.rx.CoInteractor
import com.vallelix.viewmodel.rx.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge

class KnowledgeBaseHomeInteractor @Inject constructor(
    private val knowledgeBasePagesInteractorDelegate: KnowledgeBasePagesInteractorDelegate,
    private val networkRepositoryCo: NetworkRepositoryCo
) : CoInteractor<Action, Result> {
    /**
     * Both branches filter the same action flow. merge interleaves their results as they arrive,
     * so a slow header load never holds back page results.
     */
    override fun actionProcessor(action: Flow<Action>): Flow<Result> = merge(
        action.filterIsInstance<KnowledgeBaseHomeAction.LoadHeaderImage>().flatMapLatest(::loadHeaderImage),
        knowledgeBasePagesInteractorDelegate.actionProcessor(action.filterIsInstance<KnowledgeBasePagesAction>())
    )

    /**
     * Each network emitted yields a HeaderImageLoaded carrying the theme's header URL, which may
     * be null. An upstream failure is emitted once as Error and then ends this flow. A newer
     * LoadHeaderImage cancels this collection through flatMapLatest.
     */
    fun loadHeaderImage(action: KnowledgeBaseHomeAction.LoadHeaderImage): Flow<KnowledgeBaseHomeResult> = networkRepositoryCo.getActiveNetworkFlow()
        .map { KnowledgeBaseHomeResult.HeaderImageLoaded(it.theme.knowledgeBaseHomeHeaderUrl) }
        .catch<KnowledgeBaseHomeResult> { emit(KnowledgeBaseHomeResult.Error(it)) }
}
