/*
 * Holds the state of an event being composed and turns it into an EventRequest for the API.
 * toEventRequest builds the request from private helpers: recipients are mapped to request
 * recipients, dates are formatted into day and 24-hour time strings tagged with the device's
 * default time zone, and an optional header attachment id is wrapped. The recipient helpers return
 * new lists and leave this model's own list unchanged.
 */
package com.vallelix.feature.compose.event

import android.content.Context
import com.vallelix.extensions.DATE_FORMATTER_YEAR_MONTH_DAY
import com.vallelix.extensions.TIME_FORMATTER_24
import com.vallelix.module.data.model.api.request.DateTimeDetails
import com.vallelix.module.data.model.api.request.Event
import com.vallelix.module.data.model.api.request.EventRequest
import com.vallelix.module.data.model.api.request.Location
import com.vallelix.module.data.model.api.request.MessageAttachmentRequest
import com.vallelix.module.data.model.api.request.MessageRecipientRequest
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.RecipientModel
import java.time.LocalDateTime
import java.time.ZoneId
import nl.vallelix.vallelix.R

data class ComposeEventModel(
    val eid: String,
    val recipients: List<RecipientModel> = emptyList(),
    val title: String = "",
    val body: String? = "",
    val startDate: LocalDateTime,
    val endDate: LocalDateTime,
    val headerAttachmentEid: String? = null,
    val location: String = "",
    val isAllDay: Boolean,
    val headerBackgroundUrl: String? = null,
    val isCommentable: Boolean = false,
    val isReactable: Boolean = false
) {
    fun toEventRequest(
        networkEid: String,
        messageSettingsEnabled: Boolean
    ): EventRequest {
        // When message settings are disabled, comments are always allowed and reactions are sent
        // as null; only when enabled do the model's own flags apply.
        val isCommentableValue = if (messageSettingsEnabled) isCommentable else true
        val isReactable = if (messageSettingsEnabled) this.isReactable else null
        return EventRequest(
            type = MessageModel.Type.EVENT.type,
            isCommentable = isCommentableValue,
            isReactable = isReactable,
            recipients = getEventRecipients(networkEid),
            event = getEvent(),
            headerBackground = getHeaderBackground(),
            body = "<p>$body</p>",
            subject = title
        )
    }

    fun getRecipientName(context: Context): String {
        if (recipients.isEmpty()) {
            return context.getString(R.string.SELECT_AUDIENCE)
        }

        // A single recipient shows its name, or an empty string if that name is null; three
        // recipients give "3 " followed by the recipients title string.
        return if (recipients.size == 1) {
            recipients.lastOrNull()?.name ?: ""
        } else {
            recipients.size.toString() + " " + context.getString(R.string.RECIPIENTS_LIST_TITLE)
        }
    }


    /**
     * Returns a copy holding only eventRecipient, so the result replaces rather than extends the
     * current recipients.
     */
    fun addRecipients(eventRecipient: List<RecipientModel>): List<RecipientModel> {
        return recipients.toMutableList().apply {
            clear()
            addAll(eventRecipient)
        }
    }

    /**
     * Returns an empty list; this model's recipients stay untouched.
     */
    fun clearRecipients(): List<RecipientModel> {
        return recipients.toMutableList().apply {
            clear()
        }
    }

    private fun getHeaderBackground(): MessageAttachmentRequest? {
        return headerAttachmentEid?.let { MessageAttachmentRequest(eid = it) }
    }

    private fun getEvent(): Event {
        // All-day events are sent with an end date one day later and no times, so an all-day event
        // ending on the 5th goes out ending on the 6th.
        val end = if (isAllDay) {
            endDate.plusDays(1)
        } else {
            endDate
        }
        // Start and end both use the device's default zone id.
        return Event(
            isAllDay = isAllDay,
            start = DateTimeDetails(
                date = DATE_FORMATTER_YEAR_MONTH_DAY.format(startDate),
                time = getStartTime(),
                timeZone = ZoneId.systemDefault().id
            ),
            end = DateTimeDetails(
                date = DATE_FORMATTER_YEAR_MONTH_DAY.format(end),
                time = getEndTime(),
                timeZone = ZoneId.systemDefault().id
            ),
            location = Location(location)
        )
    }

    /**
     * All-day events carry no start time, only a date.
     */
    private fun getStartTime() =
        if (isAllDay) {
            null
        } else {
            TIME_FORMATTER_24.format(startDate)
        }

    private fun getEndTime() =
        if (isAllDay) {
            null
        } else {
            TIME_FORMATTER_24.format(endDate)
        }

    private fun getEventRecipients(networkEid: String): List<MessageRecipientRequest> {
        return recipients.map {
            MessageRecipientRequest(
                eid = it.eid,
                type = if (networkEid == it.eid) {
                    RecipientType.NETWORK.type
                } else {
                    it.type.type
                }
            )
        }
    }
}
