/*
 * Results that FeaturedInteractor emits and FeaturedViewModelCo folds into state: loading progress
 * and outcome, plus one-time navigation or failure signals for links and files.
 */
package com.vallelix.viewmodel.featured

import com.vallelix.viewmodel.rx.Result

sealed class FeaturedResult : Result {
    data object LoadingStarted : FeaturedResult()
    data class LoadingSucceed(val items: List<FeaturedItemType>) : FeaturedResult()
    data class LoadingFailed(val error: Throwable) : FeaturedResult()
    data class NavigateToUrl(val url: String) : FeaturedResult()
    data class NonValidUrl(val url: String) : FeaturedResult()
    data class NavigateToFilePreview(val file: EntityFile, val networkEid: String) : FeaturedResult()
    data object FileDownloadFailed : FeaturedResult()
}
