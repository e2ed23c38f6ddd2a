/*
 * Describes a mention by character range. In "Hi Ann", a mention of Ann has start 3 and length 3.
 */
package com.vallelix.module.data.model.domain

/**
 * A mention inside a body text: the characters from [start] on, [length] long, point to [eid].
 */
data class MentionModel(
    val eid: String,
    val type: Type,
    val start: Int,
    val length: Int,
) {
    /**
     * [type] is the server's mention type string.
     */
    enum class Type(val type: String) {
        USER("user"),
        UNKNOWN("unknown");

        companion object {
            /**
             * Example: "user" gives USER, while "User", null or any other string gives UNKNOWN,
             * since the match is exact.
             */
            fun fromString(type: String?): Type = entries.firstOrNull { it.type == type } ?: UNKNOWN
        }
    }
}
