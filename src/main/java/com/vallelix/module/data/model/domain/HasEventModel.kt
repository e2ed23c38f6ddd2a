/*
 * Adds event fields to a message: the times, location and cancellation, the user's answer, and the
 * count of each answer.
 */
package com.vallelix.module.data.model.domain

import java.time.ZonedDateTime

/**
 * An event: when and where it takes place, the active user's [response], the listed [audience]
 * and how many people gave each answer.
 */
interface HasEventModel : MessageModel {
    val startDate: ZonedDateTime
    val endDate: ZonedDateTime
    val isAllDay: Boolean
    val isCancelled: Boolean
    val location: LocationModel
    val response: EventResponse
    val audience: List<UserModel>
    /**
     * Keyed by answer, so reading an answer that is absent from the map gives null, not zero.
     */
    val respondersCount: Map<EventResponse, Int>

    /**
     * An answer to an event invitation; NONE means not answered yet.
     */
    enum class EventResponse {
        ATTEND,
        MAYBE,
        DECLINE,
        NONE,
    }
}
