/*
 * Holds everything the category content screen renders: the mapped category, its page tiles,
 * loading, refresh and paging flags, a one-shot error and the audience flag.
 */
package com.vallelix.feature.knowledgebase.category.content

import com.vallelix.feature.knowledgebase.components.common.LoadingViewState
import com.vallelix.ui.models.CustomPageTileUiModel
import com.vallelix.ui.models.KnowledgeBaseCategoryUIModel
import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate
import com.vallelix.viewmodel.rx.OneShot

data class CategoryContentState(
    val category: KnowledgeBaseCategoryUIModel?,
    val isLoading: Boolean,
    val hasMore: Boolean,
    val isRefreshing: Boolean,
    val error: OneShot<Throwable>,
    val knowledgeBasePages: List<CustomPageTileUiModel> = emptyList(),
    val isEmpty: Boolean,
    val isAudienceEnabled: Boolean
) : UiStateWithId by UiStateWithIdDelegate() {

    /**
     * Gives Loading only while a load runs with no tiles yet. For example, isLoading true with
     * three tiles already shown still yields Content.
     */
    val loadingState: LoadingViewState
        get() = if (isLoading && knowledgeBasePages.isEmpty()) LoadingViewState.Loading
        else LoadingViewState.Content
}
