/*
 * Maps the combined network answer from JSON and exposes its embedded parts through getters. The
 * profile and the network are required; each list getter turns a missing list into an empty one,
 * and userAccountId is null without whoami. featureAnnouncement picks the announcement with the
 * latest published time in epoch seconds. An undated one counts as Long.MIN_VALUE and loses to any
 * dated one, so times 100, null and 200 yield the one at 200.
 */
package com.vallelix.module.data.model.api.response

import com.google.gson.annotations.SerializedName

/**
 * What the app needs to enter a network, in one answer: the user's profile there, the network,
 * its group types, the user's groups, the apps, the account, feature announcements and the
 * pronoun options.
 */
data class NetworkAggregateResponse(
    @SerializedName("_embedded")
    val embedded: Embedded,
) {
    /**
     * Only networkProfile and network are non-null; every other part may be absent.
     */
    data class Embedded(
        val networkProfile: UserResponse,
        val network: NetworkResponse,
        val groupTypes: List<GroupTypeResponse>?,
        val myGroups: List<GroupResponse>?,
        val apps: List<ApplicationResponse>?,
        val whoami: WhoAmIResponse?,
        val announcements: List<FeatureAnnouncementResponse>?,
        val pronounsList: List<PronounsResponse>?,
    )

    val networkProfile: UserResponse
        get() = embedded.networkProfile

    val network: NetworkResponse
        get() = embedded.network

    val groupTypes: List<GroupTypeResponse>
        get() = embedded.groupTypes.orEmpty()

    val myGroups: List<GroupResponse>
        get() = embedded.myGroups.orEmpty()

    val apps: List<ApplicationResponse>
        get() = embedded.apps.orEmpty()

    /**
     * The account EID, shared by the user's profiles in all networks.
     */
    val userAccountId: String?
        get() = embedded.whoami?.eid

    /**
     * The most recently published announcement, or null when there is none.
     */
    val featureAnnouncement: FeatureAnnouncementResponse?
        get() = embedded.announcements?.maxByOrNull { it.published?.toEpochSecond() ?: Long.MIN_VALUE }
}
