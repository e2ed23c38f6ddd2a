/*
 * Reads a scheduled upload's bytes from the device, posts them as one multipart part and reports
 * the outcome to the upload repository. Nothing happens unless the upload is stored. Otherwise it
 * is marked started before any reading or sending. All of this runs on the IO dispatcher, where
 * the HTTP call blocks.
 */
package com.vallelix.usecase.uploader

import android.content.Context
import android.net.Uri
import com.vallelix.api.webservice.VallelixService
import com.vallelix.dagger.IoDispatcher
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Uploads a scheduled upload of the UploadRepository to the network's files (multipart, its name in X-File-Name); the
 * upload's state there follows: in progress, then finished with the file's eid at the server, or failed.
 */
class ExecuteUploadUseCaseCo @Inject constructor(
    @ApplicationContext private val context: Context,
    private val uploadRepository: UploadRepository,
    private val vallelixService: VallelixService,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
) {
    suspend fun execute(networkEid: String, uploadId: Long) = withContext(ioDispatcher) {
        // An id with no stored upload returns without changing any state.
        val upload = uploadRepository.getUploadByIdFlow(uploadId).first() ?: return@withContext
        uploadRepository.onStarted(uploadId)
        try {
            // The whole file is read into memory before sending, so memory use grows with the
            // file's size.
            val bytes = context.contentResolver.openInputStream(Uri.parse(upload.uri))?.use { it.readBytes() }
                ?: throw IOException("can't read ${upload.uri}")
            val part = MultipartBody.Part.createFormData("file", upload.fileName, bytes.toRequestBody(upload.mimeType.toMediaTypeOrNull()))
            val response = vallelixService.uploadFile(networkEid, upload.fileName, part, emptyMap()).execute()
            val eid = response.body()?.eid
            // A success status whose body carries no eid still counts as failed.
            if (response.isSuccessful && eid != null) uploadRepository.onFinished(uploadId, eid) else uploadRepository.onFailed(uploadId)
        } catch (e: IOException) {
            // An unreadable file and a network error both end here as a failed upload.
            uploadRepository.onFailed(uploadId)
        }
    }
}
