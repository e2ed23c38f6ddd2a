/*
 * Wraps the registration of a photo-picker launcher in a property delegate for fragments and
 * activities, and turns the picker's results into a List<Uri>. Each extension builds a
 * VisualMediaPickerLauncherDelegate with its own host in the matching slot and null in the other,
 * under one shared key. launcher narrows the delegate's value to a typed launcher. uris narrows
 * the untyped result before it reaches the caller's callback. handleSingleResult and
 * handleMultipleResult reduce a single Uri or a list to the one list shape that callback receives.
 */
package com.vallelix.util.files

import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.vallelix.util.contracts.GetVisualMediaContract
import kotlin.properties.ReadOnlyProperty
import nl.vallelix.vallelix.R

private const val KEY = "visual_media_picker"

/** The system's photo picker for up to [contract]'s count of images, registered as the fragment is created. */
fun Fragment.visualMediaPickerLauncher(
    contract: GetVisualMediaContract,
    onImageResultPicked: (List<Uri>) -> Unit,
): ReadOnlyProperty<Fragment, ActivityResultLauncher<PickVisualMediaRequest>> =
    launcher(VisualMediaPickerLauncherDelegate(null, this, KEY, contract) { onImageResultPicked(uris(it)) })

/** The system's photo picker for up to [contract]'s count of images, registered as the activity is created. */
fun AppCompatActivity.visualMediaPickerLauncher(
    contract: GetVisualMediaContract,
    onImageResultPicked: (List<Uri>) -> Unit,
): ReadOnlyProperty<AppCompatActivity, ActivityResultLauncher<PickVisualMediaRequest>> =
    launcher(VisualMediaPickerLauncherDelegate(this, null, KEY, contract) { onImageResultPicked(uris(it)) })

/**
 * Each read of the property reads the delegate again. Generic types are erased at runtime, so only
 * the ActivityResultLauncher part of this cast is checked.
 */
@Suppress("UNCHECKED_CAST")
private fun <T> launcher(delegate: VisualMediaPickerLauncherDelegate<T>) =
    ReadOnlyProperty<T, ActivityResultLauncher<PickVisualMediaRequest>> { thisRef, property ->
        delegate.getValue(thisRef, property) as ActivityResultLauncher<PickVisualMediaRequest>
    }

/**
 * handleSingleResult and handleMultipleResult only call back with a non-null List<Uri>, which is
 * what this unchecked cast relies on.
 */
@Suppress("UNCHECKED_CAST")
private fun uris(result: Any?) = result as List<Uri>

/** A picked image (none: nothing) as a list of one. */
internal fun handleSingleResult(uri: Uri?, callback: (Any?) -> Unit) {
    // A cancelled pick gives null, and then the callback is not called at all.
    if (uri != null) callback(listOf(uri))
}

/** The picked images, at most [maxItems] (a picker that gives more is cut short, which a toast tells). */
internal fun handleMultipleResult(uris: List<Uri>, maxItems: Int, context: Context, callback: (Any?) -> Unit) {
    // An empty selection calls back nothing, the same as a cancelled single pick.
    if (uris.isEmpty()) return
    if (uris.size > maxItems) {
        // For example, with 7 images picked and maxItems 5, the toast names 5 and only the first 5
        // are passed on.
        Toast.makeText(context, context.getString(R.string.ATTACHMENT_LIMIT_MESSAGE, maxItems.toString()), Toast.LENGTH_SHORT).show()
    }
    // take keeps the picker's order. A maxItems of 0 passes an empty list, and a negative one
    // makes take throw.
    callback(uris.take(maxItems))
}
