/*
 * Turns upload-related UI events into UploadsAction values and passes each one to a single
 * postAction callback, doing no upload work itself. Most methods post exactly one action, but
 * uploadImages may post two in a fixed order, and sendImageRemovedEvent posts only for image
 * attachments. Impl also owns a FileHelper, used only by onCleared to delete temporary image
 * files.
 */
package com.vallelix.feature.uploads

import com.vallelix.feature.compose.message.ComposeAttachmentUiModel
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.util.FileHelper

/**
 * Common interface for shared functionality of the Upload Manager.
 */
interface UploadsViewModelDelegate {
    /**
     * Sink for every action this delegate emits; callers see results only through it.
     */
    var postAction: (UploadsAction) -> Unit

    fun uploadImages(
        messageEid: String,
        imageUris: List<String>,
        messageType: MessageModel.Type,
        text: String? = null,
        resizeRequired: Boolean? = null,
    )

    fun uploadFile(
        messageEid: String,
        fileUri: String,
        mimeType: String? = null,
        messageType: MessageModel.Type,
        text: String? = null,
    )

    fun deleteUpload(attachment: ComposeAttachmentUiModel)
    fun sendImageRemovedEvent(
        attachment: ComposeAttachmentUiModel,
        messageType: MessageModel.Type,
        imageUri: String? = null,
    )
    fun imageClicked(messageEid: String, messageType: MessageModel.Type, item: ComposeAttachmentUiModel)
    fun playVideoClick(messageEid: String, messageType: MessageModel.Type, item: ComposeAttachmentUiModel)
    fun editImages()
    fun dismissEditImages()

    class Impl(
        private val fileHelper: FileHelper,
    ) : UploadsViewModelDelegate {
        // Being lateinit, reading it before the owner assigns it throws
        // UninitializedPropertyAccessException, so it must be set before any other method is
        // called.
        override lateinit var postAction: (UploadsAction) -> Unit

        override fun uploadImages(
            messageEid: String,
            imageUris: List<String>,
            messageType: MessageModel.Type,
            text: String?,
            resizeRequired: Boolean?,
        ) {
            // Posts the upload before any resize response, so the upload action always comes
            // first. The text is the task type, as for uploadFile.
            postAction(UploadsAction.UploadImages(messageEid, imageUris, resizeRequired, messageType, text))

            // Respond to the image resize dialog if needed.
            if (resizeRequired != null) {
                // Both true and false trigger this second action; only null skips it. So a call
                // with resizeRequired = false still posts OnRespondToImageResize right after the
                // upload action.
                postAction(UploadsAction.OnRespondToImageResize)
            }
        }

        override fun uploadFile(
            messageEid: String,
            fileUri: String,
            mimeType: String?,
            messageType: MessageModel.Type,
            text: String?,
        ) {
            postAction(UploadsAction.UploadFile(messageEid, fileUri, mimeType, messageType, text))
        }

        override fun deleteUpload(attachment: ComposeAttachmentUiModel) {
            // Only the attachment id, converted to Long, goes into the action; the rest of the
            // attachment is not passed on.
            postAction(UploadsAction.DeleteUpload(attachment.id.toLong()))
        }

        override fun sendImageRemovedEvent(
            attachment: ComposeAttachmentUiModel,
            messageType: MessageModel.Type,
            imageUri: String?,
        ) {
            // Any other attachment type returns without posting, so removing a non-image
            // attachment emits no event.
            if (attachment.type != ComposeAttachmentUiModel.AttachmentType.IMAGE) return
            // imageUri is forwarded as given, including null.
            postAction(UploadsAction.SendImageRemovedEvent(messageType, imageUri))
        }

        override fun imageClicked(
            messageEid: String,
            messageType: MessageModel.Type,
            item: ComposeAttachmentUiModel,
        ) {
            postAction(UploadsAction.ImageClick(messageEid, messageType, item))
        }

        override fun playVideoClick(
            messageEid: String,
            messageType: MessageModel.Type,
            item: ComposeAttachmentUiModel,
        ) {
            postAction(UploadsAction.PlayVideoClick(messageEid, messageType, item))
        }

        override fun editImages() {
            postAction(UploadsAction.EditImages)
        }

        override fun dismissEditImages() {
            postAction(UploadsAction.DismissEditImagesSheet)
        }

        // Not declared on the interface, so callers need an Impl reference to reach it; it does
        // not use postAction.
        fun onCleared() {
            fileHelper.deleteTempImageFilesFromDisk()
        }
    }
}
