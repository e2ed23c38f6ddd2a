package com.vallelix.controller.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.vallelix.controller.adapter.delegates.AdapterDelegate

/** A list whose rows are drawn by delegates: each item goes to the first delegate that takes it. */
class DelegatableAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val delegates = mutableListOf<AdapterDelegate<Any, RecyclerView.ViewHolder>>()

    var items: List<Any> = emptyList()
        private set

    @Suppress("UNCHECKED_CAST")
    fun addDelegate(delegate: AdapterDelegate<*, *>) {
        delegates += delegate as AdapterDelegate<Any, RecyclerView.ViewHolder>
    }

    /** Shows [newItems], updating only the rows [diffUtilCallback] (old items against these) finds changed. */
    fun setItemsWithDiffs(newItems: List<Any>, diffUtilCallback: DiffUtil.Callback) {
        val diff = DiffUtil.calculateDiff(diffUtilCallback)
        items = newItems
        diff.dispatchUpdatesTo(this)
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) =
        delegates.first { it.isForViewType(items[position], position) }.viewType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        delegates.first { it.viewType == viewType }.onCreateViewHolder(parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        delegates.first { it.viewType == holder.itemViewType }.onBindViewHolder(items[position], holder)
}
