/*
 * Defines the closed set of outcomes a category load can report: loading start and finish, a
 * loaded list, a changed expanded category, or a failure.
 */
package com.vallelix.feature.knowledgebase.category.navigation

import com.vallelix.module.data.model.domain.KnowledgeBaseCategoryModel
import com.vallelix.ui.models.KnowledgeBaseCategoryUIModel
import com.vallelix.viewmodel.rx.Result

sealed class KnowledgeBaseCategoriesResult : Result {
    data class LoadingStarted(val isLoading: Boolean) : KnowledgeBaseCategoriesResult()

    /**
     * This result carries domain models, while OnExpandedCategoryChanged carries a UI model.
     */
    data class KnowledgeBaseCategoriesLoaded(
        val categories: List<KnowledgeBaseCategoryModel>
    ) : KnowledgeBaseCategoriesResult()

    /**
     * Whether more pages exist is reported with the finish signal, not with the loaded list.
     */
    data class LoadingFinished(val hasMore: Boolean) : KnowledgeBaseCategoriesResult()

    data class OnExpandedCategoryChanged(val category: KnowledgeBaseCategoryUIModel?) : KnowledgeBaseCategoriesResult()

    data class Error(val error: Throwable) : KnowledgeBaseCategoriesResult()
}
