package com.vallelix.module.data.model.api.response

import com.google.gson.annotations.SerializedName

/**
 * A group as offered in the recipient picker: only what choosing it needs.
 */
data class RecipientGroupResponse(
    @SerializedName("EID")
    override val eid: String,
    override val type: String = "group",
    val name: String,
    val groupType: String? = null,
    val emblemThumbnailUrl: String? = null,
    val defaultEmblemThumbnailUrl: String? = null,
    val parent: RecipientGroupResponse? = null,
    @SerializedName("_user")
    val endUserMetadata: EndUserMetadata? = null,
) : IApiObject {
    /**
     * The signed-in user's relation to the group; role is e.g. "admin" or "member".
     */
    data class EndUserMetadata(
        val permissions: String = "",
        val role: String = "",
        @SerializedName("member")
        val isMember: Boolean = false,
    )
}
