/*
 * Turns a flow of header-image actions into a flow of results that drive picking, capturing,
 * resizing, cropping, uploading and deleting a cover image. actionProcessor splits the incoming
 * actions by subtype, hands each subtype to a handler flow and merges all handler outputs back
 * into one result flow. Most handlers wrap a single result. Resolution checks and resizing run on
 * the injected IO dispatcher and report failures as ImageResizeError. Upload emits a progress
 * result and then the use case's result.
 */
package com.vallelix.feature.header

import com.vallelix.dagger.IoDispatcher
import com.vallelix.usecase.UploadHeaderBackgroundUseCase
import com.vallelix.util.FileHelper
import com.vallelix.util.ImageUtils
import com.vallelix.util.SharedStorageUtils
import com.vallelix.viewmodel.rx.CoInteractor
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.merge

@OptIn(ExperimentalCoroutinesApi::class)
class CoverImageInteractor(
    private val uploadHeaderBackgroundUseCase: UploadHeaderBackgroundUseCase,
    private val sharedStorageUtils: SharedStorageUtils,
    private val fileHelper: FileHelper,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
) : CoInteractor<HeaderImageAction, HeaderImageResults> {

    /**
     * merge collects the action flow once per branch and runs the branches concurrently.
     * flatMapLatest cancels an unfinished handler of the same subtype when a newer action of that
     * subtype arrives. For example, a second UploadHeaderImage cancels the first upload's flow
     * before it emits the use case result. Actions of different subtypes do not cancel each other.
     */
    override fun actionProcessor(action: Flow<HeaderImageAction>): Flow<HeaderImageResults> =
        merge(
            action.filterIsInstance<HeaderImageAction.ShowImageSelectMenu>()
                .flatMapLatest { flowOf(HeaderImageResults.ShowHeaderImageMenu) },
            action.filterIsInstance<HeaderImageAction.CaptureImageScreen>()
                .flatMapLatest { flowOf(HeaderImageResults.OpenCaptureImageAttachment) },
            action.filterIsInstance<HeaderImageAction.SelectImageScreen>()
                .flatMapLatest { flowOf(HeaderImageResults.OpenSelectImageAttachment) },
            action.filterIsInstance<HeaderImageAction.ImageCaptureStarted>()
                .flatMapLatest { onImageCaptureStarted(it) },
            action.filterIsInstance<HeaderImageAction.ImageCaptureDone>()
                .flatMapLatest { flowOf(HeaderImageResults.ImageCaptureDone) },
            action.filterIsInstance<HeaderImageAction.CheckImageResolution>()
                .flatMapLatest { checkImageResolution(it) },
            action.filterIsInstance<HeaderImageAction.ResizeHeaderImage>()
                .flatMapLatest { resizeHeaderImage(it) },
            action.filterIsInstance<HeaderImageAction.OpenImageCropper>()
                .flatMapLatest { openImageCropper(it) },
            action.filterIsInstance<HeaderImageAction.ImageCropDone>()
                .flatMapLatest { onImageCropped(it) },
            action.filterIsInstance<HeaderImageAction.UploadHeaderImage>()
                .flatMapLatest { uploadHeaderBackground(it) },
            action.filterIsInstance<HeaderImageAction.DeleteHeaderImage>()
                .flatMapLatest { flowOf(HeaderImageResults.DeleteHeaderImage) },
        )

    /**
     * Unlike the resize paths, this flow has no flowOn or catch. A failure from the use case or
     * from getNetworkEid reaches the collector of actionProcessor.
     */
    private fun uploadHeaderBackground(imageAction: HeaderImageAction.UploadHeaderImage): Flow<HeaderImageResults> =
        flow {
            // Collectors get the in-progress result before the suspending upload call starts.
            emit(HeaderImageResults.UploadHeaderImageInProgress)
            emit(
                uploadHeaderBackgroundUseCase.uploadImage(
                    networkEid = getNetworkEid(),
                    localPathOrUri = imageAction.localAttachment,
                    headerType = imageAction.headerType
                )
            )
        }

    private fun onImageCaptureStarted(action: HeaderImageAction.ImageCaptureStarted): Flow<HeaderImageResults> =
        flowOf(HeaderImageResults.HeaderImageCaptureStarted(action.file))

    private fun openImageCropper(action: HeaderImageAction.OpenImageCropper): Flow<HeaderImageResults> =
        flowOf(HeaderImageResults.OpenImageCropper(action.uri))

    private fun onImageCropped(action: HeaderImageAction.ImageCropDone): Flow<HeaderImageResults> =
        flowOf(HeaderImageResults.OnImageCropDone(action.uri))

    /**
     * The !! throws NullPointerException when no eid is stored. It is called inside the flow
     * builder, so the exception is thrown when the upload flow is collected.
     */
    private fun getNetworkEid() = sharedStorageUtils.networkEid!!

    /**
     * An image with a valid resolution goes straight to the cropper. Any other image yields
     * ImageResizeRequired, which leaves the choice to resize to a later ResizeHeaderImage action.
     */
    private fun checkImageResolution(action: HeaderImageAction.CheckImageResolution): Flow<HeaderImageResults> =
        flow {
            // This read happens on ioDispatcher because of the flowOn below. The catch placed
            // after flowOn turns a failed read into ImageResizeError.
            val (width, height) = fileHelper.getImageWidthAndHeightFromUri(action.uri)
            if (!ImageUtils.isImageResolutionValid(width, height)) {
                emit(HeaderImageResults.ImageResizeRequired(action.uri))
            } else {
                emit(HeaderImageResults.OpenImageCropper(action.uri))
            }
        }
            .flowOn(ioDispatcher)
            .catch { emit(HeaderImageResults.ImageResizeError(it)) }

    private fun resizeHeaderImage(action: HeaderImageAction.ResizeHeaderImage): Flow<HeaderImageResults> =
        flow {
            // When resizing is declined, the cropper opens on the original uri unchanged.
            if (!action.shouldResize) {
                emit(HeaderImageResults.OpenImageCropper(action.uri))
                return@flow
            }
            // This try reports resize failures as ImageResizeError inside the flow. The outer
            // catch handles anything else thrown upstream.
            try {
                emit(HeaderImageResults.ImageResizeStarted)
                val resizedImageUri = fileHelper.resizeImageToValidResolution(action.uri)
                // The cropper receives the resized image's uri, not the uri from the action.
                emit(HeaderImageResults.OpenImageCropper(resizedImageUri))
            } catch (e: Exception) {
                emit(HeaderImageResults.ImageResizeError(e))
            }
        }
            .flowOn(ioDispatcher)
            .catch { emit(HeaderImageResults.ImageResizeError(it)) }
}
