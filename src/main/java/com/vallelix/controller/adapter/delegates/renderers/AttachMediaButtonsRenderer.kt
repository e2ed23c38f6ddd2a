package com.vallelix.controller.adapter.delegates.renderers

import android.view.View
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.usecase.kvi.AnalyticsWrapper
import com.vallelix.usecase.kvi.Event

/**
 * A composer's buttons that attach media: a photo taken or picked from the gallery, a video, a file. Each tap is
 * logged for the message type ([networkType], [messageType]); [render] turns the images, videos and files on or off.
 */
class AttachMediaButtonsRenderer(
    private val cameraImageButton: View,
    private val galleryImageButton: View,
    private val videoImageButton: View,
    private val attachmentImageButton: View,
    private val networkType: MessageModel.Type,
    private val messageType: String?,
    private val analyticsWrapper: AnalyticsWrapper,
    onCameraClick: () -> Unit,
    onGalleryClick: () -> Unit,
    onVideoClick: () -> Unit,
    onFileClick: () -> Unit,
) : Rendererer<AttachMediaButtonsRenderer.Param> {

    init {
        cameraImageButton.setOnClickListener { logged("Camera", onCameraClick) }
        galleryImageButton.setOnClickListener { logged("Gallery", onGalleryClick) }
        videoImageButton.setOnClickListener { logged("Video", onVideoClick) }
        attachmentImageButton.setOnClickListener { logged("File", onFileClick) }
    }

    private fun logged(source: String, onClick: () -> Unit) {
        analyticsWrapper.logEvent(
            Event.SimpleEvent("Attach media", mapOf("Source" to source, "Message Type" to (messageType ?: networkType.type))),
        )
        onClick()
    }

    override fun render(item: Param) {
        cameraImageButton.isEnabled = item.isImageEnabled
        galleryImageButton.isEnabled = item.isImageEnabled
        videoImageButton.isEnabled = item.isVideoEnabled
        attachmentImageButton.isEnabled = item.isFileEnabled
    }

    data class Param(val isImageEnabled: Boolean, val isVideoEnabled: Boolean, val isFileEnabled: Boolean)
}
