/*
 * Declares the closed set of results for a header-image flow (menu, capture, crop, resize,
 * attachment picking, deletion and upload) as Result values.
 */
package com.vallelix.feature.header

import com.vallelix.viewmodel.rx.Result
import java.io.File

/**
 * Being sealed lets a when expression over these results be checked for exhaustiveness.
 */
sealed class HeaderImageResults : Result {
    data object ShowHeaderImageMenu : HeaderImageResults()
    /**
     * The file is nullable, so a capture can start without one.
     */
    data class HeaderImageCaptureStarted(val file: File?) : HeaderImageResults()
    data object ImageCaptureDone : HeaderImageResults()
    data class OpenImageCropper(val uri: String) : HeaderImageResults()
    data class ImageResizeRequired(val uri: String) : HeaderImageResults()
    data object ImageResizeStarted : HeaderImageResults()
    /**
     * The error may be null, so handlers cannot assume a cause.
     */
    data class ImageResizeError(val error: Throwable?) : HeaderImageResults()
    data object OpenCaptureImageAttachment : HeaderImageResults()
    data class OnImageCropDone(val uri: String) : HeaderImageResults()
    data object OpenSelectImageAttachment : HeaderImageResults()
    data object DeleteHeaderImage : HeaderImageResults()
    data object UploadHeaderImageInProgress : HeaderImageResults()
    data class UploadHeaderImageError(val error: Throwable?) : HeaderImageResults()
    /**
     * The eid may be null even when the upload is reported done.
     */
    data class UploadHeaderImageDone(val eid: String?) : HeaderImageResults()
}
