/*
 * Maps a JSON list of recipient groups; groups flattens the embedded list.
 */
package com.vallelix.module.data.model.api.response

import com.google.gson.annotations.SerializedName

/**
 * Groups a message can be addressed to, with only the fields the recipient picker asks for.
 */
data class RecipientGroupsCollectionResponse(
    @SerializedName("_embedded")
    val embedded: Embedded?,
) {
    /**
     * Both this part and its list may be null.
     */
    data class Embedded(val groups: List<RecipientGroupResponse>?)

    /** Empty when the server embedded no groups. */
    val groups: List<RecipientGroupResponse>
        get() = embedded?.groups.orEmpty()
}
