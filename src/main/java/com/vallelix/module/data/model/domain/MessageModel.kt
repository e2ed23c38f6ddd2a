/*
 * Defines the identity every message model carries, plus the enums that turn server strings into
 * message types and name permissions.
 */
package com.vallelix.module.data.model.domain

/**
 * The fields every message-like item shares; the Has*Model interfaces add the rest.
 * [permissions] is the server's comma-separated list of what the active user may do with it.
 */
interface MessageModel {
    val eid: String
    val type: Type
    val permissions: String

    /**
     * [type] is the server's messageType string.
     */
    enum class Type(val type: String) {
        /**
         * UNKNOWN is also the fallback of fromLegacy, so both the string "unknown" and any
         * unrecognised or null string end up here.
         */
        UNKNOWN("unknown"),
        PRIVATE("private"),
        COMMENT("comment"),
        NEWS("news"),
        EVENT("event"),
        POLL("poll"),
        TASK("task"),
        UPDATE("update"),
        APP_UPDATE("app_update");

        companion object {
            /**
             * Maps a server messageType string; unknown or missing strings give UNKNOWN.
             */
            @JvmStatic
            fun fromLegacy(type: String?): Type = entries.firstOrNull { it.type == type } ?: UNKNOWN
        }
    }

    /**
     * Message permissions that the app toggles itself, under their server names.
     */
    enum class MessagePermission(val permission: String) {
        /**
         * The permission string is the name as it appears in the server's permissions list.
         */
        LIKE("like"),
        COMMENT("comment"),
    }
}
