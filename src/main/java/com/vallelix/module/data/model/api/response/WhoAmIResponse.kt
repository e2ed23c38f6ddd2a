package com.vallelix.module.data.model.api.response

import com.google.gson.annotations.SerializedName

/**
 * The signed-in account: its EID, and embedded its user, the networks it belongs to and the
 * networks it is invited to.
 */
data class WhoAmIResponse(
    @SerializedName("EID")
    val eid: String?,
    @SerializedName("_embedded")
    val embedded: Embedded?,
)
