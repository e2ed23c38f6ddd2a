/*
 * Drives the knowledge base category navigator. Public methods post actions into the CoViewModel
 * pipeline built on the interactor, and each result that comes back passes through stateReducer to
 * yield a new KnowledgeBaseCategoriesState. Page loading is handled by a delegate that shares this
 * view model's postAction, so page results reach the same reducer. Category results and page
 * results update separate fields. Any unrecognised result is reported and leaves the state
 * unchanged.
 */
package com.vallelix.feature.knowledgebase.category.navigation

import javax.inject.Inject
import dagger.hilt.android.lifecycle.HiltViewModel
import com.vallelix.feature.knowledgebase.KnowledgeBaseMappers
import com.vallelix.feature.knowledgebase.pages.KnowledgeBasePagesResult
import com.vallelix.feature.knowledgebase.pages.KnowledgeBasePagesViewModelDelegate
import com.vallelix.ui.models.KnowledgeBaseCategoryUIModel
import com.vallelix.util.Logger
import com.vallelix.viewmodel.coroutines.CoViewModel
import com.vallelix.viewmodel.rx.Action
import com.vallelix.viewmodel.rx.OneShot
import com.vallelix.viewmodel.rx.Result

@HiltViewModel
class KnowledgeBaseCategoriesViewModel @Inject constructor(
    interactor: KnowledgeBaseCategoriesInteractor,
    knowledgeBasePagesViewModelDelegate: KnowledgeBasePagesViewModelDelegate.Impl,
    private val knowledgeBaseMappers: KnowledgeBaseMappers,
    private val logger: Logger,
) : CoViewModel<Action, Result, KnowledgeBaseCategoriesState>(interactor),
    KnowledgeBasePagesViewModelDelegate by knowledgeBasePagesViewModelDelegate {

    init {
        // This routes actions the delegate issues into this view model's pipeline, so its
        // KnowledgeBasePagesResult values reach stateReducer below. The delegate can only post
        // actions once this has run.
        knowledgeBasePagesViewModelDelegate.postAction = ::postAction
    }

    /**
     * Starting point before any result: nothing loading, no categories held and no category
     * expanded.
     */
    override fun getDefaultState() = KnowledgeBaseCategoriesState(
        isLoading = false,
        hasMore = false,
        error = OneShot.empty(),

        parentCategoryEid = null,
        knowledgeBaseCategories = emptyList(),
        expandedCategory = null,
        knowledgeBasePages = emptyList(),
        isEmpty = false,
        isLoadingPages = false,
    )

    override fun stateReducer(): (KnowledgeBaseCategoriesState, Result) -> KnowledgeBaseCategoriesState = { state, result ->
        when (result) {
            is KnowledgeBasePagesResult.KnowledgeBasePagesLoaded ->
                state.copy(
                    knowledgeBasePages = result.pages.map { knowledgeBaseMappers.mapToPageTileUiModel(it) },
                )
            is KnowledgeBaseCategoriesResult.OnExpandedCategoryChanged ->
                state.copy(
                    expandedCategory = result.category,
                    knowledgeBasePages = if (result.category == null) {
                        // Collapsing to a null category drops the held pages. Switching to another
                        // category keeps the previous pages until a KnowledgeBasePagesLoaded
                        // result replaces them.
                        emptyList()
                    } else {
                        state.knowledgeBasePages
                    },
                )

            is KnowledgeBaseCategoriesResult.KnowledgeBaseCategoriesLoaded ->
                state.copy(
                    isLoading = false,
                    hasMore = false,
                    knowledgeBaseCategories = result.categories.map {
                        // The whole list is replaced by the mapped result rather than appended to.
                        // hasMore is reset to false until a category LoadingFinished result
                        // supplies it.
                        knowledgeBaseMappers.mapToCategoryUiModel(it)
                    },
                )
            is KnowledgeBasePagesResult.LoadingFinished ->
                state.copy(isLoadingPages = false)
            is KnowledgeBasePagesResult.LoadingStarted ->
                state.copy(isLoadingPages = true)

            is KnowledgeBasePagesResult.Error ->
                state.copy(error = OneShot(result.error))
            is KnowledgeBaseCategoriesResult.Error ->
                state.copy(isLoading = false, error = OneShot(result.error))
            is KnowledgeBaseCategoriesResult.LoadingFinished ->
                state.copy(
                    isLoading = false,
                    hasMore = result.hasMore,
                )
            is KnowledgeBaseCategoriesResult.LoadingStarted ->
                state.copy(
                    isLoading = result.isLoading,
                )

            else -> {
                // Unknown result types are reported by their simple class name, and the state is
                // returned unchanged. A new result type therefore needs its own branch above to
                // affect the UI.
                logger.report("Unhandled result: ${result.javaClass.simpleName}")
                state
            }
        }
    }

    /**
     * eid and page are passed through unchanged. checkRefreshRequired uses a null eid with page 0
     * to request the first page of the top level.
     */
    fun fetchCategories(eid: String?, page: Int) {
        postAction(KnowledgeBaseCategoriesAction.FetchKnowledgeBaseCategories(eid, page))
    }

    /**
     * A null eid follows the top-level categories, as checkRefreshRequired does.
     */
    fun subscribeToCategoriesData(eid: String?) {
        postAction(KnowledgeBaseCategoriesAction.SubscribeToData(eid))
    }

    /** On (re)opening the navigator: follows the top categories again, fetching them when none are held yet. */
    fun checkRefreshRequired() {
        subscribeToCategoriesData(null)
        // uiState.value may be null, and isNullOrEmpty treats that like an empty list. In either
        // case a fetch of page 0 is posted after the subscription.
        if (uiState.value?.knowledgeBaseCategories.isNullOrEmpty()) fetchCategories(null, 0)
    }

    /**
     * Passing null collapses the expansion, and the reducer then also clears the held pages.
     */
    fun setExpandedCategory(model: KnowledgeBaseCategoryUIModel?) {
        postAction(KnowledgeBaseCategoriesAction.SetExpandedCategory(model))
    }
}
