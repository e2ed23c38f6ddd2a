/*
 * Lists the actions a global-search drill-down can dispatch, each carrying only the data it needs:
 * a search item type, a paging offset, a nullable query, a chosen item, or file details for a
 * preview.
 */
package com.vallelix.feature.search.global.drilldown.delegate

import com.vallelix.feature.search.global.SearchItemUiModel
import com.vallelix.viewmodel.rx.Action

/**
 * Being sealed, an exhaustive `when` over these actions needs no else branch and fails to compile
 * if a new action is left unhandled.
 */
sealed class GlobalSearchTypeAction : Action {

    data class Subscribe(val type: SearchItemUiModel.SearchItemType) : GlobalSearchTypeAction()

    data class Load(val type: SearchItemUiModel.SearchItemType) : GlobalSearchTypeAction()

    data class LoadMore(val type: SearchItemUiModel.SearchItemType, val offset: Int) : GlobalSearchTypeAction()

    data class SubmitQuery(val query: String?) : GlobalSearchTypeAction()

    data class NavigateToDetail(val searchItemUiModel: SearchItemUiModel) : GlobalSearchTypeAction()

    data object NavigateToFeedback : GlobalSearchTypeAction()

    data class PreviewFile(val eid: String, val name: String, val url: String?, val mimeType: String?) : GlobalSearchTypeAction()
}
