/*
 * Gson model of one page of conversations; the derived properties turn missing embedded data into
 * an empty list and missing links into no next page.
 */
package com.vallelix.feature.conversations.list

import com.google.gson.annotations.SerializedName
import com.vallelix.module.data.model.api.response.ConversationResponse

/**
 * One page of the network's conversations; [links] holds the next page's URL while there is one.
 */
internal data class ConversationsCollectionResponse(
    @SerializedName("_embedded")
    val embedded: Embedded?,
    @SerializedName("_links")
    val links: Links?,
) {
    data class Embedded(val conversations: List<ConversationResponse>?)

    data class Links(val next: Link?)

    data class Link(val href: String?)

    val conversations: List<ConversationResponse>
        get() = embedded?.conversations.orEmpty()

    /**
     * A blank href counts as no next page, which ends paging.
     */
    val nextPageUrl: String?
        get() = links?.next?.href?.takeIf { it.isNotBlank() }
}
