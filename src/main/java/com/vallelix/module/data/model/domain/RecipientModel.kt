/*
 * Represents one recipient of a message, with optional display and group data. Only eid, type and
 * name are required; the rest default to null, ACTIVE or an UNKNOWN group type. A recipient can
 * nest its parent, which is itself a RecipientModel.
 */
package com.vallelix.module.data.model.domain

import java.util.Date

/**
 * Who a message is addressed to: the whole network, a group or a user. [parentName] names the
 * group a sub-group belongs to. For a shared task sent to a group, [completedBy] and
 * [completedAt] tell who completed it and when.
 */
data class RecipientModel(
    val eid: String,
    val type: Type,
    val name: String?,
    val parentName: String? = null,
    val thumbnailUrl: String? = null,
    val userState: UserModel.UserState = UserModel.UserState.ACTIVE,
    val groupType: GroupType = GroupType.UNKNOWN,
    val parent: RecipientModel? = null,
    val endUserMetaData: EndUserMetadata? = null,
    val completedBy: UserModel? = null,
    val completedAt: Date? = null,
) {
    /**
     * [type] is the server's recipient type string.
     */
    enum class Type(val type: String) {
        /**
         * Example: fromString("group") gives GROUP, while "Group", null or any unlisted string
         * gives UNKNOWN.
         */
        NETWORK("network"),
        GROUP("group"),
        USER("user"),
        UNKNOWN("unknown");

        companion object {
            /**
             * Maps a server recipient type string; unknown or missing strings give UNKNOWN.
             */
            fun fromString(type: String?): Type = entries.firstOrNull { it.type == type } ?: UNKNOWN
        }
    }

    /**
     * The active user's standing in a recipient group.
     */
    data class EndUserMetadata(
        val permissions: String,
        val role: GroupRole?,
        val isMember: Boolean,
    )
}
