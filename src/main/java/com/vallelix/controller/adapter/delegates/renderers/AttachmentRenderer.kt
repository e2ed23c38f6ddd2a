/*
 * A renderer that rebuilds a message's attachment views in code on every render. Images become
 * image views, or text in low-data mode. Image groups become horizontal rows of images, and files,
 * videos and links become tappable text. A plain Images list is wrapped into a Slider, so both
 * kinds of group share one path with indexed full-screen opening. Image boxes are sized from a
 * fixed dp thumbnail size and loaded with Glide.
 */
package com.vallelix.controller.adapter.delegates.renderers

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.vallelix.extensions.setVisible
import com.vallelix.ui.models.AttachmentUiModel
import com.vallelix.ui.models.HasAttachments
import com.vallelix.util.roundToIntPx

/**
 * A message's attachments in [embedLayout]: an image opens through [handleImageClick], an image of several
 * (a slider) through [showFullScreenImage] at its position ([onSwipe] tells a later one was picked), a file, a video
 * or a link through [handleImageClick], a file's options (long press) through [handleFileOptionClick]. [containerView]
 * is the message's layout; [isInExpandedPictureMode] shows images at full width rather than as thumbnails; in
 * [lowDataMode] images are named rather than loaded.
 */
class AttachmentRenderer(
    private val containerView: View,
    private val embedLayout: LinearLayout,
    private val isInExpandedPictureMode: Boolean,
    private val handleImageClick: (AttachmentUiModel) -> Unit,
    private val showFullScreenImage: (slider: AttachmentUiModel.Slider, startIndex: Int) -> Unit,
    private val handleFileOptionClick: (AttachmentUiModel.File) -> Unit,
    private val onImageDeleted: () -> Unit = {},
    private val onSwipe: () -> Unit = {},
    private val lowDataMode: Boolean = false,
) : Renderer<HasAttachments> {

    override fun render(item: HasAttachments) {
        // Clearing first stops a re-render of a recycled view from stacking the previous message's
        // attachments.
        embedLayout.removeAllViews()
        item.attachments.forEach { attachment ->
            when (attachment) {
                is AttachmentUiModel.Image -> embedLayout.addView(image(attachment) { handleImageClick(attachment) })
                is AttachmentUiModel.Slider -> embedLayout.addView(slider(attachment))
                is AttachmentUiModel.Images -> embedLayout.addView(slider(AttachmentUiModel.Slider(attachment.attachments)))
                is AttachmentUiModel.File -> embedLayout.addView(
                    text(attachment.name) { handleImageClick(attachment) }.apply {
                        // The file's thumbnail goes on the start side: the left in left-to-right
                        // layouts, the right in right-to-left ones.
                        setCompoundDrawablesRelativeWithIntrinsicBounds(attachment.thumbnailResId, 0, 0, 0)
                        // The long press returns true, which consumes the event, so the click that
                        // opens the file does not also fire.
                        setOnLongClickListener { handleFileOptionClick(attachment).let { true } }
                    },
                )
                is AttachmentUiModel.Video -> embedLayout.addView(text(attachment.description) { handleImageClick(attachment) })
                is AttachmentUiModel.Url ->
                    embedLayout.addView(text(attachment.name.ifEmpty { attachment.displayUrl }) { handleImageClick(attachment) })
            }
        }
        // With no attachments the whole layout is hidden, so an attachment-free message shows no
        // empty block.
        embedLayout.setVisible(item.attachments.isNotEmpty())
    }

    private fun slider(slider: AttachmentUiModel.Slider) = LinearLayout(containerView.context).apply {
        slider.attachments.forEachIndexed { index, image ->
            addView(
                image(image) {
                    // Opening any image after the first counts as a swipe. Tapping index 2 calls
                    // onSwipe and then opens full screen at 2; tapping index 0 opens without
                    // calling onSwipe.
                    if (index > 0) onSwipe()
                    showFullScreenImage(slider, index)
                },
            )
        }
    }

    private fun text(text: String, onClick: () -> Unit) = TextView(containerView.context).apply {
        this.text = text
        setOnClickListener { onClick() }
    }

    private fun image(image: AttachmentUiModel.Image, onClick: () -> Unit): View {
        // Low-data mode never calls Glide. The image shows its name, or its url when it has no
        // name, and keeps the same click.
        if (lowDataMode) return text(image.name ?: image.url, onClick)
        // The height converts the thumbnail dp to pixels: 96 dp at density 2.0 gives 192.0 before
        // rounding.
        val height = (THUMBNAIL_DP * containerView.resources.displayMetrics.density).roundToIntPx()
        // Expanded mode stretches the width to the parent and keeps the thumbnail height;
        // otherwise images are square thumbnails.
        val width = if (isInExpandedPictureMode) ViewGroup.LayoutParams.MATCH_PARENT else height
        return ImageView(containerView.context).apply {
            layoutParams = LinearLayout.LayoutParams(width, height)
            contentDescription = image.name
            scaleType = ImageView.ScaleType.CENTER_CROP
            setOnClickListener { onClick() }
            // The Glide request is bound to this view. CENTER_CROP fills the box and crops
            // whatever overflows it.
            Glide.with(this).load(image.url).into(this)
        }
    }

    private companion object {
        const val THUMBNAIL_DP = 96f
    }
}
