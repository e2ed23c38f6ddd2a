/*
 * Maps header image UI events from the composer into HeaderImageAction values sent through one
 * callback. Most methods post a single action; cropping is the one step that also builds a local
 * attachment from the cropped image and asks for its upload, or reports a read error.
 */
package com.vallelix.viewmodel.delegates.composer

import com.vallelix.feature.header.HeaderImageAction
import com.vallelix.util.FileUtils
import java.io.File

interface ComposeHeaderImageViewModelDelegate {
    fun openCoverImageSelectionUI()

    fun captureImageAttachmentClicked()

    fun selectImageAttachmentClicked()

    fun headerImageCaptureStarted(imageFile: File?)

    fun headerImageSelected(uri: String)
    fun resizeHeaderImage(uri: String, shouldResize: Boolean)
    fun headerImageCaptured()

    fun headerImageCropped(uri: String, headerType: String)

    fun deleteHeaderImageConfirmed()

    fun checkHeaderImageResolution(uri: String)

    class Imp(private val fileUtils: FileUtils) : ComposeHeaderImageViewModelDelegate {

        // Set this before calling any method here; reading an unset lateinit property throws
        // UninitializedPropertyAccessException.
        lateinit var postAction: ((HeaderImageAction) -> Unit)

        override fun openCoverImageSelectionUI() {
            postAction(HeaderImageAction.ShowImageSelectMenu)
        }

        override fun captureImageAttachmentClicked() {
            postAction(HeaderImageAction.CaptureImageScreen)
        }

        override fun selectImageAttachmentClicked() {
            postAction(HeaderImageAction.SelectImageScreen)
        }

        override fun headerImageCaptureStarted(imageFile: File?) {
            postAction(HeaderImageAction.ImageCaptureStarted(imageFile))
        }

        // A newly selected image is not used directly: it first goes through the same resolution
        // check as checkHeaderImageResolution.
        override fun headerImageSelected(uri: String) {
            postAction(HeaderImageAction.CheckImageResolution(uri))
        }

        override fun resizeHeaderImage(uri: String, shouldResize: Boolean) {
            postAction(HeaderImageAction.ResizeHeaderImage(uri, shouldResize))
        }

        override fun headerImageCaptured() {
            postAction(HeaderImageAction.ImageCaptureDone)
        }

        override fun headerImageCropped(uri: String, headerType: String) {
            // Crop completion is posted before the attachment is built, so the observer sees
            // ImageCropDone even when reading the file then fails.
            postAction(HeaderImageAction.ImageCropDone(uri))
            // Only IllegalArgumentException is turned into ReadingImageFileError; any other
            // exception from createLocalImageAttachment propagates to the caller.
            try {
                val attachment = fileUtils.createLocalImageAttachment(uri)
                postAction(HeaderImageAction.UploadHeaderImage(attachment, headerType))
            } catch (e: IllegalArgumentException) {
                // The cropped file could not be read as an image attachment
                postAction(HeaderImageAction.ReadingImageFileError)
            }
        }

        override fun deleteHeaderImageConfirmed() {
            postAction(HeaderImageAction.DeleteHeaderImage)
        }

        override fun checkHeaderImageResolution(uri: String) {
            postAction(HeaderImageAction.CheckImageResolution(uri))
        }
    }
}
