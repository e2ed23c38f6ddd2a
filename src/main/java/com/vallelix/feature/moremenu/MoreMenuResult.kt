/*
 * Defines the closed set of outcomes the more-menu feature can report: loaded menu entries, badge
 * counts, a navigation target, profile data with visibility flags, a permission request, an
 * external link or a failure.
 */
package com.vallelix.feature.moremenu

import com.vallelix.module.data.model.api.response.NetworkResponse
import com.vallelix.module.data.model.domain.IMenuModel
import com.vallelix.module.data.model.domain.MenuItemEntryType
import com.vallelix.module.data.model.domain.UserModel
import com.vallelix.ui.navigation.NavigateTo

sealed class MoreMenuResult {
    data class MenuLoaded(
        val menuItems: List<IMenuModel>,
        val showBadges: Boolean,
    ) : MoreMenuResult()

    /**
     * Badge counts are keyed by menu entry type, so each type holds at most one count.
     */
    data class BadgeUpdated(val badgeCounts: Map<MenuItemEntryType, Int>) : MoreMenuResult()

    data class Navigation(val navigateTo: NavigateTo) : MoreMenuResult()

    data class UserProfileLoaded(
        val userModel: UserModel,
        val network: NetworkResponse,
        val canSeeOrganization: Boolean,
        val canSeeFiles: Boolean,
        val canSeeEvents: Boolean,
    ) : MoreMenuResult()

    data object PermissionNeeded : MoreMenuResult()

    data class OpenExternalUrl(val url: String) : MoreMenuResult()

    /**
     * Failures carry the Throwable itself rather than a message string.
     */
    data class Error(val error: Throwable) : MoreMenuResult()
}
