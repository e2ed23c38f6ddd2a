/*
 * Defines the closed set of results a poll load can report, each one a Result. Because the class
 * is sealed, a `when` expression over PollResult must handle all four cases.
 */
package com.vallelix.feature.poll

import com.vallelix.module.data.model.api.response.NetworkResponse
import com.vallelix.module.data.model.api.response.PronounsResponse
import com.vallelix.module.data.model.domain.PollModel
import com.vallelix.module.data.model.domain.TranslationModel
import com.vallelix.storage.repository.featuretoggle.FeatureToggleModel
import com.vallelix.viewmodel.rx.Result

internal sealed class PollResult : Result {
    /**
     * Carries whether the load is a refresh, so one result type serves both kinds of load.
     */
    data class LoadingStarted(val isRefreshing: Boolean) : PollResult()
    /**
     * Only poll and activeUserEid are required. The translation, pronouns, network response and
     * feature toggle may each be null.
     */
    data class LoadingSucceed(
        val poll: PollModel,
        val translation: TranslationModel?,
        val activeUserEid: String,
        val pronounsList: List<PronounsResponse.Options>?,
        val networkResponse: NetworkResponse?,
        val featureToggleModel: FeatureToggleModel?
    ) : PollResult()

    /**
     * Carries no cause, so no failure details reach the consumer through this result.
     */
    data object LoadingFailed : PollResult()

    data object LoadingFinished : PollResult()
}
