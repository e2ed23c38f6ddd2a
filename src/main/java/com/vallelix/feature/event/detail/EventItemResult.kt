/*
 * Sealed results for the event detail screen, covering a load's start, success, failure and
 * finish, and tab changes.
 */
package com.vallelix.feature.event.detail

import com.vallelix.module.data.model.api.response.NetworkResponse
import com.vallelix.module.data.model.api.response.PronounsResponse
import com.vallelix.module.data.model.domain.EventModel
import com.vallelix.module.data.model.domain.TranslationModel
import com.vallelix.storage.repository.featuretoggle.FeatureToggleModel
import com.vallelix.viewmodel.rx.Result

internal sealed class EventItemResult : Result {

    /**
     * Carries isRefreshing so the start of a refresh can be told apart from the start of a first
     * load.
     */
    data class LoadingStarted(val isRefreshing: Boolean) : EventItemResult()

    data object LoadingFailed : EventItemResult()

    data object LoadingFinished : EventItemResult()

    /**
     * Only translation has a default, null, so callers may omit it; pronounsList is nullable but
     * must be passed.
     */
    data class LoadingSucceed(
        val event: EventModel,
        val translation: TranslationModel? = null,
        val featureToggle: FeatureToggleModel,
        val networkResponse: NetworkResponse,
        val pronounsList: List<PronounsResponse.Options>?
    ) : EventItemResult()

    data class TabSelected(val tab: EventDetailsTab) : EventItemResult()
}
