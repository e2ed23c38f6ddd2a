package com.vallelix.module.data.model.api.response

import com.google.gson.annotations.SerializedName

/**
 * A group of a network; groupType is the id of its [GroupTypeResponse].
 */
data class GroupResponse(
    @SerializedName("EID")
    override val eid: String,
    override val type: String = "group",
    val name: String,
    val groupType: String? = null,
    val emblemThumbnailUrl: String? = null,
    val defaultEmblemThumbnailUrl: String? = null,
    val headerBackgroundUrl: String? = null,
    val description: String? = null,
    val parent: GroupResponse? = null,
    val numMembers: Int = 0,
    val hasExternalMembers: Boolean = false,
    @SerializedName("hidden")
    val isHidden: Boolean = false,
    @SerializedName("_user")
    val endUserMetadata: EndUserMetadata? = null,
) : IApiObject {
    /**
     * The signed-in user's relation to the group; role is e.g. "admin" or "member".
     */
    data class EndUserMetadata(
        val permissions: String? = null,
        val role: String? = null,
        @SerializedName("notificationsEnabled")
        val isNotificationsEnabled: Boolean = false,
        @SerializedName("member")
        val isMember: Boolean = false,
    )
}
