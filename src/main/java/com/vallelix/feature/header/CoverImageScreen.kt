/*
 * Drives the cover image from the screen's side, always calling the view model delegate, which is
 * looked up anew on each use. [showMenu] leads to capture, select or remove. [openImageSource]
 * launches the picker or the camera, whose results return through the launchers registered at
 * construction. [confirmResize] passes the user's answer back as a flag. [takeWhole] copies an
 * image into the composer's cache folder unchanged.
 */
package com.vallelix.feature.header

import android.net.Uri
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import com.vallelix.feature.uploads.ShowResizeImageConfirmation
import com.vallelix.viewmodel.delegates.composer.ComposeHeaderImageViewModelDelegate
import java.io.File
import nl.vallelix.vallelix.R

/**
 * The cover image's part of a composer screen: its menu, the picker or camera it opens, the resize question, and the
 * picked image taken whole as the cropper's result. Made while [activity] is created, so its launchers register in time.
 */
class CoverImageScreen(
    private val activity: AppCompatActivity,
    private val viewModel: () -> ComposeHeaderImageViewModelDelegate,
) {
    /**
     * Cancelling the picker gives a null uri, and then nothing is reported.
     */
    private val selectImage = activity.registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let { viewModel().headerImageSelected(it.toString()) }
    }
    /**
     * TakePicture reports true only when the photo was written to the file passed at launch. That
     * file was already handed to the delegate, so this call carries no argument.
     */
    private val captureImage = activity.registerForActivityResult(ActivityResultContracts.TakePicture()) { taken ->
        if (taken) viewModel().headerImageCaptured()
    }

    fun showMenu(menu: ShowCoverImageMenu) {
        // Dropping the remove entry when there is no cover keeps indices 0 and 1 fixed. The else
        // branch below is therefore reachable only when remove was offered.
        val options = listOfNotNull(
            activity.getString(R.string.compose_cover_image_capture),
            activity.getString(R.string.compose_cover_image_select),
            activity.getString(R.string.compose_cover_image_remove).takeIf { menu.hasCoverImage },
        )
        AlertDialog.Builder(activity)
            .setTitle(R.string.compose_cover_image)
            .setItems(options.toTypedArray()) { _, which ->
                when (which) {
                    0 -> viewModel().captureImageAttachmentClicked()
                    1 -> viewModel().selectImageAttachmentClicked()
                    else -> viewModel().deleteHeaderImageConfirmed()
                }
            }
            .show()
    }

    fun openImageSource(event: Events) = when (event) {
        Events.SELECT_HEADER_IMAGE -> selectImage.launch("image/*")
        Events.CAPTURE_HEADER_IMAGE -> {
            // Handed to the camera through the app's file provider (a device's camera refuses a file:// address).
            val file = File.createTempFile("IMG_", ".jpg", File(activity.cacheDir, "captured").apply { mkdirs() })
            // This must come before the launch, so the delegate knows the target file when the
            // result arrives. createTempFile adds random digits, so each capture gets a new file.
            viewModel().headerImageCaptureStarted(file)
            // getUriForFile throws IllegalArgumentException if no provider matches this authority
            // or if the file lies outside the provider's paths.
            captureImage.launch(FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", file))
        }
    }

    fun confirmResize(confirmation: ShowResizeImageConfirmation) {
        // Only the first URI is used. first() throws on an empty list.
        val uri = confirmation.imageUris.first()
        AlertDialog.Builder(activity)
            .setMessage(R.string.compose_cover_image_resize)
            .setPositiveButton(R.string.compose_cover_image_resize_yes) { _, _ -> viewModel().resizeHeaderImage(uri, true) }
            .setNegativeButton(R.string.compose_cover_image_resize_no) { _, _ -> viewModel().resizeHeaderImage(uri, false) }
            .show()
    }

    /** The image at [uri] copied whole into a file of the composer's own, as the cropper's result. */
    fun takeWhole(uri: String): File {
        val source = Uri.parse(uri)
        // For example, "photo.png" gives "png". A segment with no dot gives "jpg". "clip.backup"
        // gives "backup", whose six letters fail the 1..4 check, so the result is again "jpg".
        val extension = source.lastPathSegment?.substringAfterLast('.', "jpg")?.takeIf { it.length in 1..4 } ?: "jpg"
        // The current time in milliseconds keeps each copy's name apart from earlier ones.
        val file = File(imagesDir(), "cover_${System.currentTimeMillis()}.$extension")
        // Both streams are closed by use. A null stream from the resolver ends in a
        // NullPointerException.
        activity.contentResolver.openInputStream(source)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
        return file
    }

    private fun imagesDir() = File(activity.cacheDir, "compose_images").apply { mkdirs() }
}
