/*
 * Exposes the event part of a legacy message as a HasEventModel, with MessageModel members
 * delegated. Dates, flags and location come from the event. The RSVP response, audience and
 * responder counts come from message metadata.
 */
package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.MessageResponse
import java.time.ZonedDateTime

class LegacyHasEventModel(
    message: MessageResponse,
) : MessageModel by LegacyMessageModel(message), HasEventModel {

    /**
     * Throws when the message has no event.
     */
    private val event = message.event!!

    override val endDate: ZonedDateTime = event.end.dateTime
    override val startDate: ZonedDateTime = event.start.dateTime
    override val isAllDay = event.isAllDay
    override val isCancelled = event.isCanceled
    override val location = LocationModel(event.location?.description)
    override val response = message.endUserMetadata.rsvp.fromLegacy()
    override val audience = message.embedded?.audience?.map { it.toModel() } ?: emptyList()
    /**
     * Keys are converted with fromLegacy. Missing counts yield an empty map.
     */
    override val respondersCount = message.event?.responderCounts?.mapKeys { (rsvp) -> rsvp.fromLegacy() } ?: emptyMap()
}
