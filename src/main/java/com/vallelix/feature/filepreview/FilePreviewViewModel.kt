/*
 * Fetches a file with the injected OkHttp client and turns it into a preview for the activity, and
 * starts downloads through the download use case. load uses the MIME type to decide whether to
 * fetch at all, runs the request on the IO dispatcher and publishes Text, Image or None; a failure
 * publishes None plus the error. download reports success through downloadStarted and failure
 * through error.
 */
package com.vallelix.feature.filepreview

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.vallelix.dagger.IoDispatcher
import com.vallelix.usecase.DownloadFileUseCaseCo
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * A file of the network, fetched (signed in) to show it: text as text, an image as image; other kinds can only be
 * downloaded.
 */
@HiltViewModel
class FilePreviewViewModel @Inject constructor(
    private val client: OkHttpClient,
    private val downloadFileUseCase: DownloadFileUseCaseCo,
    @IoDispatcher private val dispatcher: CoroutineDispatcher,
) : ViewModel() {

    sealed class Preview {
        data class Text(val text: String) : Preview()
        data class Image(val bitmap: Bitmap) : Preview()
        data object None : Preview()
    }

    val preview = MutableLiveData<Preview>()
    val error = MutableLiveData<Throwable?>()
    val downloadStarted = MutableLiveData(false)

    fun load(fileUrl: String, mimeType: String) {
        // Once a preview is set, later calls do nothing, so recreating the activity does not fetch
        // again.
        if (preview.value != null) return
        // Example: "application/pdf" gets None at once, while "image/png" and "text/plain" are
        // fetched.
        if (!mimeType.startsWith("text/") && !mimeType.startsWith("image/")) {
            preview.value = Preview.None
            return
        }
        viewModelScope.launch {
            try {
                preview.value = withContext(dispatcher) {
                    client.newCall(Request.Builder().url(fileUrl).build()).execute().use { response ->
                        if (!response.isSuccessful) throw IllegalStateException("HTTP ${response.code} for $fileUrl")
                        // The whole body is read into memory before decoding.
                        val bytes = response.body!!.bytes()
                        if (mimeType.startsWith("text/")) {
                            // Always decoded as UTF-8, whatever charset the response declares.
                            Preview.Text(String(bytes, Charsets.UTF_8))
                        } else {
                            // Bytes that do not decode as an image give None without an error.
                            BitmapFactory.decodeByteArray(bytes, 0, bytes.size)?.let { Preview.Image(it) } ?: Preview.None
                        }
                    }
                }
            } catch (e: Exception) {
                // This also covers a non-success status, thrown inside the request block.
                preview.value = Preview.None
                error.value = e
            }
        }
    }

    fun download(fileUrl: String, fileName: String, mimeType: String, networkEid: String) {
        try {
            downloadFileUseCase.execute(fileUrl, fileName, mimeType, networkEid)
            // Set only after execute returns without throwing.
            downloadStarted.value = true
        } catch (e: Exception) {
            error.value = e
        }
    }
}
