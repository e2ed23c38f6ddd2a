package com.vallelix.util

import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * Takes a photo, or picks a video or a file, through [registry] on behalf of a screen (added as its lifecycle
 * observer), and reports what was taken or picked in [attachmentResult] (request type 0 an image, else a file).
 */
class AttachmentObserver(private val registry: ActivityResultRegistry) : DefaultLifecycleObserver {

    data class AttachmentResult(val uri: Uri, val requestType: Int)

    private val result = MutableLiveData<AttachmentResult>()
    val attachmentResult: LiveData<AttachmentResult> = result

    private lateinit var captureLauncher: ActivityResultLauncher<Uri>
    private lateinit var videoLauncher: ActivityResultLauncher<String>
    private lateinit var fileLauncher: ActivityResultLauncher<String>
    private var captureUri: Uri? = null

    override fun onCreate(owner: LifecycleOwner) {
        captureLauncher = registry.register("captureImage", owner, ActivityResultContracts.TakePicture()) { taken ->
            captureUri?.takeIf { taken }?.let { result.value = AttachmentResult(it, REQUEST_IMAGE) }
        }
        videoLauncher = registry.register("pickVideo", owner, ActivityResultContracts.GetContent()) { uri ->
            uri?.let { result.value = AttachmentResult(it, REQUEST_FILE) }
        }
        fileLauncher = registry.register("pickFile", owner, ActivityResultContracts.GetContent()) { uri ->
            uri?.let { result.value = AttachmentResult(it, REQUEST_FILE) }
        }
    }

    fun captureImage(uri: Uri) {
        captureUri = uri
        captureLauncher.launch(uri)
    }

    fun pickUpVideo() = videoLauncher.launch("video/*")

    fun pickUpFile() = fileLauncher.launch("*/*")

    private companion object {
        const val REQUEST_IMAGE = 0
        const val REQUEST_FILE = 1
    }
}
