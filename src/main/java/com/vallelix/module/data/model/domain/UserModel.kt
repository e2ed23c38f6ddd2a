/*
 * Holds a user as the app shows them: name parts, account state, avatar and profile extras, plus
 * per-context meta and tracking consent. Only eid, name, userState and trackingConsent are
 * non-null.
 */
package com.vallelix.module.data.model.domain

data class UserModel(
    val eid: String,
    val name: Name,
    val userState: UserState,
    val avatarUrl: String?,
    val jobTitle: String?,
    val isExternal: Boolean?,
    val meta: Meta?,
    val trackingConsent: TrackingConsent,
    val headerBackgroundUrl: String?,
    val pronouns: PronounsModel?,
) {
    /**
     * fullName is non-null while first and last may be null, so fullName is the one name always
     * available.
     */
    data class Name(
        val fullName: String,
        val first: String?,
        val last: String?,
    )

    /**
     * Per-context data sent along with a user, such as the user's answer in an event audience.
     */
    data class Meta(
        val rsvp: HasEventModel.EventResponse?,
    )

    enum class UserState {
        ACTIVE,
        DELETED,
        ANONYMIZED;

        /**
         * Example: "Deleted" and "DELETED" both give DELETED, while "banned", the empty string and
         * null all give null.
         */
        companion object {
            /**
             * Matches the server's userState string regardless of case; null or unknown strings
             * give null.
             */
            fun fromString(value: String?): UserState? =
                entries.firstOrNull { it.name.equals(value, ignoreCase = true) }
        }
    }

    /**
     * Whether the user agreed to usage tracking. NOT_APPLICABLE: the network asks no consent;
     * UNKNOWN: the user hasn't answered yet.
     */
    enum class TrackingConsent {
        NOT_APPLICABLE,
        UNKNOWN,
        ACCEPTED,
        DECLINED,
    }
}
