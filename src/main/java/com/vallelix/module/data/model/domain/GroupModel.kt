package com.vallelix.module.data.model.domain

/**
 * A group of the network. [endUserMetadata] holds the active user's standing in it and is null
 * when the server sent none.
 */
data class GroupModel(
    val eid: String,
    val type: String,
    val emblemThumbnailUrl: String?,
    val defaultEmblemThumbnailUrl: String,
    val groupType: GroupType,
    val parent: GroupModel?,
    val description: String,
    val hasExternalMembers: Boolean,
    val headerBackgroundUrl: String,
    val isHidden: Boolean,
    val name: String,
    val numMembers: Int,
    val endUserMetadata: EndUserMetadata?,
) {
    /**
     * [permissions] is the server's comma-separated list; [role] one of admin, member, guest,
     * invitee or wannabee.
     */
    data class EndUserMetadata(
        val permissions: String?,
        val role: String?,
        val isNotificationsEnabled: Boolean,
        val isMember: Boolean,
    )

    /**
     * Whether the active user holds [permission] in this group; false without metadata.
     */
    fun hasPermission(permission: String): Boolean =
        endUserMetadata?.permissions?.split(",")?.contains(permission) == true
}
