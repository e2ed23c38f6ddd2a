/*
 * Maps a tag from JSON and converts it into the domain TagModel.
 */
package com.vallelix.module.data.model.api.response

import com.google.gson.annotations.SerializedName
import com.vallelix.module.data.model.domain.TagModel

/**
 * A tag of a network that messages (tasks) can carry.
 */
data class TagResponse(
    @SerializedName("EID")
    val eid: String,
    val name: String,
) {
    /**
     * Copies both fields unchanged.
     */
    fun toDomain() = TagModel(eid = eid, name = name)
}
