package com.vallelix.util.files

import android.net.Uri
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContract
import kotlin.properties.ReadOnlyProperty

/** A launcher of the system's photo picker ([contract]) that hands the picked images, if any, to [onImageResultPicked]. */
fun ActivityResultCaller.visualMediaPickerLauncher(
    contract: ActivityResultContract<PickVisualMediaRequest, List<Uri>>,
    onImageResultPicked: (List<Uri>) -> Unit,
): ReadOnlyProperty<Any, ActivityResultLauncher<PickVisualMediaRequest>> {
    val launcher = registerForActivityResult(contract) { uris -> if (uris.isNotEmpty()) onImageResultPicked(uris) }
    return ReadOnlyProperty { _, _ -> launcher }
}
