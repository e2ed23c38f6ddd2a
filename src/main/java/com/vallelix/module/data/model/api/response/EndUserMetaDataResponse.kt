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
) {
    data class ActivateAccount(val data: Data?) {
        // invitationType is "email" or "printable".
        data class Data(val invitationType: String?)
    }
}
