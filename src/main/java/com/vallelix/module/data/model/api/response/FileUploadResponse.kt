package com.vallelix.module.data.model.api.response

import com.google.gson.annotations.SerializedName

/**
 * The file the server stored for an upload, referred to by its EID in the message that uses it.
 */
data class FileUploadResponse(
    @SerializedName("EID")
    override val eid: String,
    override val type: String,
) : IApiObject
