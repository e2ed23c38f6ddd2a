/*
 * A text view with one helper that formats a month and a day through a string resource, which
 * decides their order and the words around them.
 */
package com.vallelix.ui.view.customView

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import nl.vallelix.vallelix.R

/** A calendar-like date: a month and a day, as an event tile shows its start and end. */
class SimpleDateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    companion object {
        /** One end of a multi-day event, e.g. "Dec 14". */
        fun formatMultiDate(context: Context, month: CharSequence, day: CharSequence): String =
            context.getString(R.string.event_date_month_day, month, day)
    }
}
