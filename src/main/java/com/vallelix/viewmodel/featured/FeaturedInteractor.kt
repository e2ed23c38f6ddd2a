/*
 * Keeps the network's featured items in a StateFlow and serves four action kinds from the one
 * action flow: listening to that list, fetching it, checking a link, and finding a file to
 * preview. load writes items, the subscribe branch reads them, and previewFile looks up files in
 * whatever was loaded last, so before a successful load every preview ends in FileDownloadFailed.
 */
package com.vallelix.viewmodel.featured

import com.vallelix.api.webservice.VallelixServiceCo
import com.vallelix.dagger.IoDispatcher
import com.vallelix.viewmodel.rx.Action
import com.vallelix.viewmodel.rx.CoInteractor
import com.vallelix.viewmodel.rx.Result
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onStart
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * The network's featured links and files from the server, kept here and listed to the subscriber; a link opens
 * when it is a web address, a file in the file preview.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class FeaturedInteractor @Inject constructor(
    private val vallelixServiceCo: VallelixServiceCo,
    @IoDispatcher private val dispatcher: CoroutineDispatcher,
) : CoInteractor<Action, Result> {

    /**
     * Null until the first successful load; a failed load keeps the previous list. Because items
     * is a StateFlow, assigning a list equal to the current one emits nothing.
     */
    private val items = MutableStateFlow<List<FeaturedItemType>?>(null)

    /**
     * Each branch collects the action flow through its own collector and casts what reaches it, so
     * those collectors must pass on only their own action type. flatMapLatest restarts the
     * listener on a repeated SubscribeToData and cancels a load that is still running when another
     * LoadData comes. OpenLink accepts only what OkHttp parses as an http or https address; text
     * without a scheme becomes NonValidUrl.
     */
    override fun actionProcessor(action: Flow<Action>): Flow<Result> = merge(
        flow<Any?> { action.collect(ActionProcessorSubscribeCollector<Any?>(this)) }
            .flatMapLatest { flow<Any?> { items.filterNotNull().collect(SubscribeToDataMapCollector<Any?>(this)) } },
        flow<Any?> { action.collect(ActionProcessorLoadDataCollector<Any?>(this)) }
            .flatMapLatest { load(it as FeaturedAction.LoadData) },
        flow<Any?> { action.collect(ActionProcessorOpenLinkCollector<Any?>(this)) }
            .map { (it as FeaturedAction.OpenLink).url.let { url -> if (url.toHttpUrlOrNull() != null) FeaturedResult.NavigateToUrl(url) else FeaturedResult.NonValidUrl(url) } },
        flow<Any?> { action.collect(ActionProcessorPreviewFileCollector<Any?>(this)) }
            .map { previewFile(it as FeaturedAction.PreviewFile) },
    ).filterNotNull().map { it as Result }

    /**
     * Emits Unit only to mark completion for LoadDataMapCollector; LoadingStarted comes first, and
     * any exception from the request or the mapping becomes LoadingFailed.
     */
    private fun load(action: FeaturedAction.LoadData): Flow<Any?> =
        flow<Any?> {
            val response = vallelixServiceCo.getFeatured(action.networkEid)
            // Links come before files, and the new list replaces the old one as a whole.
            items.value = response.links.map { FeaturedItemType.Link(it.eid, it.title, it.url, it.description) } +
                response.files.map { FeaturedItemType.File(EntityFile(it.eid, it.file.name, it.file.fileUrl, it.file.mimeType), it.description) }
            emit(Unit)
        }
            .let { loaded -> flow<Any?> { loaded.collect(LoadDataMapCollector<Any?>(this)) } }
            .onStart { emit(FeaturedResult.LoadingStarted) }
            .catch { emit(FeaturedResult.LoadingFailed(it)) }
            .flowOn(dispatcher)

    /** The listed file with a location to fetch it from opens in the preview; any other can't be shown. */
    private fun previewFile(action: FeaturedAction.PreviewFile): FeaturedResult =
        items.value.orEmpty().filterIsInstance<FeaturedItemType.File>().firstOrNull { it.file.eid == action.fileEid }
            ?.file?.takeUnless { it.fileUrl.isNullOrBlank() }
            ?.let { FeaturedResult.NavigateToFilePreview(it, action.networkEid) }
            ?: FeaturedResult.FileDownloadFailed
}
