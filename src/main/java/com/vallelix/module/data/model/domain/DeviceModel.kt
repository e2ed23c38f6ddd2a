/*
 * Holds the server's push-target record for this device. fromLegacy builds it from a
 * DeviceResponse field by field and keeps the response's notification-type map and privacy-level
 * types.
 */
package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.DeviceResponse
import com.vallelix.module.data.model.api.response.NotificationTypeResponse

/** This device as the server has it as a push target: which kinds of notification it gets, and how private they are. */
data class DeviceModel(
    val type: String,
    val deviceId: String,
    val notificationTypes: Map<NotificationTypeResponse, Boolean>,
    val privacyLevel: DeviceResponse.PrivacyLevel,
    val whitelabelApp: String?,
    val appVersion: String?,
) {
    companion object {
        /**
         * The notificationTypes map is passed on as it is, so the model and the response share the
         * same map instance.
         */
        fun fromLegacy(device: DeviceResponse) = DeviceModel(
            device.type, device.deviceId, device.notificationTypes, device.privacyLevel, device.whitelabelApp, device.appVersion,
        )
    }
}
