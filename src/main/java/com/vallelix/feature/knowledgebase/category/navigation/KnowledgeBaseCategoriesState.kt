/*
 * Holds the category navigator's screen state as one immutable value. The view model's reducer
 * replaces it with a modified copy for each result, and the UI reads it.
 */
package com.vallelix.feature.knowledgebase.category.navigation

import com.vallelix.ui.models.CustomPageTileUiModel
import com.vallelix.ui.models.KnowledgeBaseCategoryUIModel
import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate
import com.vallelix.viewmodel.rx.OneShot

/**
 * UiStateWithId members are delegated to a UiStateWithIdDelegate created on each construction, so
 * every copy() gets its own delegate.
 */
data class KnowledgeBaseCategoriesState(
    val isLoading: Boolean,
    val hasMore: Boolean,
    val error: OneShot<Throwable>,

    val parentCategoryEid: String?,
    val knowledgeBaseCategories: List<KnowledgeBaseCategoryUIModel>,
    val expandedCategory: KnowledgeBaseCategoryUIModel?,
    val knowledgeBasePages: List<CustomPageTileUiModel>,
    val isEmpty: Boolean,
    val isLoadingPages: Boolean,
) : UiStateWithId by UiStateWithIdDelegate()
