/*
 * A RecyclerView adapter that keeps an ordered list of delegates and a list of rows. Each row's
 * view type comes from the first delegate that accepts it, and that view type later picks the
 * delegate that creates and binds the row's holder. Delegates need distinct view types, because
 * every lookup takes the first match. A row that no delegate accepts makes first throw
 * NoSuchElementException.
 */
package com.vallelix.controller.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.vallelix.controller.adapter.delegates.AdapterDelegate

/** A list whose rows are drawn by delegates: each item goes to the first delegate that takes it. */
class DelegatableAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Order matters: when several delegates accept the same item, the earliest one wins.
     */
    private val delegates = mutableListOf<AdapterDelegate<Any, RecyclerView.ViewHolder>>()

    private var shown: List<Any> = emptyList()

    /** The rows; set, all of them are shown again. */
    var items: List<Any>
        get() = shown
        set(value) {
            shown = value
            notifyDataSetChanged()
        }

    /** Told each position bound, e.g. to load more at the list's end. */
    var itemBoundListener: ItemBoundListener? = null

    @Suppress("UNCHECKED_CAST")
    fun addDelegate(delegate: AdapterDelegate<*, *>): DelegatableAdapter = apply {
        delegates += delegate as AdapterDelegate<Any, RecyclerView.ViewHolder>
    }

    /** Shows [newItems], updating only the rows [diffUtilCallback] (old items against these) finds changed. */
    fun setItemsWithDiffs(newItems: List<Any>, diffUtilCallback: DiffUtil.Callback) {
        // The diff is computed before the rows are swapped. The updates dispatched afterwards then
        // describe the change from the old list to newItems, rather than a full refresh.
        val diff = DiffUtil.calculateDiff(diffUtilCallback)
        shown = newItems
        diff.dispatchUpdatesTo(this)
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) =
        delegates.first { it.isForViewType(items[position], position) }.viewType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        delegates.first { it.viewType == viewType }.onCreateViewHolder(parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        delegates.first { it.viewType == holder.itemViewType }.onBindViewHolder(items[position], holder)
        // Runs after every bind, including rebinds of the same position when scrolling back, so a
        // listener can see one position several times.
        itemBoundListener?.onPositionBound(position)
    }

    fun interface ItemBoundListener {
        fun onPositionBound(position: Int)
    }
}
