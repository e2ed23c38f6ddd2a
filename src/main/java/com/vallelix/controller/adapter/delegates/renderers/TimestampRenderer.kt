/*
 * Writes a message's time and edited markers into the footer. It prefers the model's own display
 * text and otherwise formats the raw timestamp through DateUtil. The icon and ended views are
 * optional, so layouts without them pass null.
 */
package com.vallelix.controller.adapter.delegates.renderers

import android.view.View
import android.widget.TextView
import com.vallelix.extensions.setVisible
import com.vallelix.ui.models.HasPoll
import com.vallelix.ui.models.HasTimestamp
import com.vallelix.util.DateUtil

/**
 * When a message was posted (as its model words it) and whether it was edited since; the ended views show a poll's end
 * and stay hidden for other messages.
 */
class TimestampRenderer(
    private val timestampTextView: TextView,
    private val isEditedTextView: View,
    private val isEditedDividerTextView: View,
    private val timestampImageView: View? = null,
    private val isEndedDividerTextView: View? = null,
    private val isEndedTextView: View? = null,
    private val dateUtil: DateUtil,
) : Renderer<HasTimestamp> {

    override fun render(item: HasTimestamp) {
        timestampTextView.text = item.timeStampDisplay.ifEmpty { dateUtil.timeSince(item.timeStamp) }
        timestampImageView?.setVisible(true)
        isEditedTextView.setVisible(item.isEdited)
        isEditedDividerTextView.setVisible(item.isEdited)
        // A model that does not implement HasPoll, or whose isEnded is null or false, hides both
        // ended views.
        val isEnded = (item as? HasPoll)?.isEnded == true
        isEndedDividerTextView?.setVisible(isEnded)
        isEndedTextView?.setVisible(isEnded)
    }
}
