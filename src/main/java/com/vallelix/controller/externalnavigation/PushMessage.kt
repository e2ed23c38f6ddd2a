package com.vallelix.controller.externalnavigation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A tapped push notification, handed to the login or main screen under the "NAVIGATION_DATA"
 * extra. extra holds the push data keys that say where the notification leads.
 */
@Parcelize
data class PushMessage(val extra: Extra) : Parcelable {

    /**
     * type is the legacy kind of the push ("update", "news", "conversation", ...);
     * pushMessageType, when present, is the newer field and wins over it.
     */
    @Parcelize
    data class Extra(
        val networkEid: String? = null,
        val type: String? = null,
        val pushMessageType: String? = null,
        val messageEid: String? = null,
        val commentEid: String? = null,
        val conversationEid: String? = null,
        val journeyEid: String? = null,
    ) : Parcelable
}
