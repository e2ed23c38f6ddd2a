/*
 * A row delegate for EventModel items that fills an event tile with the start month and day, the
 * title, a time range or all-day label, the location and a cancelled marker. Start and end are
 * converted to the device's default zone before formatting. The time pattern comes from DateUtil,
 * so the tile follows whichever 12- or 24-hour pattern DateUtil gives.
 */
package com.vallelix.controller.adapter.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.vallelix.extensions.setVisible
import com.vallelix.module.data.model.domain.EventModel
import com.vallelix.util.DateUtil
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import nl.vallelix.vallelix.R
import nl.vallelix.vallelix.databinding.ViewEventTileBinding

/** An event of the events list: its day, title, time and place; a tap opens it. */
class EventTileAdapterDelegate(
    private val listener: OnEventClicked,
    private val dateUtil: DateUtil,
) : AdapterDelegate<EventModel, EventTileAdapterDelegate.EventViewHolder> {

    override fun getViewType(): Int = javaClass.hashCode()

    override fun isForViewType(item: Any, position: Int): Boolean = item is EventModel

    override fun onCreateViewHolder(parent: ViewGroup): EventViewHolder =
        EventViewHolder(ViewEventTileBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(model: EventModel, holder: EventViewHolder) {
        val binding = holder.binding
        // The conversion keeps the instant, so an event at 23:30 UTC shows as 01:30 on the next
        // day's tile in a UTC+2 zone.
        val zone = ZoneId.systemDefault()
        val start = model.startDate.withZoneSameInstant(zone)
        val end = model.endDate.withZoneSameInstant(zone)
        val time = DateTimeFormatter.ofPattern(dateUtil.timePattern12or24short)
        // The month abbreviation is formatted in the formatter's default locale.
        binding.eventMonthTextView.text = DateTimeFormatter.ofPattern("MMM").format(start)
        binding.eventDayTextView.text = start.dayOfMonth.toString()
        binding.eventTitleTextView.text = model.title
        // All-day events show a fixed label instead of a range, so their start and end times are
        // never shown.
        binding.eventTimeTextView.text = if (model.isAllDay) {
            binding.root.context.getString(R.string.EVENT_DATE_ALLDAY)
        } else {
            binding.root.context.getString(R.string.TIME_RANGE_LABEL, time.format(start), time.format(end))
        }
        binding.eventLocationTextView.text = model.location.name
        // Hidden when the location name is null, empty or only whitespace.
        binding.eventLocationTextView.setVisible(!model.location.name.isNullOrBlank())
        binding.eventCancelledTextView.setVisible(model.isCancelled)
        // The listener is set again on every bind, so a recycled tile reports the event it now
        // shows.
        binding.root.setOnClickListener { listener.onEventTileClicked(model) }
    }

    class EventViewHolder(val binding: ViewEventTileBinding) : RecyclerView.ViewHolder(binding.root)

    interface OnEventClicked {
        fun onEventTileClicked(event: EventModel)
    }
}
