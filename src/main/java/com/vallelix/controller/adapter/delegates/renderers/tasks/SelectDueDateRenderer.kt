/*
 * Binds a nullable due date to the task composer's due-date row, switching between the empty
 * prompt and the date, time and clear buttons. A single listener, given at construction, receives
 * the clicks of all four clickable views.
 */
package com.vallelix.controller.adapter.delegates.renderers.tasks

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.vallelix.controller.adapter.delegates.renderers.Renderer
import com.vallelix.extensions.setVisible
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import nl.vallelix.vallelix.R

/**
 * A task's due date while composed: without one, a prompt to pick it ([dueDateClickArea]); with one, its date and
 * time on buttons that change each, and a button that clears it. All are handled by [onClickListener].
 */
class SelectDueDateRenderer(
    private val dateButton: Button,
    private val timeButton: Button,
    private val dueDateTextView: TextView,
    private val dueDateLabel: TextView,
    private val dueDateClickArea: View,
    private val clearDueDateButton: View,
    onClickListener: View.OnClickListener,
) : Renderer<LocalDateTime?> {

    init {
        // The listener is bound once here rather than in render, because it never changes between
        // renders.
        listOf(dateButton, timeButton, dueDateClickArea, clearDueDateButton).forEach { it.setOnClickListener(onClickListener) }
    }

    override fun render(item: LocalDateTime?) {
        dueDateTextView.setVisible(item == null)
        dueDateTextView.setText(R.string.TASK_SELECT_DUE_DATE)
        dueDateLabel.setVisible(true)
        // Once a date is set, the prompt area stops taking taps, and the date and time buttons
        // become visible in its place.
        dueDateClickArea.isClickable = item == null
        listOf(dateButton, timeButton, clearDueDateButton).forEach { it.setVisible(item != null) }
        if (item != null) {
            // Uses the localized MEDIUM date style and SHORT time style, so the button text
            // follows the device locale.
            dateButton.text = item.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM))
            timeButton.text = item.format(DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT))
        }
    }
}
