/*
 * Defines the closed set of requests for categories: subscribe to data, fetch from an offset, or
 * change the expanded category.
 */
package com.vallelix.feature.knowledgebase.category.navigation

import com.vallelix.ui.models.KnowledgeBaseCategoryUIModel
import com.vallelix.viewmodel.rx.Action

sealed class KnowledgeBaseCategoriesAction : Action {
    data class SubscribeToData(val categoryEid: String? = null) : KnowledgeBaseCategoriesAction()

    /**
     * The offset has no default, so each fetch must name where it starts.
     */
    data class FetchKnowledgeBaseCategories(
        val categoryEid: String? = null,
        val offset: Int
    ) : KnowledgeBaseCategoriesAction()

    data class SetExpandedCategory(val category: KnowledgeBaseCategoryUIModel?) : KnowledgeBaseCategoriesAction()
}
