/*
 * Drives the knowledge base home screen. CoViewModel is built with the interactor, and
 * stateReducer folds each returned Result into a new KnowledgeBaseHomeState. Page loading comes
 * from KnowledgeBasePagesViewModelDelegate, and its results are handled here together with the
 * home-specific header image and error results. The header image is requested once, during
 * construction.
 */
package com.vallelix.feature.knowledgebase.home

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
internal class KnowledgeBaseHomeViewModel @Inject constructor(
    interactor: KnowledgeBaseHomeInteractor,
    private val logger: Logger,
    private val knowledgeBaseMappers: KnowledgeBaseMappers,
    private val knowledgeBasePagesViewModelDelegate: KnowledgeBasePagesViewModelDelegate.Impl,
) : CoViewModel<Action, Result, KnowledgeBaseHomeState>(interactor),
    KnowledgeBasePagesViewModelDelegate by knowledgeBasePagesViewModelDelegate {
    init {
        // Gives the delegate this view model's postAction so the actions it posts enter this view
        // model's own action stream. This is assigned first in init, before any action is posted.
        knowledgeBasePagesViewModelDelegate.postAction = ::postAction

        loadHeaderImage()
    }

    /**
     * Starts idle and empty. isEmpty is false so no empty view shows before the first page result
     * arrives.
     */
    override fun getDefaultState(): KnowledgeBaseHomeState =
        KnowledgeBaseHomeState(
            isLoading = false,
            hasMore = false,
            isRefreshing = false,
            headerImageUrl = null,
            error = OneShot.empty(),
            knowledgeBasePages = emptyList(),
            isEmpty = false,
        )

    override fun stateReducer(): (KnowledgeBaseHomeState, Result) -> KnowledgeBaseHomeState =
        { prevState, result ->
            when (result) {
                is KnowledgeBasePagesResult.KnowledgeBasePagesLoaded -> {
                    // Replaces the whole tile list rather than appending. isEmpty is taken from
                    // the raw result, and loading flags are left for LoadingFinished to clear.
                    prevState.copy(
                        knowledgeBasePages = result.pages.map { knowledgeBaseMappers.mapToPageTileUiModel(it) },
                        isEmpty = result.pages.isEmpty(),
                    )
                }
                is KnowledgeBasePagesResult.LoadingFinished -> {
                    // Ends both kinds of loading at once and records whether more pages remain.
                    prevState.copy(
                        isLoading = false,
                        hasMore = result.hasMore,
                        isRefreshing = false,
                    )
                }
                is KnowledgeBasePagesResult.LoadingStarted -> {
                    // Splits the two indicators. A refresh gives isLoading false and isRefreshing
                    // true; a first load gives isLoading true and isRefreshing false.
                    prevState.copy(
                        isLoading = !result.isRefreshing,
                        isRefreshing = result.isRefreshing,
                    )
                }
                is KnowledgeBasePagesResult.Error -> {
                    // Stops the loading state and wraps the error in a new OneShot. isRefreshing
                    // is not changed here.
                    prevState.copy(
                        isLoading = false,
                        error = OneShot(result.error),
                    )
                }
                is KnowledgeBaseHomeResult.Error -> {
                    // A header image failure only records the error and leaves every loading flag
                    // as it was.
                    prevState.copy(
                        error = OneShot(result.error),
                    )
                }
                is KnowledgeBaseHomeResult.HeaderImageLoaded -> {
                    prevState.copy(
                        headerImageUrl = result.imageUrl,
                    )
                }
                else -> {
                    // Reports any result type not matched above, then returns the previous state
                    // unchanged.
                    logger.report("Unhandled result: ${result::class.java.simpleName}")
                    prevState
                }
            }
        }

    /**
     * Posts the header image request. Its outcome arrives as HeaderImageLoaded or
     * KnowledgeBaseHomeResult.Error.
     */
    fun loadHeaderImage() {
        postAction(KnowledgeBaseHomeAction.LoadHeaderImage)
    }
}
