/*
 * Keeps shared knowledge base state: selectParentCategory posts an action, the interactor answers
 * with ParentCategorySelected, and stateReducer stores its category.
 */
package com.vallelix.feature.knowledgebase.common

import javax.inject.Inject
import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.compose.foundation.lazy.LazyListState
import com.vallelix.ui.models.KnowledgeBaseCategoryUIModel
import com.vallelix.viewmodel.coroutines.CoViewModel
import com.vallelix.viewmodel.rx.Action
import com.vallelix.viewmodel.rx.Result

@HiltViewModel
class KnowledgebaseSharedViewModel @Inject constructor(
    interactor: KnowledgebaseSharedInteractor,
) : CoViewModel<Action, Result, KnowledgebaseSharedState>(
    interactor,
) {

    /**
     * Starts with no selected category and a new LazyListState scrolled to the first item.
     */
    override fun getDefaultState() = KnowledgebaseSharedState(
        selectedParentCategory = null,
        lazyListState = LazyListState(),
    )

    fun selectParentCategory(model: KnowledgeBaseCategoryUIModel?) {
        postAction(KnowledgebaseSharedAction.SelectParentCategory(model))
    }

    /**
     * Only ParentCategorySelected changes state, and it replaces just the category, so the
     * existing LazyListState and its scroll position carry over; other results return the previous
     * state.
     */
    override fun stateReducer() = { prevState: KnowledgebaseSharedState, result: Result ->
        when (result) {
            is KnowledgebaseSharedResult.ParentCategorySelected -> prevState.copy(
                selectedParentCategory = result.category,
            )
            else -> prevState
        }
    }
}
