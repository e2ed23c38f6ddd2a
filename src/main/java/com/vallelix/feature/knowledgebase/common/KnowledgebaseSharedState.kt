/*
 * Holds the selected parent category, null when none, and a LazyListState; copying the data class
 * keeps the same LazyListState object.
 */
package com.vallelix.feature.knowledgebase.common

import androidx.compose.foundation.lazy.LazyListState
import com.vallelix.ui.models.KnowledgeBaseCategoryUIModel
import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate

data class KnowledgebaseSharedState(
    val selectedParentCategory: KnowledgeBaseCategoryUIModel?,
    val lazyListState: LazyListState,
) : UiStateWithId by UiStateWithIdDelegate()
