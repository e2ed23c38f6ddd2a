/*
 * Resolves an image click against a message's attachments and emits either navigation to the
 * images screen or null. emit reads the message's attachments and keeps only the ImageModel ones.
 * It then finds the first image whose big, small or attachment preview url, or full url, equals
 * the clicked url. That index becomes the start position in a gallery built from every image's url
 * and name.
 */
package com.vallelix.viewmodel.delegates.htmlbody

import com.vallelix.module.data.model.domain.HasAttachmentsModel
import com.vallelix.module.data.model.domain.ImageModel
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.ui.navigation.NavigateToImagesScreen
import com.vallelix.viewmodel.delegates.messageactions.MessageDetailResult

import kotlinx.coroutines.flow.FlowCollector

// Maps a message to navigation towards its clicked image, or null if no image attachment matches the clicked url.
internal class ImageLinkClickedMappingCollector(
    private val collector: FlowCollector<MessageDetailResult.Navigation?>,
    private val interactorDelegate: HtmlBodyInteractorDelegateCo,
    private val action: HtmlBodyAction.ImageClicked
) : FlowCollector<MessageModel?> {

    override suspend fun emit(value: MessageModel?) {
        val attachments = (value as HasAttachmentsModel).attachments
        val imageAttachments = attachments.filterIsInstance<ImageModel>()
        // Example: with images A, B, C and the click matching B's previewUrlSmall, position is 1,
        // and with no match it is -1.
        val position = imageAttachments.indexOfFirst { imageAttachment ->
            imageAttachment.previewUrlBig == action.url ||
                imageAttachment.previewUrlSmall == action.url ||
                imageAttachment.previewUrlAttachment == action.url ||
                imageAttachment.url == action.url
        }
        val navigationResult = if (position != -1 && imageAttachments.isNotEmpty()) {
            MessageDetailResult.Navigation(
                NavigateToImagesScreen(
                    imageUrls = imageAttachments.map(ImageModel::url),
                    imageNames = imageAttachments.map(ImageModel::name),
                    position = position
                )
            )
        } else {
            // The report gives the counts and the position so that a failed match can be
            // diagnosed.
            interactorDelegate.logger.report("Can't find matching ImageModel attachment. ImageModels found: ${imageAttachments.size}, position: $position, attachments: ${attachments.size}")
            null
        }
        // A value is emitted even when it is null, so downstream receives exactly one result for
        // each message.
        collector.emit(navigationResult)
    }
}
