/*
 * Maps a message list nested under "_embedded" and a total count under "_pagination", either of
 * which may be absent.
 */
package com.vallelix.module.data.model.api.response

import com.google.gson.annotations.SerializedName

data class MessagesCollectionResponse(
    @SerializedName("_embedded")
    val embedded: Embedded?,
    @SerializedName("_pagination")
    val pagination: Pagination?
) {
    data class Embedded(
        val messages: List<MessageResponse>?
    )
    data class Pagination(
        val total: Int
    )

    /**
     * Empty when embedded or its list is null.
     */
    val messages
        get() = embedded?.messages.orEmpty()
}
