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
 * Takes a photo, or picks a video or a file, through the system's screens; its launchers are registered in [registry]
 * as its owner is created. What came back is told on [attachmentResult] with the request that asked for it.
 */
class AttachmentObserver(private val registry: ActivityResultRegistry) : DefaultLifecycleObserver {

    data class AttachmentResult(val uri: Uri, val requestType: Int)

    private val result = MutableLiveData<AttachmentResult>()
    val attachmentResult: LiveData<AttachmentResult> = result

    private lateinit var captureImageLauncher: ActivityResultLauncher<Uri>
    private lateinit var pickVideoLauncher: ActivityResultLauncher<String>
    private lateinit var pickFileLauncher: ActivityResultLauncher<String>
    private var captureImageUri: Uri? = null

    override fun onCreate(owner: LifecycleOwner) {
        captureImageLauncher = registry.register(KEY_CAPTURE_IMAGE, owner, ActivityResultContracts.TakePicture()) { taken ->
            captureImageUri?.takeIf { taken }?.let { result.value = AttachmentResult(it, REQUEST_IMAGE) }
        }
        pickVideoLauncher = registry.register(KEY_PICK_VIDEO, owner, ActivityResultContracts.GetContent()) { uri ->
            uri?.let { result.value = AttachmentResult(it, REQUEST_VIDEO) }
        }
        pickFileLauncher = registry.register(KEY_PICK_FILE, owner, ActivityResultContracts.GetContent()) { uri ->
            uri?.let { result.value = AttachmentResult(it, REQUEST_FILE) }
        }
    }

    /** Asks the camera for a photo, written to [uri]. */
    fun captureImage(uri: Uri) {
        captureImageUri = uri
        captureImageLauncher.launch(uri)
    }

    fun pickUpVideo() = pickVideoLauncher.launch("video/*")

    fun pickUpFile() = pickFileLauncher.launch("*/*")

    companion object {
        const val REQUEST_IMAGE = 0
        const val REQUEST_VIDEO = 1
        const val REQUEST_FILE = 2
        private const val KEY_CAPTURE_IMAGE = "attachment_capture_image"
        private const val KEY_PICK_VIDEO = "attachment_pick_video"
        private const val KEY_PICK_FILE = "attachment_pick_file"
    }
}
