/*
 * Maps a network's featured links and files from JSON; both lists default to empty.
 */
package com.vallelix.module.data.model.api.response

import com.google.gson.annotations.SerializedName

/** The links and files that a network features. */
data class FeaturedResponse(
    val links: List<Link> = emptyList(),
    val files: List<FeaturedFile> = emptyList(),
) {
    /**
     * A featured link: title and url are required, description is optional.
     */
    data class Link(
        @SerializedName("EID")
        val eid: String,
        val title: String,
        val url: String,
        val description: String? = null,
    )

    /**
     * A featured file: its own EID and description, and the file it points to.
     */
    data class FeaturedFile(
        @SerializedName("EID")
        val eid: String,
        val description: String? = null,
        val file: MessageResponse.File,
    )
}
