/*
 * Lists the closed set of results for loading and editing comment threads: start and finish
 * markers, a loaded parent, a success bundle, an edit request and a failure. Because the class is
 * sealed, a when over these results can cover every case without an else branch.
 */
package com.vallelix.feature.threads

import com.vallelix.module.data.model.api.response.NetworkResponse
import com.vallelix.module.data.model.api.response.PronounsResponse
import com.vallelix.module.data.model.domain.CommentModel
import com.vallelix.module.data.model.domain.RestrictableModel
import com.vallelix.module.data.model.domain.TranslationModel
import com.vallelix.storage.repository.featuretoggle.FeatureToggleModel
import com.vallelix.viewmodel.rx.Result

sealed class CommentThreadResult : Result {
    data class LoadingStarted(val isRefreshing: Boolean) : CommentThreadResult()

    data object LoadingFinished : CommentThreadResult()

    data class ParentLoaded(val parent: RestrictableModel?) : CommentThreadResult()

    /**
     * comment and translation default to null, so a success can be built without either. Every
     * other field must be given, and pronounsList may also be null.
     */
    data class LoadingSucceed(
        val comment: CommentModel? = null,
        val translation: TranslationModel? = null,
        val featureToggleModel: FeatureToggleModel,
        val networkResponse: NetworkResponse,
        val activeUserEid: String,
        val pronounsList: List<PronounsResponse.Options>?,
        val isRedesign: Boolean,
    ) : CommentThreadResult()

    data class EditComment(
        val commentEid: String,
        val composeTitle: String,
        val isMentioningEnabled: Boolean
    ) : CommentThreadResult()

    data class LoadingFailed(val throwable: Throwable) : CommentThreadResult()
}
