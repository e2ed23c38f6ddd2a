/*
 * Enumerates the outcomes a news detail load can report as a sealed hierarchy of rx Result types,
 * so a when over NewsItemResult can cover every case without an else branch.
 */
package com.vallelix.feature.news.detail

import com.vallelix.module.data.model.api.response.NetworkResponse
import com.vallelix.module.data.model.api.response.PronounsResponse
import com.vallelix.module.data.model.domain.NewsModel
import com.vallelix.module.data.model.domain.TranslationModel
import com.vallelix.storage.repository.featuretoggle.FeatureToggleModel
import com.vallelix.viewmodel.rx.Result

sealed class NewsItemResult : Result {
    data class LoadingStarted(val isRefreshing: Boolean) : NewsItemResult()
    data object LoadingFinished : NewsItemResult()
    data object LoadingFailed : NewsItemResult()

    /**
     * Carries everything the success case delivers in one value; only translation has a default
     * (null), so every other field, including the nullable ones, must be passed explicitly.
     */
    data class LoadingSucceed(
        val newsItem: NewsModel,
        val translation: TranslationModel? = null,
        val featureToggle: FeatureToggleModel,
        val networkResponse: NetworkResponse?,
        val activeUserEid: String,
        val pronounsList: List<PronounsResponse.Options>?
    ) : NewsItemResult()
}
