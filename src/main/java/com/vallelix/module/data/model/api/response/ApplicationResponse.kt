package com.vallelix.module.data.model.api.response

import com.google.gson.annotations.SerializedName

/**
 * An app (integration) installed in a network; entry tells where it opens.
 */
data class ApplicationResponse(
    @SerializedName("EID")
    override val eid: String,
    override val type: String = "app",
    val name: String,
    val entry: Entry,
) : IApiObject {
    data class Entry(
        val url: String?,
    )
}
