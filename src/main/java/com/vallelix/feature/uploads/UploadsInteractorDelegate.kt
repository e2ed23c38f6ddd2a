/*
 * Turns a stream of upload actions into results. actionProcessor splits the one action flow by
 * type and merges the branches. Uploads, deletion and image clicks are handled here, while the
 * video, edit-images and resize actions go to separate helper objects that receive this delegate.
 * Each upload starts against the active network; its first stored state is then checked, and a
 * failed one is deleted and reported.
 */
package com.vallelix.feature.uploads

import com.vallelix.module.data.model.domain.UploadModel
import com.vallelix.storage.repository.ComposeRepository
import com.vallelix.storage.repository.network.NetworkRepositoryCo
import com.vallelix.usecase.uploader.StartUploadUseCaseCo
import com.vallelix.usecase.uploader.UploadRepository
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.transform

/**
 * The interactor half of the uploads (UploadsViewModelDelegate posts its actions; a composer's interactor merges
 * [actionProcessor]): each picked image or file is uploaded to the active network as it is picked and kept in the
 * UploadRepository under the draft's eid, where the draft reads it from. An upload the server refuses is told
 * (UploadFailed) and leaves the draft.
 */
class UploadsInteractorDelegate @Inject constructor(
    val composeRepository: ComposeRepository,
    private val uploadRepository: UploadRepository,
    private val startUploadUseCase: StartUploadUseCaseCo,
    private val networkRepositoryCo: NetworkRepositoryCo,
) {

    /**
     * Each branch collects action on its own. flatMapMerge lets uploads from different actions run
     * at the same time, while the uris within one action go in order.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    fun actionProcessor(action: Flow<UploadsAction>): Flow<UploadsResult> = merge(
        action.filterIsInstance<UploadsAction.UploadImages>().flatMapMerge { upload(it.messageEid, it.imageUris, "image") },
        action.filterIsInstance<UploadsAction.UploadFile>().flatMapMerge { upload(it.messageEid, listOf(it.fileUri), it.uploadType ?: "file") },
        action.filterIsInstance<UploadsAction.DeleteUpload>().transform<UploadsAction.DeleteUpload, UploadsResult> {
            // transform with no emit: a delete produces no result, only the repository change.
            uploadRepository.deleteUpload(it.uploadId)
        },
        action.filterIsInstance<UploadsAction.ImageClick>().map {
            // A click opens just that image, as index 0 of a one-item list, using its preview uri.
            UploadsResult.OpenImages(listOf(it.item.previewUri), listOf(it.item.name), 0, it.messageType)
        },
        action.filterIsInstance<UploadsAction.PlayVideoClick>().transform { PlayVideoClickFlatMap(this@UploadsInteractorDelegate)(this, it) },
        EditImagesFilterFlow(action).transform { EditImagesFlatMap(this@UploadsInteractorDelegate)(this, it) },
        DismissEditImagesSheetFilterFlow(action).transform { DismissEditImagesSheetFlatMap(this@UploadsInteractorDelegate)(this, it) },
        action.filterIsInstance<UploadsAction.OnRespondToImageResize>().transform { RespondToImageResizeFlatMap()(this, it) },
    )

    /**
     * Uploads [uris] one after the other as [mediaType] ("image", "video" or "file") of the draft [messageEid]; a file
     * that can't be read (or, as an image, isn't one) ends them with an Error.
     */
    private fun upload(messageEid: String, uris: List<String>, mediaType: String): Flow<UploadsResult> = flow<UploadsResult> {
        // Read once per upload call; this suspends until the active network flow gives a value.
        val networkEid = networkRepositoryCo.activeNetworkFlow.first().eid
        // Any exception here or in the network lookup ends the remaining uris: with three uris and
        // the second throwing, the third is never started.
        uris.forEach { uri ->
            val uploadId = startUploadUseCase.execute(uri, networkEid, messageEid, mediaType)
            // Only the first stored value is checked. An upload missing from the repository (null)
            // counts as not failed and stays.
            val upload = uploadRepository.getUploadByIdFlow(uploadId).first()
            if (upload?.state == UploadModel.State.Failed) {
                // A failed upload is removed before it is reported, and the loop then moves on to
                // the next uri.
                uploadRepository.deleteUpload(uploadId)
                emit(UploadsResult.UploadFailed(upload))
            }
        }
    }.catch { emit(UploadsResult.Error(it)) }

    fun editImages(): Flow<UploadsResult> = flow { EditImagesEmit()(this) }

    fun dismissEditImagesSheet(): Flow<UploadsResult> = flow { DismissEditImagesSheetEmit()(this) }

    fun playVideoClick(click: UploadsAction.PlayVideoClick): Flow<UploadsResult> = flow { playVideoClick(click, this@UploadsInteractorDelegate) }
}
