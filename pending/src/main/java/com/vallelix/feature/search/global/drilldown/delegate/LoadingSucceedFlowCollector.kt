/*
 * Turns each upstream ((String, SearchModel), Boolean) value into one LoadingSucceed result. It
 * unpacks the search model, fetches localized business-unit and department groups through the
 * delegate, then emits once downstream.
 */
package com.vallelix.feature.search.global.drilldown.delegate

import com.vallelix.module.data.model.domain.GroupType
import com.vallelix.usecase.model.SearchModel

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first

class LoadingSucceedFlowCollector<T>(
    private val collector: FlowCollector<GlobalSearchTypeResult>,
    private val delegate: GlobalSearchTypeInteractorDelegate
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The type parameter is unchecked, so a value of any other shape throws ClassCastException
        // before anything is fetched or emitted.
        value as Pair<Pair<String, SearchModel>, Boolean>

        val (pair, feedbackEnabled) = value
        val (searchChanged, searchModel) = pair
        val itemType = searchModel.searchItemType

        val totalHitCount = searchModel.numberOfHits
        val localResults = searchModel.results

        // localized names of business units and departments for the result
        val localizedBusinessUnits = delegate.getLocalizedGroupUseCase.executeCo(delegate.networkEid, GroupType.BUSINESS_UNIT.type)
            .first()
        val localizedDepartments = delegate.getLocalizedGroupUseCase.executeCo(delegate.networkEid, GroupType.DEPARTMENT.type)
            .first()

        collector.emit(
            GlobalSearchTypeResult.LoadingSucceed(
                searchChanged,
                localResults,
                feedbackEnabled,
                totalHitCount,
                itemType,
                localizedBusinessUnits,
                localizedDepartments
            )
        )
    }
}
