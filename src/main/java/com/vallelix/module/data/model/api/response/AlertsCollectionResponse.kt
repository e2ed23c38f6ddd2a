package com.vallelix.module.data.model.api.response

import com.google.gson.annotations.SerializedName

/**
 * A page of the user's alerts; each alert is read as the API object it is (EID and type).
 */
data class AlertsCollectionResponse(
    @SerializedName("_embedded")
    val embedded: Embedded?,
) {
    data class Embedded(val alerts: List<ApiObjectResponse>?)
}
