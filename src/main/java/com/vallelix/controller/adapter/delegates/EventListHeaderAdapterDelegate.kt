/*
 * A row delegate that turns plain String items into week headers. It inflates a layout whose root
 * is a TextView and sets the string as that view's text.
 */
package com.vallelix.controller.adapter.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import nl.vallelix.vallelix.R

/** A header of the events list (the week its events fall in): the list's text items. */
class EventListHeaderAdapterDelegate : AdapterDelegate<String, EventListHeaderAdapterDelegate.HeaderViewHolder> {

    /**
     * Every instance of this class returns the same view type, taken from the hash of the class
     * object.
     */
    override fun getViewType(): Int = javaClass.hashCode()

    /**
     * Any String matches, so within one adapter every string row becomes a header.
     */
    override fun isForViewType(item: Any, position: Int): Boolean = item is String

    override fun onCreateViewHolder(parent: ViewGroup): HeaderViewHolder =
        HeaderViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.view_event_list_header, parent, false) as TextView)

    override fun onBindViewHolder(model: String, holder: HeaderViewHolder) {
        holder.textView.text = model
    }

    class HeaderViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)
}
