/*
 * Holds the on or off flag for each push notification type and the lock-screen privacy level, with
 * defaults for a newly registered device.
 */
package com.vallelix.usecase.model.notification

import com.vallelix.module.data.model.api.response.NotificationTypeResponse

/** The user's push-notification settings on this device: the kinds sent by push and what the lock screen shows. */
data class NotificationSettings(
    val notificationTypes: Map<NotificationTypeResponse, Boolean>,
    val privacyLevel: PrivacyLevel,
) {
    /**
     * How much a push notification reveals on the lock screen: nothing, only the author, or the
     * author and the content (the device's high, medium and low privacy levels).
     */
    enum class PrivacyLevel {
        /**
         * The default from getDefaultSettings.
         */
        SHOW_NOTHING,
        SHOW_AUTHOR,
        SHOW_ALL,
    }

    companion object {
        /** A device new to the server: every kind of notification on, nothing shown on the lock screen. */
        @JvmStatic
        fun getDefaultSettings() = NotificationSettings(NotificationTypeResponse.entries.associateWith { true }, PrivacyLevel.SHOW_NOTHING)
    }
}
