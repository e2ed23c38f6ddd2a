/*
 * Turns each call from the view into a GlobalSearchTypeAction and passes it to postAction. Callers
 * can drive the search without building actions themselves. Imp keeps no other state. Because
 * postAction is lateinit, it must be assigned before any method runs, or the call throws
 * UninitializedPropertyAccessException.
 */
package com.vallelix.feature.search.global.drilldown.delegate

import com.vallelix.feature.search.global.SearchItemUiModel
import com.vallelix.feature.search.global.SearchItemUiModel.SearchItemType
import javax.inject.Inject

interface GlobalSearchTypeViewModelDelegate {
    /**
     * SearchItemType here is SearchItemUiModel.SearchItemType, not the usecase model type used in
     * GlobalSearchTypeResult.
     */
    fun subscribe(type: SearchItemType)
    fun load(type: SearchItemType)
    fun loadMore(type: SearchItemType, limit: Int)
    fun submitQuery(query: String?)
    fun navigateToDetail(searchItemUiModel: SearchItemUiModel)
    fun navigateToFeedback()

    class Imp @Inject constructor() : GlobalSearchTypeViewModelDelegate {

        lateinit var postAction: (GlobalSearchTypeAction) -> Unit

        override fun subscribe(type: SearchItemType) {
            postAction(GlobalSearchTypeAction.Subscribe(type))
        }

        override fun load(type: SearchItemType) {
            postAction(GlobalSearchTypeAction.Load(type))
        }

        override fun loadMore(type: SearchItemType, limit: Int) {
            postAction(GlobalSearchTypeAction.LoadMore(type, limit))
        }

        override fun submitQuery(query: String?) {
            // A null query becomes an empty string, so SubmitQuery always receives a non-null
            // value.
            postAction(GlobalSearchTypeAction.SubmitQuery(query ?: ""))
        }

        override fun navigateToDetail(searchItemUiModel: SearchItemUiModel) {
            postAction(GlobalSearchTypeAction.NavigateToDetail(searchItemUiModel))
        }

        override fun navigateToFeedback() {
            postAction(GlobalSearchTypeAction.NavigateToFeedback)
        }
    }
}
