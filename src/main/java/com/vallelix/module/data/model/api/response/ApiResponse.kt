package com.vallelix.module.data.model.api.response

import com.google.gson.annotations.SerializedName

/**
 * The server's answer to a create call: a reference to the object it made.
 */
data class ApiResponse(
    @SerializedName("EID")
    override val eid: String,
    override val type: String,
) : IApiObject
