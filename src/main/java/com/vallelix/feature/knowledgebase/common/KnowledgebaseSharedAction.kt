/*
 * Defines the action asking to change the selected parent category, which may be null.
 */
package com.vallelix.feature.knowledgebase.common

import com.vallelix.ui.models.KnowledgeBaseCategoryUIModel
import com.vallelix.viewmodel.rx.Action

sealed class KnowledgebaseSharedAction {
    data class SelectParentCategory(val category: KnowledgeBaseCategoryUIModel?) : Action
}
