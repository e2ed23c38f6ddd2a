package com.vallelix.usecase.uploader

import com.vallelix.dagger.IoDispatcher
import com.vallelix.util.FileHelper
import com.vallelix.util.helper.MimeTypeHelper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.withContext

/**
 * Starts an upload of a file attached to a message, using coroutines.
 *
 * If an upload for the same file & messageId already exists, it returns the existing upload ID
 */
class StartUploadUseCaseCo(
    private val uploadRepository: UploadRepository,
    private val mimeTypeHelper: MimeTypeHelper,
    private val executeUploadUseCase: ExecuteUploadUseCaseCo,
    private val fileHelper: FileHelper,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
) {

    /**
     * Returns the local upload id, not a server id. Reuse is keyed on uri plus messageId, so the
     * same file attached to another message gets a new upload.
     */
    suspend fun execute(
        fileUri: String,
        networkEid: String,
        messageId: String,
        mediaType: String? = null
    ): Long {
        // check if there is already an upload scheduled for this fileUri + messageId
        val existingUpload = uploadRepository
            .getUploadByMessageIdFlow(messageId)
            .firstOrNull()
            ?.find { it.uri == fileUri }

        // The lookup and the save are not done under one lock, so two concurrent calls for the
        // same file can both miss and start two uploads.
        return existingUpload?.id ?: startUpload(networkEid, fileUri, messageId, mediaType)
    }

    private suspend fun startUpload(
        networkEid: String,
        fileUri: String,
        messageId: String,
        mediaType: String?
    ): Long = withContext(ioDispatcher) {
        // File name, size and MIME type are read on the IO dispatcher because they may touch
        // storage.
        val (fileName, fileSize) = mimeTypeHelper.getFileNameAndSizeBytes(fileUri)
        val mimeType = mimeTypeHelper.getMimeType(fileUri)
        // Only the media type "image" reads pixel dimensions; every other type, including null,
        // stores null width and height.
        val (width, height) = when (mediaType) {
            "image" -> fileHelper.getImageWidthAndHeightFromUri(fileUri)
            else -> Pair(null, null)
        }
        val uploadId =
            uploadRepository.saveNewUpload(
                fileUri,
                messageId,
                fileName,
                fileSize.toLong(),
                mimeType,
                mediaType,
                width,
                height
            )
        // The id is returned only after executeUploadUseCase.execute resumes; the row is already
        // saved as Scheduled before that call.
        executeUploadUseCase.execute(networkEid, uploadId)
        uploadId
    }
}
