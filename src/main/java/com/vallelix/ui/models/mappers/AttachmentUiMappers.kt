/*
 * Converts attachment domain models and in-progress uploads into ComposeAttachmentUiModel items
 * for the compose-message screen. Existing file attachments and Giphy embeds both come from one
 * AttachmentModel list, split by subtype, while uploads come from UploadModel and are classified
 * by their mediaType and mimeType strings. File sizes are formatted through FilesStringProvider.
 * ResourceProvider supplies a local resource URI as the preview for non-media files, and
 * FileIconUtils picks their icon.
 */
package com.vallelix.ui.models.mappers

import com.vallelix.extensions.empty
import com.vallelix.feature.compose.message.ComposeAttachmentUiModel
import com.vallelix.feature.compose.message.ComposeAttachmentUiModel.AttachmentType
import com.vallelix.module.data.model.domain.AttachmentModel
import com.vallelix.module.data.model.domain.EmbedUrlModel
import com.vallelix.module.data.model.domain.FileAttachmentModel
import com.vallelix.module.data.model.domain.FileModel
import com.vallelix.module.data.model.domain.ImageModel
import com.vallelix.module.data.model.domain.UploadModel
import com.vallelix.module.data.model.domain.VideoModel
import com.vallelix.module.data.other.isImageMimeTypeSupported
import com.vallelix.module.data.other.isVideoMimeType
import com.vallelix.usecase.FilesStringProvider
import com.vallelix.usecase.ResourceProvider
import com.vallelix.util.file.FileIconUtils

class AttachmentUiMappers(
    private val stringProvider: FilesStringProvider,
    private val resourceProvider: ResourceProvider,
) {
    fun fileAttachments(attachments: List<AttachmentModel>): List<ComposeAttachmentUiModel> {
        // Only FileAttachmentModel entries are kept; mapNotNull lets the previewUrl branch drop an
        // entry that is neither video, image nor FileModel by returning null from the lambda.
        return attachments.filterIsInstance<FileAttachmentModel>().mapNotNull { attachment ->
            ComposeAttachmentUiModel(
                eid = attachment.eid,
                isUploading = false,
                size = stringProvider.getFileSize(attachment.size),
                name = attachment.name,
                type = if (attachment is ImageModel) {
                    // ImageModel is tested before VideoModel, so an attachment that is both would
                    // be typed IMAGE.
                    AttachmentType.IMAGE
                } else if (attachment is VideoModel) {
                    AttachmentType.VIDEO
                } else {
                    AttachmentType.FILE
                },
                previewUrl = when {
                    attachment is VideoModel -> attachment.previewUrl
                    attachment is ImageModel -> attachment.previewUrlAttachment
                    // Plain files have no remote preview, so a resource URI derived from the mime
                    // type stands in for one.
                    attachment is FileModel ->
                        resourceProvider.resourceUriForMimeType(attachment.mimeType)
                    else -> return@mapNotNull null
                },
                isUploaded = false,
                width = if (attachment is ImageModel) attachment.width else null,
                height = if (attachment is ImageModel) attachment.height else null,
                fileIcon = if (attachment is FileModel) {
                    FileIconUtils.getFileIcon(attachment.mimeType)
                } else {
                    null
                }
            )
        }
    }

    fun embeddedAttachments(attachments: List<AttachmentModel>): List<ComposeAttachmentUiModel> {
        // Only EmbedUrlModel entries with a non-null giphyId survive, so other link embeds never
        // appear; each is shown as an IMAGE with an empty size string.
        return attachments
            .filterIsInstance<EmbedUrlModel>()
            .filter { attachment -> attachment.giphyId != null }
            .map {
                ComposeAttachmentUiModel(
                    eid = it.eid,
                    isUploading = false,
                    size = String.empty(),
                    name = it.title,
                    type = AttachmentType.IMAGE,
                    previewUrl = it.thumbnailUrl,
                    isUploaded = false,
                    giphyId = it.giphyId,
                )
            }
    }

    fun uploads(uploads: List<UploadModel>): List<ComposeAttachmentUiModel> {
        return uploads.map(::upload)
    }

    /**
     * isUploading is true for every state except Finished, while isUploaded is set to true for
     * every upload regardless of state.
     */
    fun upload(it: UploadModel): ComposeAttachmentUiModel =
        ComposeAttachmentUiModel(
            eid = it.id.toString(),
            isUploading = it.state !is UploadModel.State.Finished,
            size = stringProvider.getFileSize(it.fileSize),
            name = it.fileName,
            type = when (it.mediaType) {
                "image" -> AttachmentType.IMAGE
                "video" -> AttachmentType.VIDEO
                else -> AttachmentType.FILE
            },
            previewUrl = when {
                // The preview source is chosen by mimeType, independently of mediaType: supported
                // images and videos preview their own uri, and anything else gets a mime-type
                // resource URI.
                it.mimeType.isImageMimeTypeSupported() -> it.uri
                it.mimeType.isVideoMimeType() -> it.uri
                else -> resourceProvider.resourceUriForMimeType(it.mimeType)
            },
            width = it.width,
            height = it.height,
            isUploaded = true,
            fileIcon = if (it.mediaType == "file") {
                // The icon depends only on mediaType "file", so a mediaType such as "audio" is
                // typed FILE above yet gets a null fileIcon.
                FileIconUtils.getFileIcon(it.mimeType)
            } else {
                null
            }
        )
}
