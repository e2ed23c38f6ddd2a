/*
 * Marks conversation messages that announce a change and maps the server's announcement string to
 * a Type.
 */
package com.vallelix.module.data.model.domain

/**
 * A message the server posts into a conversation itself, announcing a change to it rather than
 * carrying what a participant wrote; [announcementType] is null for ordinary messages.
 */
interface HasAnnouncementTypeModel : MessageModel {
    val announcementType: Type?

    /**
     * [type] is the server's announcement string.
     */
    enum class Type(val type: String) {
        USER_ADDED("user_added"),
        USER_REMOVED("user_removed"),
        USER_LEFT("user_left"),
        TITLE_CHANGED("title_changed"),
        ICON_CHANGED("icon_changed");

        // Matching is exact: "title_changed" gives TITLE_CHANGED, while "Title_Changed" or null
        // give null.
        companion object {
            /**
             * Unknown or missing announcement strings give null, so the message shows as a plain one.
             */
            fun fromString(value: String?): Type? = entries.firstOrNull { it.type == value }
        }
    }
}
