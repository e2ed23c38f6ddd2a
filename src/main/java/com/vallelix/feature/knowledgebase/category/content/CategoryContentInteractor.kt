/*
 * Turns a stream of screen actions into a stream of results for a knowledge-base category screen.
 * Page actions go to the pages delegate. Each FetchCategory action loads one category and reports
 * it together with the audience toggle. Both result streams are merged, so their results arrive
 * interleaved in the order they are produced.
 */
package com.vallelix.feature.knowledgebase.category.content

import javax.inject.Inject
import com.vallelix.feature.knowledgebase.pages.KnowledgeBasePagesAction
import com.vallelix.feature.knowledgebase.pages.KnowledgeBasePagesInteractorDelegate
import com.vallelix.feature.knowledgebase.usecase.FetchKnowledgeBaseCategoryUseCase
import com.vallelix.module.data.model.domain.toModel
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import com.vallelix.util.SharedStorageUtils
import com.vallelix.viewmodel.rx.Action
import com.vallelix.viewmodel.rx.CoInteractor
import com.vallelix.viewmodel.rx.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.merge

class CategoryContentInteractor @Inject constructor(
    private val fetchKnowledgeBaseCategoryUseCase: FetchKnowledgeBaseCategoryUseCase,
    private val knowledgeBasePagesInteractorDelegate: KnowledgeBasePagesInteractorDelegate,
    private val sharedStorageUtils: SharedStorageUtils,
    private val featureToggleRepository: FeatureToggleRepositoryCo,
) : CoInteractor<Action, Result> {

    /**
     * Read on first access and then cached for the interactor's lifetime. Because that first
     * access happens inside the fetch flow, a null stored value throws there and surfaces as an
     * Error result.
     */
    private val networkEid: String by lazy {
        sharedStorageUtils.networkEid!!
    }

    private fun fetchCategory(
        action: CategoryContentAction.FetchCategory,
    ): Flow<CategoryContentResult> = flow {
        // Takes only the current toggle snapshot, so a later toggle change does not re-emit an
        // already loaded category.
        val isAudienceEnabled = featureToggleRepository.combinedTogglesFlow.first().isAudienceEnabledInKnowledgeBase
        val category = fetchKnowledgeBaseCategoryUseCase
            .execute(networkEid, action.categoryEid)
            .let { it.toModel() }

        // Any exception thrown above, in the toggle read, the fetch or the mapping, becomes a
        // single Error result. The merged stream therefore keeps running after a failed fetch.
        emit(CategoryContentResult.CategoryLoaded(category, isAudienceEnabled))
    }.catch<CategoryContentResult> { error ->
        emit(CategoryContentResult.Error(error))
    }

    /**
     * With flatMapLatest, a new FetchCategory cancels any fetch still running, so only the latest
     * requested category produces a result.
     */
    override fun actionProcessor(action: Flow<Action>): Flow<Result> = merge(
        knowledgeBasePagesInteractorDelegate
            .actionProcessor(
                action.filterIsInstance<KnowledgeBasePagesAction>(),
            ),
        action
            .filterIsInstance<CategoryContentAction.FetchCategory>()
            .flatMapLatest { fetchCategory(it) },
    )
}
