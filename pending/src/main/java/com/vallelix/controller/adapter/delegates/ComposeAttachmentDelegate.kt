/*
 * Shows compose-screen attachments in a RecyclerView through the AdapterDelegate contract: the
 * adapter matches items with isForViewType, creates a ViewHolder from the given layout, then binds
 * each item. Each ViewHolder keeps its last bound item in a lateinit field, which its click
 * listeners and the async GIF callback read. Binding shows or hides the remove button and progress
 * bar and loads the thumbnail. Static thumbnails go straight to Glide, while GIFs are first looked
 * up on Giphy. The caller's customBinding hook runs last.
 */
package com.vallelix.controller.adapter.delegates

import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.giphy.sdk.core.GPHCore
import com.vallelix.extensions.ViewUtils
import com.vallelix.extensions.getInflater
import com.vallelix.feature.compose.message.ComposeAttachmentUiModel
import nl.vallelix.vallelix.R

private class ComposeAttachmentDelegate(
    private val layout: Int,
    private val itemClickListener: (ComposeAttachmentUiModel) -> Unit = {},
    private val deleteClickListener: (ComposeAttachmentUiModel) -> Unit = {},
    private val customBinding: (View, ComposeAttachmentUiModel) -> Unit = { _, _ -> },
) : AdapterDelegate<ComposeAttachmentUiModel, ComposeAttachmentDelegate.ViewHolder> {
    // The value depends only on the model class, so every instance reports the same view type
    // whatever its layout.
    override fun getViewType(): Int = ComposeAttachmentUiModel::class.java.hashCode()
    override fun isForViewType(
        item: Any,
        position: Int
    ): Boolean = item is ComposeAttachmentUiModel

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // while leaving attachment to the RecyclerView.
        val itemView = parent.context.getInflater().inflate(layout, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(
        item: ComposeAttachmentUiModel,
        holder: ViewHolder
    ) = holder.bind(item)

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        // Set by bind, which must run before a click or GIF callback reads it, or Kotlin throws on
        // the uninitialized access.
        private lateinit var item: ComposeAttachmentUiModel

        private val itemRemoveButton: ImageButton = itemView.findViewById(R.id.itemRemoveButton)
        private val itemThumbnailImageView: ImageView = itemView.findViewById(R.id.itemThumbnailImageView)
        private val itemProgressBar: ProgressBar = itemView.findViewById(R.id.itemProgressBar)

        // Listeners are set once per holder and read the current item at click time, so a recycled
        // holder reports whatever it was last bound to.
        init {
            itemRemoveButton.setOnClickListener { deleteClickListener(item) }
            itemThumbnailImageView.setOnClickListener { itemClickListener(item) }
        }

        fun bind(item: ComposeAttachmentUiModel) {
            this.item = item

            ViewUtils.setVisible(itemRemoveButton, item.canDelete)

            if (item.isGif) {
                downloadAndDisplayGif(item.giphyId, itemThumbnailImageView)
            } else {
                Glide
                    .with(itemView)
                    .load(item.previewUri)
                    .into(itemThumbnailImageView)
            }

            ViewUtils.setVisible(itemProgressBar, item.isUploadInProgress)

            // Runs after the default binding, so it can override the visibility and image set
            // above.
            customBinding(itemView, item)
        }

        fun downloadAndDisplayGif(
            gifId: String?, imageView: ImageView
        ) {
            // The Giphy lookup is async; if the holder is rebound to another item before it
            // answers, the identity check drops the stale response, as it does on any error.
            val boundItem = item
            GPHCore.gifById(gifId ?: "") { response, error ->
                if (error != null || item !== boundItem) {
                    return@gifById
                }

                val gifUrl = response?.data?.images?.original?.gifUrl ?: ""
                // The placeholder shows until Glide finishes loading the GIF.
                Glide.with(imageView.context)
                    .asGif()
                    .placeholder(R.drawable.image_placeholder)
                    .load(gifUrl)
                    .into(imageView)
            }
        }
    }
}
