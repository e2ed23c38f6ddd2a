/*
 * Maps one JSON page of alerts; both the embedded part and its list may be null.
 */
package com.vallelix.module.data.model.api.response

import com.google.gson.annotations.SerializedName

/**
 * A page of the user's alerts, newest first.
 */
data class AlertsCollectionResponse(
    @SerializedName("_embedded")
    val embedded: Embedded?,
) {
    data class Embedded(val alerts: List<AlertResponse>?)
}
