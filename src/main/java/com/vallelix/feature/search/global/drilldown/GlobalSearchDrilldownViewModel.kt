/*
 * Holds the drill-down screen's state and folds the search-type delegate's results into it. The
 * methods from GlobalSearchTypeViewModelDelegate post actions to the interactor through
 * CoViewModel. Each GlobalSearchTypeResult that comes back goes through stateReducer, which builds
 * a new GlobalSearchDrilldownState; results it does not know leave the state unchanged.
 */
package com.vallelix.feature.search.global.drilldown

import com.vallelix.feature.search.global.SearchItemUiModel
import com.vallelix.feature.search.global.SearchNavigation
import com.vallelix.feature.search.global.drilldown.delegate.GlobalSearchTypeAction
import com.vallelix.feature.search.global.drilldown.delegate.GlobalSearchTypeInteractorDelegate
import com.vallelix.feature.search.global.drilldown.delegate.GlobalSearchTypeResult
import com.vallelix.feature.search.global.drilldown.delegate.GlobalSearchTypeViewModelDelegate
import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate
import com.vallelix.viewmodel.coroutines.CoViewModel
import com.vallelix.viewmodel.rx.OneShot
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * One kind of search result, page by page: [items] as stored (null before the first), whether a page is loading,
 * whether the last page failed or more exist, the feedback button and the result to open.
 */
data class GlobalSearchDrilldownState(
    val items: List<SearchItemUiModel>? = null,
    val isFeedbackEnabled: Boolean = false,
    val isLoading: Boolean = false,
    val hasLoaded: Boolean = false,
    val hasMore: Boolean = false,
    val loadMoreFailed: Boolean = false,
    val navigation: OneShot<SearchNavigation>? = null,
) : UiStateWithId by UiStateWithIdDelegate()

@HiltViewModel
class GlobalSearchDrilldownViewModel @Inject constructor(
    interactor: GlobalSearchTypeInteractorDelegate,
    private val delegate: GlobalSearchTypeViewModelDelegate.Imp,
) : CoViewModel<GlobalSearchTypeAction, GlobalSearchTypeResult, GlobalSearchDrilldownState>(interactor),
    GlobalSearchTypeViewModelDelegate by delegate {

    init {
        // Hands the delegate this view model's postAction, so the delegate's methods can post
        // actions. It is set in init, before any of those methods can be called.
        delegate.postAction = ::postAction
    }

    override fun getDefaultState() = GlobalSearchDrilldownState()

    override fun stateReducer(): (GlobalSearchDrilldownState, GlobalSearchTypeResult) -> GlobalSearchDrilldownState = { state, result ->
        when (result) {
            is GlobalSearchTypeResult.DataChanges -> state.copy(items = result.items, isFeedbackEnabled = result.isFeedbackEnabled)
            // Starting a page clears an earlier failure, which removes the retry row and lets
            // automatic paging resume.
            GlobalSearchTypeResult.ShowLoadMoreProgress -> state.copy(isLoading = true, loadMoreFailed = false)
            // hasLoaded is set both when a page ends and when it fails; the screen waits for it
            // before showing the empty message. Error, further down, only raises the failure flag
            // and leaves isLoading as it was.
            GlobalSearchTypeResult.HideLoadMoreProgress -> state.copy(isLoading = false, hasLoaded = true)
            GlobalSearchTypeResult.FailureLoadMoreMessage -> state.copy(isLoading = false, hasLoaded = true, loadMoreFailed = true)
            is GlobalSearchTypeResult.HasMoreChanges -> state.copy(hasMore = result.hasMore)
            is GlobalSearchTypeResult.Navigate -> state.copy(navigation = result.navigation?.let(::OneShot))
            is GlobalSearchTypeResult.Error -> state.copy(loadMoreFailed = true)
            else -> state
        }
    }
}
