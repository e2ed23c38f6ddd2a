/*
 * Defines the result naming the chosen parent category; a null category clears the selection.
 */
package com.vallelix.feature.knowledgebase.common

import com.vallelix.ui.models.KnowledgeBaseCategoryUIModel
import com.vallelix.viewmodel.rx.Result

sealed class KnowledgebaseSharedResult {
    data class ParentCategorySelected(val category: KnowledgeBaseCategoryUIModel?) : Result
}
