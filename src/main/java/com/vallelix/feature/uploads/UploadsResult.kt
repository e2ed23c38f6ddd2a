/*
 * Lists every result the uploads feature can emit, as one sealed hierarchy under the shared Result
 * type, so a when over it can cover all cases. Payload-free objects signal toggles, such as
 * showing or hiding sheets and the start and end of image resizing. Data classes carry payloads
 * such as failures, image lists and player targets.
 */
package com.vallelix.feature.uploads

import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.UploadModel
import com.vallelix.viewmodel.rx.Result

sealed class UploadsResult : Result {
    object ShowEditImagesSheet : UploadsResult()
    object HideEditImagesSheet : UploadsResult()
    data class UploadFailed(val upload: UploadModel) : UploadsResult()
    object ImageResizeStarted : UploadsResult()
    object ImageResizeFinished : UploadsResult()
    data class ImageResizeRequired(val imageUris: List<String>, val invalidImagesCount: Int) : UploadsResult()
    data class ImageResizeError(val throwable: Throwable) : UploadsResult()
    object HideImageResizeConfirmation : UploadsResult()
    data class OpenImages(
        val imageUrls: List<String>,
        val imageNames: List<String>,
        val selectedItemPosition: Int,
        val messageType: MessageModel.Type
    ) : UploadsResult()
    data class Error(val throwable: Throwable) : UploadsResult()
    /**
     * playVideoClick emits this only with a non-empty hls, taking url and name from the matched
     * video attachment.
     */
    data class NavigateToVideoPlayer(val hls: String, val url: String, val name: String) : UploadsResult()
    /**
     * Built from an item flagged as a new upload, using its preview URI.
     */
    data class NavigateToLocalVideoPlayer(val localUri: String, val name: String) : UploadsResult()
}
