/*
 * Maps one page of message recipients from JSON; recipients flattens the embedded list. pagination
 * is read from "_pagination" with the messages' Pagination type and is null when the server sends
 * none.
 */
package com.vallelix.module.data.model.api.response

import com.google.gson.annotations.SerializedName

/**
 * A page of the recipients of a message: users and groups, with their names and avatars; the pagination's total
 * counts them all.
 */
data class RecipientsCollectionResponse(
    @SerializedName("_embedded")
    val embedded: Embedded?,
    @SerializedName("_pagination")
    val pagination: MessagesCollectionResponse.Pagination? = null,
) {
    /**
     * Both this part and its list may be null.
     */
    data class Embedded(val recipients: List<MessageResponse.Recipient>?)

    /** Empty when the server embedded no recipients. */
    val recipients: List<MessageResponse.Recipient>
        get() = embedded?.recipients.orEmpty()
}
