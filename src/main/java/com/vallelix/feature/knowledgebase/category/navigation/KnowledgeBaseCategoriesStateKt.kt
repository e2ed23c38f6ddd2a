/*
 * Derives the loading indicator from the state and builds sample categories for previews.
 */
package com.vallelix.feature.knowledgebase.category.navigation

import com.vallelix.feature.knowledgebase.KnowledgeBaseUiMocks
import com.vallelix.feature.knowledgebase.components.common.LoadingViewState
import com.vallelix.ui.models.KnowledgeBaseCategoryUIModel

/**
 * The full loader shows only while a load runs with no categories held; with isLoading true and
 * three categories this gives Content.
 */
fun KnowledgeBaseCategoriesState.getLoadingState() = if (isLoading && knowledgeBaseCategories.isEmpty()) {
    LoadingViewState.Loading
} else {
    LoadingViewState.Content
}

/**
 * Built once, on first access, from three calls to the mock factory.
 */
val mockedKnowledgeBaseCategories: List<KnowledgeBaseCategoryUIModel> = (1..3).map {
    KnowledgeBaseUiMocks.createKnowledgeBaseCategoryUiModel()
}
