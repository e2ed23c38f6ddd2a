/*
 * Drives the category content screen: actions posted here go to the interactor, and the reducer
 * folds the resulting results into CategoryContentState. Page loading comes from the injected
 * pages delegate, which this class also implements by delegation. fetchCategory requests the
 * category itself, while category results and page results update separate fields of one state.
 */
package com.vallelix.feature.knowledgebase.category.content

import javax.inject.Inject
import dagger.hilt.android.lifecycle.HiltViewModel
import com.vallelix.feature.knowledgebase.KnowledgeBaseMappers
import com.vallelix.feature.knowledgebase.pages.KnowledgeBasePagesResult
import com.vallelix.feature.knowledgebase.pages.KnowledgeBasePagesViewModelDelegate
import com.vallelix.util.Logger
import com.vallelix.viewmodel.coroutines.CoViewModel
import com.vallelix.viewmodel.rx.Action
import com.vallelix.viewmodel.rx.OneShot
import com.vallelix.viewmodel.rx.Result

@HiltViewModel
class CategoryContentViewModel @Inject constructor(
    interactor: CategoryContentInteractor,
    private val knowledgeBasePagesViewModelDelegate: KnowledgeBasePagesViewModelDelegate.Impl,
    private val knowledgeBaseMappers: KnowledgeBaseMappers,
    private val logger: Logger
) : CoViewModel<Action, Result, CategoryContentState>(interactor), KnowledgeBasePagesViewModelDelegate by knowledgeBasePagesViewModelDelegate {

    init {
        // Routes the delegate's actions through this view model's postAction, so page loads reach
        // this interactor and reducer.
        knowledgeBasePagesViewModelDelegate.postAction = ::postAction
    }

    /**
     * Starting state before any result: no category, no pages and no error, with isEmpty false
     * until a page result sets it.
     */
    override fun getDefaultState(): CategoryContentState {
        return CategoryContentState(
            isLoading = false,
            error = OneShot.empty(),
            hasMore = false,
            isRefreshing = false,
            knowledgeBasePages = emptyList(),
            isEmpty = false,
            category = null,
            isAudienceEnabled = false
        )
    }

    /**
     * Page results replace the tile list rather than appending to it. For example, LoadingStarted
     * with isRefreshing false and shouldShowLoading true sets isLoading and clears the tiles, so
     * loadingState is Loading. LoadingFinished then clears both flags and takes hasMore.
     */
    override fun stateReducer(): (CategoryContentState, Result) -> CategoryContentState = { state, result ->
        when (result) {
            is KnowledgeBasePagesResult.KnowledgeBasePagesLoaded -> state.copy(
                knowledgeBasePages = result.pages.map {
                    knowledgeBaseMappers.mapToPageTileUiModel(it)
                },
                isEmpty = result.pages.isEmpty()
            )

            is KnowledgeBasePagesResult.LoadingFinished -> state.copy(
                isLoading = false, hasMore = result.hasMore, isRefreshing = false
            )

            is KnowledgeBasePagesResult.LoadingStarted -> state.copy(
                isLoading = !result.isRefreshing,
                isRefreshing = result.isRefreshing,
                knowledgeBasePages = if (result.shouldShowLoading) emptyList() else state.knowledgeBasePages
            )

            is KnowledgeBasePagesResult.Error -> state.copy(error = OneShot(result.error))
            is CategoryContentResult.Error -> state.copy(error = OneShot(result.error))
            is CategoryContentResult.CategoryLoaded -> state.copy(
                category = knowledgeBaseMappers.mapToCategoryUiModel(result.category),
                isAudienceEnabled = result.isAudienceEnabled
            )

            else -> {
                // Results with no branch here are reported and leave the state unchanged.
                logger.report("Unhandled result: ${result.javaClass.simpleName}")
                state
            }
        }
    }

    fun fetchCategory(categoryEid: String) {
        // The reducer takes category and isAudienceEnabled from CategoryLoaded results and error
        // from CategoryContentResult.Error.
        postAction(CategoryContentAction.FetchCategory(categoryEid))
    }
}
