/*
 * Maps one alert from JSON with Gson. It implements IApiObject, so it can be handled like other
 * API objects, by EID and type. The actor is reached through embedded, which stays null when the
 * answer has no "_embedded" part.
 */
package com.vallelix.module.data.model.api.response

import com.google.gson.annotations.SerializedName
import java.time.ZonedDateTime

/**
 * One alert of the user: what happened ([text], as the server words it), when, and whether the user has read it.
 * The user who caused it comes embedded as "actor" when the request asks for it
 * ([com.vallelix.storage.repository.alert.AlertListEmbedProvider]).
 */
data class AlertResponse(
    @SerializedName("EID")
    override val eid: String,
    override val type: String = "alert",
    val text: String? = null,
    val created: ZonedDateTime? = null,
    @SerializedName("read")
    val isRead: Boolean = false,
    @SerializedName("_embedded")
    val embedded: Embedded? = null,
) : IApiObject {

    /**
     * Holds the "_embedded" part of an alert; actor is null when it was not requested.
     */
    data class Embedded(val actor: UserResponse? = null)
}
