package com.vallelix.module.data.model.api.response

import com.google.gson.annotations.SerializedName

/**
 * A reference to an API object that carries only its EID and type.
 */
data class ApiObjectResponse(
    @SerializedName("EID")
    override val eid: String,
    override val type: String,
) : IApiObject
