/*
 * Maps a network's "_user" object from JSON with Gson. The counters default to 0 and permissions
 * defaults to an empty string. The two pending-precondition fields are typed Any?, so any JSON
 * value is accepted and kept as it is. ActivateAccount and TrackingInfo nest the invitation
 * details and the tracking settings, and each is null when the answer lacks it.
 */
package com.vallelix.module.data.model.api.response

import com.google.gson.annotations.SerializedName

/**
 * The signed-in user's side of a network (its "_user" object): counters, permissions, the
 * profile in that network and what still has to happen before the user may use it.
 */
data class EndUserMetaDataResponse(
    val numAdminAlerts: Int = 0,
    val numUnreadAlerts: Int = 0,
    val numUnreadConversations: Int = 0,
    val numUnreadNewsItems: Int = 0,
    val numNewTasks: Int = 0,
    val numNewJourneys: Int = 0,
    val permissions: String = "",
    @SerializedName("profileEID")
    val profileEID: String? = null,
    val activateAccount: ActivateAccount? = null,
    // Present (any JSON value) only while the user still has to accept the current terms or
    // privacy statement; absent or null otherwise.
    val pendingTermsAndConditionsPrecondition: Any? = null,
    val pendingPrivacyStatementPrecondition: Any? = null,
    // How the user's use of the app is tracked in this network; absent when the network tracks nothing.
    val trackingInfo: TrackingInfo? = null,
) {
    /**
     * Wraps the invitation data; both data and its invitationType may be null.
     */
    data class ActivateAccount(val data: Data?) {
        // invitationType is "email" or "printable".
        data class Data(val invitationType: String?)
    }

    /**
     * Groups the tracking settings by tool; mixpanel is null when the answer carries none.
     */
    data class TrackingInfo(val mixpanel: Mixpanel?) {
        /**
         * The Mixpanel settings: whether the network uses Mixpanel at all (enabled), whether this user may be tracked
         * (shouldTrack, their consent), the id their events are recorded under and extra properties sent with every
         * event.
         */
        data class Mixpanel(
            val enabled: Boolean?,
            val shouldTrack: Boolean?,
            val trackingId: String?,
            val properties: Map<String, String>?,
        )
    }
}
