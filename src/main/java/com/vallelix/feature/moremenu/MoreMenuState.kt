/*
 * Holds the more-menu screen state: profile header, visibility flags, Int-keyed menu entries,
 * badge counts, and OneShot-wrapped events for errors, navigation, permission and external links.
 */
package com.vallelix.feature.moremenu

import com.vallelix.module.data.model.domain.MenuItemEntryType
import com.vallelix.ui.models.MenuItemUiModel
import com.vallelix.ui.navigation.NavigateTo
import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate
import com.vallelix.viewmodel.rx.OneShot

/**
 * openExternalUrl defaults to empty, so callers such as getDefaultState may omit it.
 */
data class MoreMenuState(
    val userProfile: UserProfileUiModel,
    val isOrganizationItemVisible: Boolean,
    val isFilesItemVisible: Boolean,
    val isEventsItemVisible: Boolean,
    val menuItems: Map<Int, MenuItemUiModel>,
    val error: OneShot<Throwable>,
    val navigateTo: OneShot<NavigateTo>,
    val askForStoragePermission: OneShot<Unit>,
    val badgeCountMap: Map<MenuItemEntryType, Int>,
    val showBadges: Boolean,
    val openExternalUrl: OneShot<String> = OneShot.empty()
) : UiStateWithId by UiStateWithIdDelegate()
