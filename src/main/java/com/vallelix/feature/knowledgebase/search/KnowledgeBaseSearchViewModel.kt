/*
 * Turns knowledge base search actions into one search screen state. Each public method posts an
 * action to the interactor given to CoViewModel, and the results it emits are folded by the
 * reducer into the state, starting from the default state. When the view model is cleared, it
 * drops the search results cached under the search use case's repository key.
 */
package com.vallelix.feature.knowledgebase.search

import javax.inject.Inject
import dagger.hilt.android.lifecycle.HiltViewModel
import com.vallelix.feature.knowledgebase.KnowledgeBaseMappers
import com.vallelix.feature.knowledgebase.usecase.KnowledgeBaseSearchUseCase
import com.vallelix.storage.repository.knowledgebase.KnowledgeBasePagesRepository
import com.vallelix.viewmodel.coroutines.CoViewModel
import com.vallelix.viewmodel.rx.Action
import com.vallelix.viewmodel.rx.Result

@HiltViewModel
internal class KnowledgeBaseSearchViewModel @Inject constructor(
    private val knowledgeBaseMappers: KnowledgeBaseMappers,
    private val knowledgeBasePagesRepository: KnowledgeBasePagesRepository,
    interactor: KnowledgeBaseSearchInteractor
) : CoViewModel<Action, Result, KnowledgeBaseSearchState>(interactor) {

    override fun getDefaultState(): KnowledgeBaseSearchState =
        KnowledgeBaseSearchState(
            pages = emptyList(),
            isLoading = false,
            isLastPage = false,
            isInitialScreen = false,
            isEmptyContent = false,
            error = null
        )

    /**
     * LoadingSucceed replaces the page list rather than appending to it. An empty query with no
     * results marks the initial screen, while a non-empty query with no results marks empty
     * content; for example, query "" with 0 results gives isInitialScreen true and isEmptyContent
     * false. Result types not listed leave the state unchanged.
     */
    override fun stateReducer(): (KnowledgeBaseSearchState, Result) -> KnowledgeBaseSearchState =
        { state, result ->
            when (result) {
                is KnowledgeBaseSearchResult.LoadingSucceed ->
                    state.copy(
                        pages = result.results.map { knowledgeBaseMappers.mapToPageTileUiModel(it) },
                        isInitialScreen = result.query.isEmpty() && result.results.isEmpty(),
                        isEmptyContent = result.query.isNotEmpty() && result.results.isEmpty(),
                        error = null
                    )
                is KnowledgeBaseSearchResult.HasMoreChanges -> state.copy(isLastPage = !result.hasMore)
                // Loading start and finish only toggle isLoading, and an Error result also sets it
                // false, so a failed load still ends the loading state.
                KnowledgeBaseSearchResult.LoadingStarted -> state.copy(isLoading = true)
                KnowledgeBaseSearchResult.LoadingFinished -> state.copy(isLoading = false)
                is KnowledgeBaseSearchResult.Error ->
                    state.copy(
                        error = result.error,
                        isInitialScreen = false,
                        isEmptyContent = false,
                        isLoading = false
                    )
                else -> state
            }
        }

    fun subscribe() = postAction(KnowledgeBaseSearchAction.Subscribe)

    fun load() = postAction(KnowledgeBaseSearchAction.Load)

    fun loadMore(offset: Int) = postAction(KnowledgeBaseSearchAction.LoadMore(offset))

    /**
     * A null query is sent as an empty string, which the reducer treats as the initial screen when
     * no results come back.
     */
    fun submitQuery(query: String?) = postAction(KnowledgeBaseSearchAction.SubmitQuery(query.orEmpty()))

    fun clear() = postAction(KnowledgeBaseSearchAction.Clear)

    override fun onCleared() {
        // This runs before super so the shared pages repository drops the cached search results
        // once this screen's view model is gone.
        knowledgeBasePagesRepository.clearPages(KnowledgeBaseSearchUseCase.SEARCHED_PAGES_REPOSITORY_KEY)
        super.onCleared()
    }
}
