package com.vallelix.usecase.model.notification

/** The user's push-notification settings on this device. */
object NotificationSettings {
    /**
     * How much a push notification reveals on the lock screen: nothing, only the author, or the
     * author and the content (the device's high, medium and low privacy levels).
     */
    enum class PrivacyLevel {
        SHOW_NOTHING,
        SHOW_AUTHOR,
        SHOW_ALL,
    }
}
