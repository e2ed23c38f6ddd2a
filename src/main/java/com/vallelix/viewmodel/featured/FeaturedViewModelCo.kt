/*
 * Posts FeaturedActions to FeaturedInteractor through CoViewModel and folds the results into
 * FeaturedState with stateReducer. The screen calls init once, then load to retry, and openLink
 * and previewFile for items. Navigation and failures arrive as OneShot values, so each is handled
 * once.
 */
package com.vallelix.viewmodel.featured

import com.vallelix.ui.models.FileUiModel
import com.vallelix.viewmodel.coroutines.CoViewModel
import com.vallelix.viewmodel.rx.Action
import com.vallelix.viewmodel.rx.OneShot
import com.vallelix.viewmodel.rx.Result
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/** The network's featured links and files; a link or a file is opened from here. */
@HiltViewModel
class FeaturedViewModelCo @Inject constructor(
    interactor: FeaturedInteractor,
) : CoViewModel<Action, Result, FeaturedState>(interactor) {

    private var isInited = false

    /**
     * Starts as loading, so the screen counts as loading before LoadingStarted arrives.
     */
    override fun getDefaultState() = FeaturedState(
        isLoading = true,
        links = emptyList(),
        files = emptyList(),
        isError = false,
        navigateToUrl = OneShot.empty(),
        navigateToFilePreview = OneShot.empty(),
        fileDownloadFailed = OneShot.empty(),
        nonValidUrl = OneShot.empty(),
    )

    override fun stateReducer(): (FeaturedState, Result) -> FeaturedState = { state, result ->
        when (result) {
            // A reload keeps the links and files already shown and only clears the error.
            FeaturedResult.LoadingStarted -> state.copy(isLoading = true, isError = false)
            is FeaturedResult.LoadingSucceed -> state.copy(
                isLoading = false,
                isError = false,
                links = result.items.filterIsInstance<FeaturedItemType.Link>().map { LinkUiModel(it.title, it.url, it.description) },
                files = result.items.filterIsInstance<FeaturedItemType.File>()
                    .map { FileUiModel(it.file.name, it.file.eid, it.file.mimeType, it.description, it.file.fileUrl) },
            )
            is FeaturedResult.LoadingFailed -> state.copy(isLoading = false, isError = true)
            is FeaturedResult.NavigateToUrl -> state.copy(navigateToUrl = OneShot(result.url))
            is FeaturedResult.NonValidUrl -> state.copy(nonValidUrl = OneShot(result.url))
            is FeaturedResult.NavigateToFilePreview -> state.copy(navigateToFilePreview = OneShot(result.file to result.networkEid))
            // The file's eid is not carried; the screen learns only that the preview failed.
            FeaturedResult.FileDownloadFailed -> state.copy(fileDownloadFailed = OneShot(Unit))
            else -> state
        }
    }

    /** Lists the network's featured items and loads them; a second call changes nothing. */
    fun init(networkEid: String) {
        if (isInited) return
        isInited = true
        postAction(FeaturedAction.SubscribeToData)
        load(networkEid)
    }

    /**
     * Not guarded by isInited, so it also serves as a retry; a load posted before init still fills
     * the interactor's list, which a later subscription then reads.
     */
    fun load(networkEid: String) = postAction(FeaturedAction.LoadData(networkEid))

    /**
     * The interactor decides whether url opens or is reported as not valid.
     */
    fun openLink(url: String) = postAction(FeaturedAction.OpenLink(url))

    fun previewFile(fileEid: String, networkEid: String) = postAction(FeaturedAction.PreviewFile(fileEid, networkEid))
}
