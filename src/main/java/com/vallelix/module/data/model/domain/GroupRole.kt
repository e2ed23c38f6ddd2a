/*
 * Maps the server's group role strings to constants. fromString compares exactly, so any
 * difference in case or spacing gives null.
 */
package com.vallelix.module.data.model.domain

/**
 * The active user's role in a group, under the server's names.
 */
enum class GroupRole(val role: String) {
    ADMIN("admin"),
    GUEST("guest"),
    INVITEE("invitee"),
    MEMBER("member"),
    WANNABEE("wannabee");

    companion object {
        /**
         * Unknown role strings give null.
         */
        fun fromString(role: String): GroupRole? = entries.firstOrNull { it.role == role }
    }
}
