package com.vallelix.controller.adapter.delegates.renderers

import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vallelix.feature.compose.message.ComposeAttachmentUiModel
import nl.vallelix.vallelix.R

/**
 * The attachments of one [type] of a message being composed, in [recyclerView]: each by its name (a tap opens an
 * image, [onImageClick]) with a button that removes it ([onImageDelete]); the list hides while empty.
 */
class ComposeAttachmentsRenderer(
    private val recyclerView: RecyclerView,
    private val type: ComposeAttachmentUiModel.AttachmentType,
    private val onImageClick: (ComposeAttachmentUiModel) -> Unit = {},
    private val onImageDelete: (ComposeAttachmentUiModel) -> Unit,
) : Rendererer<List<ComposeAttachmentUiModel>> {

    private var items = emptyList<ComposeAttachmentUiModel>()

    private val adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val row = LinearLayout(parent.context).apply {
                gravity = Gravity.CENTER_VERTICAL
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                addView(TextView(context), LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
                addView(ImageButton(context).apply { setImageResource(R.drawable.ic_clear_default) })
            }
            return object : RecyclerView.ViewHolder(row) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            val row = holder.itemView as LinearLayout
            (row.getChildAt(0) as TextView).text = item.name
            row.setOnClickListener { onImageClick(item) }
            row.getChildAt(1).setOnClickListener { onImageDelete(item) }
        }
    }

    init {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = adapter
    }

    override fun render(item: List<ComposeAttachmentUiModel>) {
        val shown = item.filter { it.type == type }
        if (shown == items) return
        items = shown
        @Suppress("NotifyDataSetChanged")
        adapter.notifyDataSetChanged()
        recyclerView.visibility = if (shown.isEmpty()) android.view.View.GONE else android.view.View.VISIBLE
    }
}
