/*
 * Declares the closed set of result values for a comments list, each implementing Result; the
 * cases carry data for loaded content, composing, errors, loading progress, file download, storage
 * permission and navigation.
 */
package com.vallelix.viewmodel.comments

import com.vallelix.module.data.model.api.response.NetworkResponse
import com.vallelix.module.data.model.api.response.PronounsResponse
import com.vallelix.module.data.model.domain.CommentModel
import com.vallelix.module.data.model.domain.DeletableModel
import com.vallelix.module.data.model.domain.RestrictableModel
import com.vallelix.module.data.model.domain.TranslationModel
import com.vallelix.storage.repository.featuretoggle.FeatureToggleModel
import com.vallelix.ui.navigation.NavigateTo
import com.vallelix.viewmodel.rx.Result

/**
 * Being sealed, every subclass is declared here, so a Kotlin `when` over these results can be
 * exhaustive without an else branch.
 */
sealed class CommentsListResult : Result {
    /**
     * As a data object, it has one shared instance with a readable toString, and equality depends
     * only on its type.
     */
    data object BlockNavigateToAnonymizedAuthor : CommentsListResult()

    /**
     * Carries a whole snapshot in one value; restrictionState, parent and pronounsList are
     * nullable, so consumers must handle their absence.
     */
    data class CommentsLoaded(
        val restrictionState: RestrictableModel.State?,
        val comments: List<CommentModel>,
        val translatedComments: Map<String, TranslationModel>,
        val replies: List<CommentModel>,
        val translatedReplies: Map<String, TranslationModel>,
        val expandedComments: Set<String>,
        val parent: DeletableModel?,
        val network: NetworkResponse,
        val featureToggleModel: FeatureToggleModel,
        val pronounsList: List<PronounsResponse.Options>?,
        val isRedesign: Boolean
    ) : CommentsListResult()

    data class ComposeComment(
        val composeTitle: String,
        val commentEid: String,
        val isMentioningEnabled: Boolean
    ) : CommentsListResult()

    data class Error(val error: Throwable) : CommentsListResult()

    data object LoadingStarted : CommentsListResult()
    /**
     * The hasMore flag is the only payload that tells loading states apart.
     */
    data class LoadingFinished(val hasMore: Boolean) : CommentsListResult()
    data object LoadingFailed : CommentsListResult()

    data object RequestStoragePermission : CommentsListResult()
    data object FileDownloadStarted : CommentsListResult()
    data class Navigation(val navigateTo: NavigateTo) : CommentsListResult()

    /**
     * Unlike Navigation, this carries only a raw string identifier rather than a NavigateTo
     * destination.
     */
    data class NavigateToAuthor(val authorEid: String) : CommentsListResult()
}
