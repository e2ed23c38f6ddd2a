/*
 * A renderer that owns one RecyclerView adapter for a composer's attachments of a single type.
 * Each render filters the incoming list into items and redraws every row. The adapter and layout
 * manager are attached once, at construction, and the list is hidden when nothing matches.
 */
package com.vallelix.controller.adapter.delegates.renderers

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vallelix.feature.compose.message.ComposeAttachmentUiModel
import nl.vallelix.vallelix.databinding.ItemComposeAttachmentBinding

/**
 * The attachments of one [type] (images: media, with the videos) of a message being composed, in [recyclerView]: each with its name and size, a
 * progress bar while it uploads, and its delete button ([onImageDelete]); a tap opens it ([onImageClick]).
 */
class ComposeAttachmentsRenderer(
    private val recyclerView: RecyclerView,
    private val type: ComposeAttachmentUiModel.AttachmentType,
    private val onImageClick: (ComposeAttachmentUiModel) -> Unit = {},
    private val onImageDelete: (ComposeAttachmentUiModel) -> Unit,
) : Renderer<List<ComposeAttachmentUiModel>> {

    // Replaced as a whole on each render. The adapter reads it by position, so it must be swapped
    // before the adapter is notified.
    private var items = emptyList<ComposeAttachmentUiModel>()

    private val adapter = object : RecyclerView.Adapter<Holder>() {
        override fun getItemCount() = items.size
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(ItemComposeAttachmentBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val item = items[position]
            holder.binding.attachmentNameTextView.text = item.name
            holder.binding.attachmentSizeTextView.text = item.size
            // Reset on every bind, so a recycled row shows the bar only while its current item
            // uploads.
            holder.binding.uploadProgressBar.isVisible = item.isUploading
            holder.binding.root.setOnClickListener { onImageClick(item) }
            holder.binding.deleteAttachmentButton.setOnClickListener { onImageDelete(item) }
        }
    }

    init {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = adapter
    }

    override fun render(item: List<ComposeAttachmentUiModel>) {
        // The images' list takes the videos too: both are media.
        items = item.filter { it.type == type || (type == ComposeAttachmentUiModel.AttachmentType.IMAGE && it.isVideo) }
        // Everything is redrawn, because the filtered list is not diffed against the previous one.
        @Suppress("NotifyDataSetChanged")
        adapter.notifyDataSetChanged()
        // For example, a FILE renderer given only images and videos ends up with no items and
        // hides its list.
        recyclerView.isVisible = items.isNotEmpty()
    }

    class Holder(val binding: ItemComposeAttachmentBinding) : RecyclerView.ViewHolder(binding.root)
}
