/*
 * Turns a stream of UI actions into a stream of results for a knowledge base categories screen.
 * actionProcessor splits incoming actions by type. Fetch actions call the use case, and subscribe
 * actions map repository category lists to models. Expand actions echo the chosen category, and
 * pages actions go to the pages delegate. Each typed branch uses flatMapLatest, so a newer action
 * of the same type cancels that type's unfinished flow.
 */
package com.vallelix.feature.knowledgebase.category.navigation

import javax.inject.Inject
import com.vallelix.feature.knowledgebase.pages.KnowledgeBasePagesAction
import com.vallelix.feature.knowledgebase.pages.KnowledgeBasePagesInteractorDelegate
import com.vallelix.feature.knowledgebase.usecase.FetchKnowledgeBaseCategoriesUseCase
import com.vallelix.module.data.model.domain.toModel
import com.vallelix.storage.repository.knowledgebase.KnowledgeBaseCategoriesRepository
import com.vallelix.util.SharedStorageUtils
import com.vallelix.viewmodel.rx.Action
import com.vallelix.viewmodel.rx.CoInteractor
import com.vallelix.viewmodel.rx.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onStart

class KnowledgeBaseCategoriesInteractor @Inject constructor(
    private val knowledgeBasePagesInteractorDelegate: KnowledgeBasePagesInteractorDelegate,
    private val fetchKnowledgeBaseCategoriesUseCase: FetchKnowledgeBaseCategoriesUseCase,
    private val knowledgeBaseCategoriesRepository: KnowledgeBaseCategoriesRepository,
    private val sharedStorageUtils: SharedStorageUtils
) : CoInteractor<Action, Result> {

    /**
     * Read once, on first use, then cached. If sharedStorageUtils.networkEid is null at that
     * moment, the !! throws.
     */
    private val networkEid by lazy { sharedStorageUtils.networkEid!! }

    fun fetchKnowledgeBaseCategories(action: KnowledgeBaseCategoriesAction.FetchKnowledgeBaseCategories): Flow<KnowledgeBaseCategoriesResult> {
        return flow {
            val result = fetchKnowledgeBaseCategoriesUseCase.execute(
                networkEid,
                action.categoryEid,
                action.offset
            )
            emit(KnowledgeBaseCategoriesResult.LoadingFinished(result))
        }
            .onStart<KnowledgeBaseCategoriesResult> { emit(KnowledgeBaseCategoriesResult.LoadingStarted(true)) }
            .catch { error -> emit(KnowledgeBaseCategoriesResult.Error(error)) }
    }

    fun subscribeToData(action: KnowledgeBaseCategoriesAction.SubscribeToData): Flow<KnowledgeBaseCategoriesResult> {
        // A null categoryEid falls back to networkEid, so both cases query the same repository
        // method.
        val categoriesFlow = action.categoryEid?.let {
            knowledgeBaseCategoriesRepository.getCategoriesByEidFlow(it)
        } ?: knowledgeBaseCategoriesRepository.getCategoriesByEidFlow(networkEid)

        return categoriesFlow.map { categories ->
            KnowledgeBaseCategoriesResult.KnowledgeBaseCategoriesLoaded(
                categories.map { category -> category.toModel() }
            )
        }.catch<KnowledgeBaseCategoriesResult> { error ->
            emit(KnowledgeBaseCategoriesResult.Error(error))
        }
    }

    override fun actionProcessor(action: Flow<Action>): Flow<Result> {
        return merge(
            action.filterIsInstance<KnowledgeBaseCategoriesAction.FetchKnowledgeBaseCategories>().flatMapLatest { fetchKnowledgeBaseCategories(it) },
            action.filterIsInstance<KnowledgeBaseCategoriesAction.SubscribeToData>().flatMapLatest { subscribeToData(it) },
            action.filterIsInstance<KnowledgeBaseCategoriesAction.SetExpandedCategory>().flatMapLatest {
                flowOf(KnowledgeBaseCategoriesResult.OnExpandedCategoryChanged(it.category))
            },
            knowledgeBasePagesInteractorDelegate.actionProcessor(action.filterIsInstance<KnowledgeBasePagesAction>())
        )
    }
}
