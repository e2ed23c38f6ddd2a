/*
 * Defines the closed set of row kinds a notification settings list can show, each pairing the
 * domain value it stands for with the text to display.
 */
package com.vallelix.feature.settings.notification

import com.vallelix.module.data.model.domain.NotificationItem
import com.vallelix.usecase.model.notification.NotificationSettings

/**
 * Because the class is sealed, a `when` over these rows needs no else branch and stops compiling
 * if a new row kind goes unhandled.
 */
sealed class NotificationSettingUiModel {

    data class NotificationSectionUiModel(
        val type: NotificationSection,
        val title: String,
        val subTitle: String
    ) : NotificationSettingUiModel()

    data class NotificationItemUiModel(
        val item: NotificationItem,
        val enabled: Boolean,
        val text: String
    ) : NotificationSettingUiModel()

    data class PrivacyLevelUiModel(
        val level: NotificationSettings.PrivacyLevel,
        val title: String,
        val levelText: String
    ) : NotificationSettingUiModel()

}
