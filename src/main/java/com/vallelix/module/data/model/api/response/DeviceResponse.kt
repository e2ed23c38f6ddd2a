/*
 * Describes a device registration: its notification types, privacy level and notification
 * provider.
 */
package com.vallelix.module.data.model.api.response

import com.google.gson.annotations.SerializedName

data class DeviceResponse(
    val type: String,
    val deviceId: String,
    val notificationTypes: Map<NotificationTypeResponse, Boolean>,
    val privacyLevel: PrivacyLevel,
    val whitelabelApp: String?,
    val notificationProvider: String,
    val appVersion: String?
) {
    /**
     * String constants for the type and notificationProvider values.
     */
    companion object {
        const val ANDROID_TYPE = "android"
        const val NOTIFICATION_PROVIDER_FIREBASE = "firebase"
    }

    /**
     * Gson reads and writes these as the lowercase names low, medium and high.
     */
    enum class PrivacyLevel {
        @SerializedName("low")
        LOW,
        @SerializedName("medium")
        MEDIUM,
        @SerializedName("high")
        HIGH
    }
}
