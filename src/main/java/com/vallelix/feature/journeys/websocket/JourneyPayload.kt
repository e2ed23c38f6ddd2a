/*
 * Websocket payload read by Gson, holding an optional event kind and a count of new journeys.
 */
package com.vallelix.feature.journeys.websocket

import com.google.gson.annotations.SerializedName

data class JourneyPayload(
    val event: Event?,
    val numNewJourneys: Int
) {

    enum class Event {
        @SerializedName("create")
        CREATE
    }
}
