/*
 * Maps a network's tag list; embedded and tags are both non-null here.
 */
package com.vallelix.module.data.model.api.response

import com.google.gson.annotations.SerializedName

/** A network's tags. */
data class TagsCollectionResponse(
    @SerializedName("_embedded")
    val embedded: Embedded,
) {
    data class Embedded(val tags: List<TagResponse>)
}
