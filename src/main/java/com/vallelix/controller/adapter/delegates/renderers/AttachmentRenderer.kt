package com.vallelix.controller.adapter.delegates.renderers

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.vallelix.extensions.setVisible
import com.vallelix.ui.models.AttachmentUiModel
import com.vallelix.ui.models.HasAttachments

/**
 * A message's attachments, one row each in [embedLayout]: a file by its name (a tap opens it, a long press its
 * options), an image (not loaded in low data mode, [lowDataMode]; a gallery's image opens the gallery at it), a video
 * or a link by its description. [isEmbeddedComment] rows are a comment's, shown without images' previews.
 */
class AttachmentRenderer(
    private val containerView: View,
    private val embedLayout: ViewGroup,
    private val isEmbeddedComment: Boolean,
    private val onClick: (AttachmentUiModel) -> Unit,
    private val onShowSlider: (AttachmentUiModel.Slider, Int) -> Unit,
    private val onOptionClick: (AttachmentUiModel.File) -> Unit,
    private val onSwipe: () -> Unit,
    private val lowDataMode: Boolean,
) : Rendererer<HasAttachments> {

    override fun render(item: HasAttachments) {
        embedLayout.removeAllViews()
        item.attachments.forEach { attachment ->
            when (attachment) {
                is AttachmentUiModel.File -> addText(attachment.fileName) { onClick(attachment) }
                    .setOnLongClickListener { onOptionClick(attachment).let { true } }
                is AttachmentUiModel.Image -> addImage(attachment) { onClick(attachment) }
                is AttachmentUiModel.Images -> attachment.attachments.forEachIndexed { index, image ->
                    addImage(image) { onShowSlider(AttachmentUiModel.Slider(attachment.attachments), index) }
                }
                is AttachmentUiModel.Slider -> attachment.attachments.forEachIndexed { index, image ->
                    addImage(image) {
                        if (index > 0) onSwipe()
                        onShowSlider(attachment, index)
                    }
                }
                is AttachmentUiModel.Video -> addText(attachment.description) { onClick(attachment) }
                is AttachmentUiModel.Url -> addText(attachment.name.ifEmpty { attachment.displayUrl }) { onClick(attachment) }
            }
        }
        embedLayout.setVisible(item.attachments.isNotEmpty())
        containerView.requestLayout()
    }

    private fun addText(text: String, onTap: () -> Unit): View = TextView(embedLayout.context).also {
        it.text = text
        it.setOnClickListener { onTap() }
        embedLayout.addView(it)
    }

    private fun addImage(image: AttachmentUiModel.Image, onTap: () -> Unit) {
        if (lowDataMode || isEmbeddedComment) {
            addText(image.name ?: image.url, onTap)
            return
        }
        ImageView(embedLayout.context).also {
            it.adjustViewBounds = true
            it.contentDescription = image.name
            it.setOnClickListener { onTap() }
            embedLayout.addView(it, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            Glide.with(it).load(image.usageUrl).into(it)
        }
    }
}
