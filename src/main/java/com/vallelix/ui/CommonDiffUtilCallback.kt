/*
 * Gives DiffUtil the sizes and item equality of two lists, so that a RecyclerView adapter can
 * compute its updates.
 */
package com.vallelix.ui

import androidx.recyclerview.widget.DiffUtil

/** Compares two lists of items by equality: a changed item counts as another one. */
class CommonDiffUtilCallback(private val oldItems: List<Any>, private val newItems: List<Any>) : DiffUtil.Callback() {

    override fun getOldListSize() = oldItems.size

    override fun getNewListSize() = newItems.size

    /**
     * Both identity and contents use equals, so an edited item shows as a removal plus an
     * insertion rather than a change in place.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) = oldItems[oldItemPosition] == newItems[newItemPosition]

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) = oldItems[oldItemPosition] == newItems[newItemPosition]
}
