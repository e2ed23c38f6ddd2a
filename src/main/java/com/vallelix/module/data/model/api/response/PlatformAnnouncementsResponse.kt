/*
 * Maps the platform announcements that currently apply from JSON. announcements flattens the
 * embedded list, keeps the server's order, and yields an empty list when either level is missing.
 */
package com.vallelix.module.data.model.api.response

import com.google.gson.annotations.SerializedName
import java.time.ZonedDateTime

/**
 * The announcements about the platform itself (planned or ongoing maintenance, an outage) that
 * currently apply; not tied to a network. The server lists the most important one first.
 */
data class PlatformAnnouncementsResponse(
    @SerializedName("_embedded")
    val embedded: Embedded?,
) {
    data class Embedded(
        val announcements: List<PlatformAnnouncementResponse>?,
    )

    /**
     * One announcement; only its EID is required, and type is kept as raw text.
     */
    data class PlatformAnnouncementResponse(
        @SerializedName("EID")
        val eid: String,
        /** "maintenance", "maintenance_in_progress" or "outage". */
        val type: String?,
        /** When a planned maintenance starts. */
        val maintenanceScheduledOn: ZonedDateTime?,
        /** A page with more about it, if any. */
        val linkUrl: String?,
    )

    val announcements: List<PlatformAnnouncementResponse>
        get() = embedded?.announcements.orEmpty()
}
