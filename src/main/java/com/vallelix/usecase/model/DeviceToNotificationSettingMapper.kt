/*
 * Copies notification settings into a device response, translating the app's lock-screen choice
 * into the device's privacy level.
 */
package com.vallelix.usecase.model

import com.vallelix.module.data.model.api.response.DeviceResponse
import com.vallelix.usecase.model.notification.NotificationSettings
import com.vallelix.usecase.model.notification.NotificationSettings.PrivacyLevel
import javax.inject.Inject

/**
 * Holds no state; the constructor is injectable so Dagger can provide it.
 */
class DeviceToNotificationSettingMapper @Inject constructor() {

    /** [device] with the notification kinds and lock-screen privacy of [settings]. */
    fun toDevice(settings: NotificationSettings, device: DeviceResponse) = device.copy(
        notificationTypes = settings.notificationTypes,
        privacyLevel = when (settings.privacyLevel) {
            // The mapping runs inverse: showing less means more privacy, so SHOW_NOTHING maps to
            // HIGH and SHOW_ALL maps to LOW.
            PrivacyLevel.SHOW_NOTHING -> DeviceResponse.PrivacyLevel.HIGH
            PrivacyLevel.SHOW_AUTHOR -> DeviceResponse.PrivacyLevel.MEDIUM
            PrivacyLevel.SHOW_ALL -> DeviceResponse.PrivacyLevel.LOW
        },
    )
}
