/*
 * Renders a section divider row: the Divider singleton marks a position in the item list, the
 * holder only shows the inflated row, and binding has nothing to set.
 */
package com.vallelix.controller.adapter.delegates

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.vallelix.extensions.getInflater
import nl.vallelix.vallelix.R

class DividerDelegate(private val context: Context) : AdapterDelegate<DividerDelegate.Divider, DividerDelegate.ViewHolder> {

    /**
     * A single shared marker, so the list can hold it at several positions and each one matches.
     */
    object Divider

    override fun getViewType() = Divider::class.java.hashCode()

    override fun isForViewType(item: Any, position: Int) = item is Divider

    override fun onCreateViewHolder(group: ViewGroup): ViewHolder {
        val view = context.getInflater().inflate(R.layout.row_section_divider, null)
        return ViewHolder(view)
    }

    /**
     * Left empty because a divider carries no data to show.
     */
    override fun onBindViewHolder(item: Divider, holder: ViewHolder) {

    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
