/*
 * Publishes the user's presence to a network's presence channel through the notification bus. Each
 * status carries its wire value and an optional network eid, which overrides the stored one.
 */
package com.vallelix.usecase

import com.vallelix.service.NotificationBus
import com.vallelix.util.Logger
import com.vallelix.util.SharedStorageUtils
import org.json.JSONObject
import javax.inject.Inject

/**
 * Tells the other users of a network whether this user is online, by publishing
 * {"status":"online"|"offline"} on the network's "presence:{networkEid}" channel; the server
 * knows the user from the socket's sign-in. Without a network eid (given or stored) nothing is
 * sent.
 */
class SubmitStatusUseCase @Inject constructor(
    private val notificationBus: NotificationBus,
    private val sharedStorageUtils: SharedStorageUtils,
) {
    /**
     * networkEid defaults to the stored active network, read when the status is submitted.
     */
    sealed class UserStatus(val value: String) {
        abstract val networkEid: String?

        data class Online(override val networkEid: String? = null) : UserStatus("online")

        data class Offline(override val networkEid: String? = null) : UserStatus("offline")
    }

    fun execute(status: UserStatus) {
        // An eid given with the status wins over the stored one. With neither, the call returns
        // without publishing or logging anything.
        val networkEid = status.networkEid ?: sharedStorageUtils.networkEid ?: return
        // The payload holds only the status value, such as {"status":"offline"}.
        val data = JSONObject().put("status", status.value)
        // A false result from publish is only logged at debug level; this method does not retry.
        if (!notificationBus.publish("presence:$networkEid", data)) {
            Logger.debug(TAG, "Status ${status.value} not submitted for $networkEid: emitter not connected")
        }
    }

    companion object {
        private val TAG = SubmitStatusUseCase::class.java.simpleName
    }
}
