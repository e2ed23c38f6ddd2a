/*
 * Reads a local image fully into memory on the IO dispatcher and sends it as a multipart upload
 * with a type field. The outcome comes back as a HeaderImageResults value instead of a thrown
 * exception.
 */
package com.vallelix.usecase

import android.content.Context
import android.net.Uri
import com.vallelix.api.webservice.VallelixService
import com.vallelix.feature.header.HeaderImageResults
import com.vallelix.module.data.model.domain.LocalAttachment
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

/** Uploads a cover (header) image to the network's files; the post then refers to it by the file's EID. */
class UploadHeaderBackgroundUseCase @Inject constructor(
    @ApplicationContext private val context: Context,
    private val service: VallelixService,
) {
    suspend fun uploadImage(networkEid: String, localPathOrUri: LocalAttachment, headerType: String): HeaderImageResults =
        withContext(Dispatchers.IO) {
            try {
                val uri = Uri.parse(localPathOrUri.uri).takeIf { it.scheme != null } ?: Uri.fromFile(File(localPathOrUri.uri))
                // The whole file is read into a byte array. A null stream throws, and that ends as
                // the error result.
                val bytes = context.contentResolver.openInputStream(uri)!!.use { it.readBytes() }
                // The form field is named "file" and carries the attachment's file name. A MIME
                // type that cannot be parsed gives a body with no media type.
                val part = MultipartBody.Part.createFormData(
                    "file",
                    localPathOrUri.fileName,
                    bytes.toRequestBody(localPathOrUri.mimeType.toMediaTypeOrNull()),
                )
                // The header type travels as a separate multipart field named "type".
                val response = service.uploadFile(networkEid, localPathOrUri.fileName, part, mapOf("type" to headerType.toRequestBody())).executeOrThrow()
                // A response with no body still gives a done result, with a null eid.
                HeaderImageResults.UploadHeaderImageDone(response?.eid)
            } catch (e: Exception) {
                // Every exception, whether from parsing, reading or the upload, comes back as an
                // error result that holds it.
                HeaderImageResults.UploadHeaderImageError(e)
            }
        }
}
