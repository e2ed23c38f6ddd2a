/*
 * Defines a closed set of Action values, so a when over HeaderImageAction can cover every case
 * without an else branch. Objects carry no data; data classes carry a file, a uri string, a resize
 * flag or an attachment with its header type.
 */
package com.vallelix.feature.header

import com.vallelix.module.data.model.domain.LocalAttachment
import com.vallelix.viewmodel.rx.Action
import java.io.File

sealed class HeaderImageAction : Action {
    data object ShowImageSelectMenu : HeaderImageAction()

    data object CaptureImageScreen : HeaderImageAction()
    /**
     * The file is nullable, so a handler must cope with this action arriving without a file.
     */
    data class ImageCaptureStarted(val file: File?) : HeaderImageAction()

    data object SelectImageScreen : HeaderImageAction()
    data object ImageCaptureDone : HeaderImageAction()
    data class OpenImageCropper(val uri: String) : HeaderImageAction()
    data class ImageCropDone(val uri: String) : HeaderImageAction()
    data object ReadingImageFileError : HeaderImageAction()
    data class CheckImageResolution(val uri: String) : HeaderImageAction()
    /**
     * The uri and the flag travel together, so one action type carries both the true and false
     * cases.
     */
    data class ResizeHeaderImage(val uri: String, val shouldResize: Boolean) : HeaderImageAction()
    data class UploadHeaderImage(val localAttachment: LocalAttachment, val headerType: String) : HeaderImageAction()
    data object DeleteHeaderImage : HeaderImageAction()
}
