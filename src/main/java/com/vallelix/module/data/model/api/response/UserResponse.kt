/*
 * Maps a user from JSON with Gson. SerializedName renames several fields; for example, "birthday"
 * becomes dayOfBirth and "deleted" becomes isDeleted. It implements IApiObject and
 * HasUserStateProps, so it can be passed wherever either is expected. Nested types hold the name
 * parts, pronouns, contact details and address, the relation to a message ("_meta") and a group
 * membership ("_membership"). TrackingBehaviour holds the user's tracking choice.
 */
package com.vallelix.module.data.model.api.response

import com.google.gson.annotations.SerializedName

/**
 * A user (a profile in a network, or the signed-in account). The server sends only the properties
 * a request asks for, so nearly everything is optional.
 */
data class UserResponse(
    @SerializedName("EID")
    override val eid: String,
    override val type: String = "user",
    val fullName: String? = null,
    val name: Name? = null,
    val primaryEmail: String? = null,
    val avatarThumbnailUrl: String? = null,
    val headerBackgroundUrl: String? = null,
    val jobTitle: String? = null,
    /** The user's birthday as the server sends it: month and day, e.g. "02-12" (MM-dd). */
    @SerializedName("birthday")
    val dayOfBirth: String? = null,
    @SerializedName("external")
    val isExternal: Boolean? = null,
    @SerializedName("deleted")
    override val isDeleted: Boolean? = null,
    override val userState: String? = null,
    val pronouns: Pronouns? = null,
    val trackingBehaviour: TrackingBehaviour? = null,
    val telephoneNumbers: List<TelephoneNumber>? = null,
    val emailAddresses: List<EmailAddress>? = null,
    val address: Address? = null,
    @SerializedName("_meta")
    val meta: Meta? = null,
    @SerializedName("_membership")
    val membership: Membership? = null,
) : IApiObject, HasUserStateProps {

    /**
     * A missing external flag counts as not external.
     */
    val isExternalSafe: Boolean
        get() = isExternal == true

    /**
     * Either part may be null; fullName is a separate field and is not built from these.
     */
    data class Name(
        val firstName: String?,
        val familyName: String?,
    )

    /**
     * predefined is the code of one of the network's pronoun options; custom is free text.
     */
    data class Pronouns(
        val predefined: String?,
        val custom: String?,
    )

    /** A phone number of the user's contact info; [country] is the ISO code of the country its dialing code is of. */
    data class TelephoneNumber(
        val country: String?,
        val number: String?,
    )

    /** An e-mail address of the user's contact info (besides the primary one they sign in with). */
    data class EmailAddress(
        val email: String?,
    )

    /**
     * Every part may be null, so a partial address is allowed.
     */
    data class Address(
        val address: String?,
        val optionalAddress: String?,
        val postalCode: String?,
        val city: String?,
        val country: String?,
    )

    /**
     * The user's relation to the message a user list was requested for: the RSVP given and the
     * reaction left.
     */
    data class Meta(
        val rsvp: MessageResponse.RsvpStatus?,
        val reactionType: MessageResponse.ReactionType?,
    )

    /**
     * Read from "_membership"; isAdmin is required whenever the object is present.
     */
    data class Membership(
        @SerializedName("admin")
        val isAdmin: Boolean,
    )

    /**
     * Gson reads "unknown", "accepted" and "declined" into these constants.
     */
    enum class TrackingBehaviour {
        @SerializedName("unknown") UNKNOWN,
        @SerializedName("accepted") ACCEPTED,
        @SerializedName("declined") DECLINED,
    }
}
