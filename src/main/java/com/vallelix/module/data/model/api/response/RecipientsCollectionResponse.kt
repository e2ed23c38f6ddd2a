package com.vallelix.module.data.model.api.response

import com.google.gson.annotations.SerializedName

/**
 * The recipients of a message: users and groups, each read as an API object (EID and type).
 */
data class RecipientsCollectionResponse(
    @SerializedName("_embedded")
    val embedded: Embedded?,
) {
    data class Embedded(val recipients: List<ApiObjectResponse>?)

    /** Empty when the server embedded no recipients. */
    val recipients: List<ApiObjectResponse>
        get() = embedded?.recipients.orEmpty()
}
