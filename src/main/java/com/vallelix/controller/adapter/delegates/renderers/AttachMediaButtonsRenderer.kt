/*
 * A renderer for a composer's four attach buttons. Construction wires each click to log an
 * analytics event and then run its action; each render only enables or disables the buttons.
 * Camera and gallery share one enabled flag and log the same photo media type.
 */
package com.vallelix.controller.adapter.delegates.renderers

import android.widget.ImageButton
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.usecase.kvi.AnalyticsWrapper
import com.vallelix.usecase.kvi.Event
import com.vallelix.usecase.kvi.Events
import com.vallelix.usecase.kvi.Properties

/**
 * A composer's attach buttons: the camera and the gallery (images), video and file. Each click is logged as a use of
 * the media buttons, with the kind of media and the composer's message type ([networkType]; a task's [messageType]).
 */
class AttachMediaButtonsRenderer(
    private val cameraImageButton: ImageButton,
    private val galleryImageButton: ImageButton,
    private val videoImageButton: ImageButton,
    private val attachmentImageButton: ImageButton,
    private val networkType: MessageModel.Type,
    private val messageType: String?,
    private val analyticsWrapper: AnalyticsWrapper,
    onCameraClick: () -> Unit,
    onGalleryClick: () -> Unit,
    onVideoClick: () -> Unit,
    onFileClick: () -> Unit,
) : Renderer<AttachMediaButtonsRenderer.Param> {

    /** Which buttons take a click: the image ones (camera and gallery), video, file. */
    data class Param(val isImageButtonsEnabled: Boolean, val isVideoButtonEnabled: Boolean, val isFileButtonEnabled: Boolean)

    init {
        /**
         * Logging runs first, so every click is recorded before its action starts.
         */
        cameraImageButton.setOnClickListener { log(Properties.TYPE_OF_MEDIA_PHOTO).also { onCameraClick() } }
        galleryImageButton.setOnClickListener { log(Properties.TYPE_OF_MEDIA_PHOTO).also { onGalleryClick() } }
        videoImageButton.setOnClickListener { log(Properties.TYPE_OF_MEDIA_VIDEO).also { onVideoClick() } }
        attachmentImageButton.setOnClickListener { log(Properties.TYPE_OF_MEDIA_FILE).also { onFileClick() } }
    }

    override fun render(item: Param) {
        // A disabled button receives no clicks, so neither its log nor its action runs while it is
        // off.
        cameraImageButton.isEnabled = item.isImageButtonsEnabled
        galleryImageButton.isEnabled = item.isImageButtonsEnabled
        videoImageButton.isEnabled = item.isVideoButtonEnabled
        attachmentImageButton.isEnabled = item.isFileButtonEnabled
    }

    private fun log(typeOfMedia: String) {
        // A non-null messageType takes precedence; when it is null, the type string of networkType
        // is logged instead. The message-type key is a literal, unlike the media key taken from
        // Properties.
        val properties = mapOf(Properties.TYPE_OF_MEDIA to typeOfMedia, "Message type" to (messageType ?: networkType.type))
        analyticsWrapper.logEvent(Event.SimpleEvent(Events.USE_MEDIA_BUTTONS, properties), false)
    }
}
