/*
 * Describes the possible outcomes of one loading run as a closed set of Result values, so a when
 * over them can be exhaustive.
 */
package com.vallelix.viewmodel.update

import com.vallelix.module.data.model.api.response.NetworkResponse
import com.vallelix.module.data.model.api.response.PronounsResponse
import com.vallelix.module.data.model.domain.AppUpdateModel
import com.vallelix.module.data.model.domain.TranslationModel
import com.vallelix.module.data.model.domain.UpdateModel
import com.vallelix.storage.repository.featuretoggle.FeatureToggleModel
import com.vallelix.viewmodel.rx.Result

sealed class UpdateResult : Result {

    data class LoadingStarted(val isRefreshing: Boolean) : UpdateResult()

    data object LoadingFailed : UpdateResult()

    data object LoadingFinished : UpdateResult()

    /**
     * Update, app update and translation may be omitted and default to null; the other fields have
     * no default, so pronounsList must be passed even when null.
     */
    data class LoadingSucceed(
        val update: UpdateModel? = null,
        val appUpdate: AppUpdateModel? = null,
        val translation: TranslationModel? = null,
        val featureToggleModel: FeatureToggleModel,
        val networkResponse: NetworkResponse,
        val activeUserEid: String,
        val pronounsList: List<PronounsResponse.Options>?,
    ) : UpdateResult()
}
