/*
 * Defines the two kinds of row in the per-group notification list and the status each one shows,
 * which the view model derives from the groups and its running changes.
 */
package com.vallelix.feature.settings.notification.group

import com.vallelix.module.data.model.domain.GroupType
import com.vallelix.module.data.model.domain.GroupsCollectionType

/** A row of the per-group notification settings: the header for all groups, or one group. */
sealed class GroupNotificationUiModel {

    /** Whether notifications are on; NEUTRAL for a header over groups of both kinds; IN_PROGRESS while changing. */
    enum class NotificationStatus { ENABLED, DISABLED, NEUTRAL, IN_PROGRESS }

    /**
     * The header's notificationStatus also decides what toggleAll does: ENABLED turns every group
     * off, and any other status turns them on.
     */
    data class GroupNotificationHeaderUiModel(val text: String, val notificationStatus: NotificationStatus) : GroupNotificationUiModel()

    data class GroupNotificationItemUiModel(
        val eid: String,
        val name: String,
        val avatar: String,
        val notificationStatus: NotificationStatus,
        val groupType: GroupType,
        val groupCollectionType: GroupsCollectionType,
    ) : GroupNotificationUiModel()
}
