/*
 * Defines the closed set of upload actions: image and file uploads, deleting an upload by id,
 * reporting a removed image, image and video attachment clicks, and three actions with no
 * arguments. Because the class is sealed, a `when` over these actions can cover every case without
 * an else branch, and adding a subclass forces such `when`s to be updated.
 */
package com.vallelix.feature.uploads

import com.vallelix.feature.compose.message.ComposeAttachmentUiModel
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.viewmodel.rx.Action

sealed class UploadsAction : Action {
    data class UploadImages(
        val messageEid: String,
        val imageUris: List<String>,
        val shouldResize: Boolean? = null,
        val messageType: MessageModel.Type,
        val taskType: String? = null
    ) : UploadsAction()

    data class UploadFile(
        val messageEid: String,
        val fileUri: String,
        val uploadType: String? = null,
        val messageType: MessageModel.Type,
        val taskType: String? = null
    ) : UploadsAction()

    data class DeleteUpload(
        val uploadId: Long
    ) : UploadsAction()

    data class SendImageRemovedEvent(
        val messageType: MessageModel.Type,
        val taskType: String?
    ) : UploadsAction()

    data class ImageClick(
        val messageEid: String,
        val messageType: MessageModel.Type,
        val item: ComposeAttachmentUiModel
    ) : UploadsAction()

    data class PlayVideoClick(
        val messageEid: String,
        val messageType: MessageModel.Type,
        val item: ComposeAttachmentUiModel
    ) : UploadsAction()

    /**
     * Each of these is a single shared instance with no fields.
     */
    data object EditImages : UploadsAction()

    data object OnRespondToImageResize : UploadsAction()

    data object DismissEditImagesSheet : UploadsAction()
}
