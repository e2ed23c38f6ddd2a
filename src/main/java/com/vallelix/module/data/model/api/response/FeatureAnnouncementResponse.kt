/*
 * Maps a feature announcement and its slides from JSON; published may be null.
 */
package com.vallelix.module.data.model.api.response

import com.google.gson.annotations.SerializedName
import java.time.ZonedDateTime

/**
 * An announcement of new features, shown as a row of slides.
 */
data class FeatureAnnouncementResponse(
    @SerializedName("EID")
    val eid: String,
    val published: ZonedDateTime?,
    val slides: List<Slide>,
) {
    /**
     * One slide; each of its texts and its image URL may be null.
     */
    data class Slide(
        val title: String?,
        val description: String?,
        val imageUrl: String?,
    )
}
