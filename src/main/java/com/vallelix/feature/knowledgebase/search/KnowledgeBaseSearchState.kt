/*
 * Holds what the search screen shows: page tiles, flags for loading, last page, initial screen and
 * empty content, and any error, with a UI identifier supplied by delegation.
 */
package com.vallelix.feature.knowledgebase.search

import com.vallelix.feature.knowledgebase.components.common.LoadingViewState
import com.vallelix.ui.models.CustomPageTileUiModel
import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate

internal data class KnowledgeBaseSearchState(
    val pages: List<CustomPageTileUiModel>,
    val isLoading: Boolean,
    val isLastPage: Boolean,
    val isInitialScreen: Boolean,
    val isEmptyContent: Boolean,
    val error: Throwable?,
) : UiStateWithId by UiStateWithIdDelegate() {

    /**
     * Shows Loading only when loading with no tiles yet. For example, isLoading true with 20 pages
     * gives Content, so existing results stay visible.
     */
    val loadingState: LoadingViewState
        get() = if (isLoading && pages.isEmpty()) LoadingViewState.Loading else LoadingViewState.Content
}
