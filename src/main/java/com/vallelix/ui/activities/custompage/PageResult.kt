/*
 * Lists the outcomes of loading a custom page as a closed set: start and finish markers, a loaded
 * page with its settings, and separate translation and loading failures.
 */
package com.vallelix.ui.activities.custompage

import com.vallelix.module.data.model.domain.PageModel
import com.vallelix.viewmodel.rx.Result

sealed class PageResult : Result {

    data object LoadingStarted : PageResult()

    data object LoadingFinished : PageResult()

    /**
     * Translation body and title are nullable, so a loaded page need not carry translated text.
     */
    data class PageLoaded(
        val translationBody: String?,
        val translationTitle: String?,
        val pageModel: PageModel,
        val isPageTranslationsEnabled: Boolean,
        val isAudienceEnabled: Boolean
    ) : PageResult()

    data class PageTranslationError(val error: Throwable) : PageResult()

    data class PageLoadingError(val error: Throwable) : PageResult()
}
