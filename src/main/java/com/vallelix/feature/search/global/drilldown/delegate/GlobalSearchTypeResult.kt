/*
 * Lists, as Result values, the outcomes that a drill-down search for one item type can report:
 * loading start and finish, a successful payload, errors, paging state, load-more progress,
 * navigation and user-facing prompts.
 */
package com.vallelix.feature.search.global.drilldown.delegate

import com.vallelix.feature.search.global.SearchItemUiModel
import com.vallelix.feature.search.global.SearchNavigation
import com.vallelix.usecase.model.GenericGroup
import com.vallelix.usecase.model.SearchItemType
import com.vallelix.usecase.model.SearchModelData
import com.vallelix.viewmodel.rx.Result

sealed class GlobalSearchTypeResult : Result {

    data object LoadingStarted : GlobalSearchTypeResult()
    /**
     * Bundles the query with its raw SearchModelData results, the hit count, the item type and the
     * localized business unit and department groups, so one value carries everything a successful
     * load returned.
     */
    data class LoadingSucceed(
        val query: String,
        val results: List<SearchModelData>,
        val isFeedbackActive: Boolean,
        val numberOfHits: Int,
        val searchItemType: SearchItemType,
        val localizedBusinessUnit: GenericGroup,
        val localizedDepartment: GenericGroup
    ) : GlobalSearchTypeResult()
    data object LoadingFinished : GlobalSearchTypeResult()
    data class Error(val error: Throwable) : GlobalSearchTypeResult()
    /**
     * Reports only whether further pages exist.
     */
    data class HasMoreChanges(val hasMore: Boolean) : GlobalSearchTypeResult()
    /**
     * The navigation target is nullable, so a Navigate result may carry no destination.
     */
    data class Navigate(val navigation: SearchNavigation?) : GlobalSearchTypeResult()
    /**
     * Carries items already mapped to SearchItemUiModel, unlike the raw results in LoadingSucceed.
     */
    data class DataChanges(val items: List<SearchItemUiModel>, val isFeedbackEnabled: Boolean) : GlobalSearchTypeResult()
    data object ShowLoadMoreProgress : GlobalSearchTypeResult()
    data object HideLoadMoreProgress : GlobalSearchTypeResult()
    data object FailureLoadMoreMessage : GlobalSearchTypeResult()
    data object ShowPopup : GlobalSearchTypeResult()
    data object MissingFeaturePermission : GlobalSearchTypeResult()
}
