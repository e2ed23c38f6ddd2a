/*
 * Holds a page parsed by Gson, mapping the JSON keys EID, pageType, _embedded and coverImageUrl
 * onto renamed properties, and turns it into a MessageResponse.
 */
package com.vallelix.module.data.model.api.response

import com.google.gson.annotations.SerializedName
import java.util.Date

data class CustomPageResponse(
    @SerializedName("EID") override val eid: String,
    val body: String,
    val icon: String,
    val title: String,
    @SerializedName("pageType") override val type: String,
    @SerializedName("_embedded") val embedded: MessageResponse.Embedded?,
    @SerializedName("coverImageUrl") val headerBackgroundUrl: String?
) : IApiObject {
    /**
     * Sets both type and messageType to "page_fake" instead of the page's own type, and takes the
     * creation date from the caller.
     */
    fun toMessageResponse(date: Date): MessageResponse = MessageResponse(
        eid = eid,
        type = "page_fake",
        body = body,
        created = date,
        headerBackgroundUrl = headerBackgroundUrl,
        messageType = "page_fake",
        title = title,
        embedded = embedded
    )
}
