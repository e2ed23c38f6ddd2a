/*
 * Holds what the knowledge base home screen renders: loading and refresh flags, paging, header
 * image, a one-time error and the page tiles. Each instance gets its UI state id from
 * UiStateWithIdDelegate.
 */
package com.vallelix.feature.knowledgebase.home

import com.vallelix.feature.knowledgebase.components.common.LoadingViewState
import com.vallelix.ui.models.CustomPageTileUiModel
import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate
import com.vallelix.viewmodel.rx.OneShot

data class KnowledgeBaseHomeState(
    val isLoading: Boolean,
    val hasMore: Boolean,
    val isRefreshing: Boolean,
    val headerImageUrl: String?,
    val error: OneShot<Throwable>,
    val knowledgeBasePages: List<CustomPageTileUiModel> = emptyList(),
    val isEmpty: Boolean,
) : UiStateWithId by UiStateWithIdDelegate() {
    /**
     * Shows the full loading view only when loading with no tiles yet. A reload over existing
     * tiles keeps showing Content.
     */
    val loadingState: LoadingViewState
        get() = if (isLoading && knowledgeBasePages.isEmpty()) LoadingViewState.Loading else LoadingViewState.Content
}
