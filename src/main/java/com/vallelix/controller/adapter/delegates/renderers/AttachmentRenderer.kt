package com.vallelix.controller.adapter.delegates.renderers

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.vallelix.ui.models.AttachmentUiModel
import com.vallelix.ui.models.HasAttachments
import com.vallelix.util.roundToIntPx

/**
 * A message's images and files in [embedLayout]: an image opens through [handleImageClick], an image of several
 * (a slider) through [showFullScreenImage] at its position, a file through [handleImageClick] and its options
 * (long press) through [handleFileOptionClick]. Other attachments are not shown here. [containerView] is the
 * message's layout; [isInExpandedPictureMode] shows images at full width rather than as thumbnails.
 */
class AttachmentRenderer(
    private val containerView: View,
    private val embedLayout: LinearLayout,
    private val isInExpandedPictureMode: Boolean,
    private val handleImageClick: (AttachmentUiModel) -> Unit,
    private val showFullScreenImage: (slider: AttachmentUiModel.Slider, startIndex: Int) -> Unit,
    private val handleFileOptionClick: (AttachmentUiModel.File) -> Unit,
    private val onImageDeleted: () -> Unit = {},
) : Rendererer<HasAttachments> {

    override fun render(item: HasAttachments) {
        embedLayout.removeAllViews()
        item.attachments.forEach { attachment ->
            when (attachment) {
                is AttachmentUiModel.Image -> embedLayout.addView(image(attachment) { handleImageClick(attachment) })
                is AttachmentUiModel.Slider -> embedLayout.addView(
                    LinearLayout(containerView.context).apply {
                        attachment.attachments.forEachIndexed { index, image ->
                            addView(image(image) { showFullScreenImage(attachment, index) })
                        }
                    },
                )
                is AttachmentUiModel.File -> embedLayout.addView(
                    TextView(containerView.context).apply {
                        text = attachment.name
                        setCompoundDrawablesRelativeWithIntrinsicBounds(attachment.thumbnailResId, 0, 0, 0)
                        setOnClickListener { handleImageClick(attachment) }
                        setOnLongClickListener { handleFileOptionClick(attachment).let { true } }
                    },
                )
                else -> Unit
            }
        }
    }

    private fun image(image: AttachmentUiModel.Image, onClick: () -> Unit): ImageView {
        val height = (THUMBNAIL_DP * containerView.resources.displayMetrics.density).roundToIntPx()
        val width = if (isInExpandedPictureMode) ViewGroup.LayoutParams.MATCH_PARENT else height
        return ImageView(containerView.context).apply {
            layoutParams = LinearLayout.LayoutParams(width, height)
            contentDescription = image.name
            scaleType = ImageView.ScaleType.CENTER_CROP
            setOnClickListener { onClick() }
            Glide.with(this).load(image.url).into(this)
        }
    }

    private companion object {
        const val THUMBNAIL_DP = 96f
    }
}
