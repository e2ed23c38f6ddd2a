/*
 * Describes the JSON body for posting an event, written with Gson. EventRequest nests an Event,
 * whose start and end are DateTimeDetails and whose place is a Location. Recipients and the cover
 * image are referred to by EID through MessageRecipientRequest and MessageAttachmentRequest.
 * SerializedName renames fields on the way out: subject goes out as "title", type as
 * "messageType", isCommentable as "commentable" and isAllDay as "allDay".
 */
package com.vallelix.module.data.model.api.request

import com.google.gson.annotations.SerializedName

/** An event to post or save: its title (subject), text, audience, time and place, cover image and switches. */
data class EventRequest(
    @SerializedName("messageType") val type: String,
    @SerializedName("commentable") val isCommentable: Boolean,
    @SerializedName("reactable") val isReactable: Boolean?,
    val recipients: List<MessageRecipientRequest>,
    val event: Event,
    val headerBackground: MessageAttachmentRequest?,
    val body: String,
    @SerializedName("title") val subject: String,
)

/** When and where an event takes place; an all-day event's times are null. */
data class Event(
    @SerializedName("allDay") val isAllDay: Boolean,
    val start: DateTimeDetails,
    val end: DateTimeDetails,
    val location: Location,
)

/** A date (yyyy-MM-dd), a time (HH:mm) or none, and the time zone they are in. */
data class DateTimeDetails(
    val date: String,
    val time: String?,
    val timeZone: String,
)

/**
 * The place is free text only, sent as {"description": ...} inside the event.
 */
data class Location(val description: String)

/** A recipient of a message: a user, a group or the network, by EID. */
data class MessageRecipientRequest(
    @SerializedName("EID") val eid: String,
    val type: String,
)

/** A file already uploaded that a message refers to, by EID. */
data class MessageAttachmentRequest(@SerializedName("EID") val eid: String)
