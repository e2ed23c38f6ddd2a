/*
 * Lists the requests a notification settings screen can send. Each data class carries only the
 * inputs that request needs.
 */
package com.vallelix.feature.settings.notification

import com.vallelix.module.data.model.domain.NotificationItem
import com.vallelix.usecase.model.notification.NotificationSettings

sealed class NotificationSettingsAction {

    data class Subscribe(
        val screen: SettingsScreen,
        val networkEid: String,
        val settingsType: SettingsType?
    ) : NotificationSettingsAction()

    data class Load(
        val settingsType: SettingsType?,
        val networkEid: String
    ) : NotificationSettingsAction()

    data class ChangePrivacyLevel(
        val level: NotificationSettings.PrivacyLevel
    ) : NotificationSettingsAction()

    /**
     * settingsType is non-null here, unlike in Subscribe and Load, so a toggle can only be sent
     * once a concrete settings type is known.
     */
    data class ChangeSetting(
        val item: NotificationItem,
        val settingsType: SettingsType,
        val networkEid: String,
        val checked: Boolean
    ) : NotificationSettingsAction()

}
