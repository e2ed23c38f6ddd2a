/*
 * Defines a sealed set of drilldown actions, so a when over them can be exhaustive without an else
 * branch.
 */
package com.vallelix.feature.search.global.drilldown

import com.vallelix.feature.search.global.SearchItemUiModel
import com.vallelix.feature.search.global.SearchItemUiModel.SearchItemType

sealed class GlobalSearchDrilldownAction {
    /**
     * The query is nullable, so handlers must accept null.
     */
    data class SubmitQuery(val query: String?) : GlobalSearchDrilldownAction()
    data class Load(val networkEid: String, val type: SearchItemType) : GlobalSearchDrilldownAction()
    /**
     * Repeats Load's identifier and type, adding an Int offset.
     */
    data class LoadMore(val networkEid: String, val type: SearchItemType, val offset: Int) :
        GlobalSearchDrilldownAction()

    data class NavigateToDetail(val searchItemUiModel: SearchItemUiModel, val networkEid: String) :
        GlobalSearchDrilldownAction()

    data class Subscribe(val type: SearchItemType, val networkEid: String) : GlobalSearchDrilldownAction()
    /**
     * Carries no data, so one shared instance serves every use.
     */
    data object NavigateToFeedback : GlobalSearchDrilldownAction()
}
