/*
 * Maps a JSON page of groups and flattens the embedded list.
 */
package com.vallelix.module.data.model.api.response

import com.google.gson.annotations.SerializedName

data class GroupsCollectionResponse(
    @SerializedName("_embedded")
    val embedded: Embedded?,
) {
    /**
     * Both this part and its list may be null.
     */
    data class Embedded(val groups: List<GroupResponse>?)

    /** Empty when the server embedded no groups. */
    val groups: List<GroupResponse>
        get() = embedded?.groups.orEmpty()
}
