/*
 * Builds the items of the more-menu, keyed by view id, from a mixed list of current and legacy
 * menu models. Current MenuItemModel items get a newly generated view id on every mapping. Legacy
 * items keep the uiId they already carry. Legacy feature entries get their localized title and
 * drawable icon through StringProvider. Elements of any other type are dropped.
 */
package com.vallelix.ui.models.mappers

import com.vallelix.model.domain.LegacyFeatureMenuModel
import com.vallelix.model.domain.LegacyMainMenuAppEntry
import com.vallelix.module.data.model.domain.IMenuModel
import com.vallelix.module.data.model.domain.MenuItemModel
import com.vallelix.storage.repository.menu.MenuRepository
import com.vallelix.ui.models.MenuItemUiModel
import com.vallelix.ui.models.MenuItemUiModel.InternalDestinationEntry
import com.vallelix.ui.models.MenuItemUiModel.MenuIcon.NoIcon
import com.vallelix.ui.models.MenuItemUiModel.MenuItemAppEntry
import com.vallelix.ui.models.MenuItemUiModel.MenuItemEntry
import com.vallelix.ui.navigation.toNavigation
import com.vallelix.usecase.StringProvider
import com.vallelix.util.UiUtils
import nl.vallelix.vallelix.R

class MoreMenuUiMappers(private val stringProvider: StringProvider) {

    /**
     * A `when` takes the first matching branch, so App and InternalDestination are tested before
     * the general MenuItemModel branch. toMap keeps the last entry for a repeated key, so legacy
     * uiIds that collide would silently replace an earlier item.
     */
    fun mapToUiModel(menuList: List<IMenuModel>): Map<Int, MenuItemUiModel> =
        menuList.mapNotNull { element ->
            when (element) {
                is MenuItemModel.App ->
                    UiUtils.generateViewId().let {
                        // The same generated id is both the map key and a field of the entry, so
                        // the key and the item always agree.
                        it to MenuItemAppEntry(
                            element.eid,
                            element.uri,
                            element.title,
                            element.icon.toMenuIconUiModel(),
                            element.menuEntryType,
                            it,
                            element.isDynamic
                        )
                    }
                is MenuItemModel.InternalDestination ->
                    UiUtils.generateViewId().let {
                        // The destination's urlType is converted to a navigation target here
                        // rather than stored as a URI.
                        it to InternalDestinationEntry(
                            element.title,
                            element.icon.toMenuIconUiModel(),
                            element.menuEntryType,
                            it,
                            element.urlType.toNavigation()
                        )
                    }
                is MenuItemModel ->
                    UiUtils.generateViewId().let {
                        // Any other MenuItemModel becomes a plain entry holding its URI, title,
                        // icon, entry type and id.
                        it to MenuItemEntry(
                            element.uri,
                            element.title,
                            element.icon.toMenuIconUiModel(),
                            element.menuEntryType,
                            it
                        )
                    }
                is LegacyMainMenuAppEntry -> element.uiId to element.toLegacyExternalAppEntry()
                is LegacyFeatureMenuModel -> element.uiId to element.toLegacyFeatureEntry()
                else -> null
            }
        }.toMap()

    /**
     * This `when` is used as an expression and has no else branch. It compiles only while these
     * six branches cover every possible value of type, so a new value needs its own branch here.
     */
    private fun LegacyFeatureMenuModel.toLegacyFeatureEntry(): MenuItemUiModel.LegacyFeatureEntry =
        when (type) {
            MenuRepository.MenuItems.FEATURED -> MenuItemUiModel.LegacyFeatureEntry(
                stringProvider.getStringById(R.string.MENU_ITEM_FEATURED),
                MenuItemUiModel.MenuIcon.ResourceIcon(R.drawable.ic_star_regular),
                uiId
            )
            MenuRepository.MenuItems.FILES -> MenuItemUiModel.LegacyFeatureEntry(
                stringProvider.getStringById(R.string.MENU_ITEM_FILES),
                MenuItemUiModel.MenuIcon.ResourceIcon(R.drawable.ic_file_alt_regular),
                uiId
            )
            MenuRepository.MenuItems.PEOPLE -> MenuItemUiModel.LegacyFeatureEntry(
                stringProvider.getStringById(R.string.MENU_ITEM_PERSONS),
                MenuItemUiModel.MenuIcon.ResourceIcon(R.drawable.ic_user_regular),
                uiId
            )
            MenuRepository.MenuItems.GROUPS -> MenuItemUiModel.LegacyFeatureEntry(
                stringProvider.getStringById(R.string.MENU_ITEM_GROUPS),
                MenuItemUiModel.MenuIcon.ResourceIcon(R.drawable.ic_users_regular),
                uiId
            )
            MenuRepository.MenuItems.EVENTS -> MenuItemUiModel.LegacyFeatureEntry(
                stringProvider.getStringById(R.string.MENU_ITEM_EVENTS),
                MenuItemUiModel.MenuIcon.ResourceIcon(R.drawable.ic_calendar_alt_regular),
                uiId
            )
            MenuRepository.MenuItems.ORGANIZATION -> MenuItemUiModel.LegacyFeatureEntry(
                stringProvider.getStringById(R.string.MENU_ITEM_ORGANIZATION),
                MenuItemUiModel.MenuIcon.ResourceIcon(R.drawable.ic_building_regular),
                uiId
            )
        }

    /**
     * A null icon becomes NoIcon. Otherwise the icon text is wrapped as a UnicodeIcon.
     */
    private fun LegacyMainMenuAppEntry.toLegacyExternalAppEntry() =
        MenuItemUiModel.LegacyExternalAppEntry(
            name,
            icon?.let { MenuItemUiModel.MenuIcon.UnicodeIcon(it) } ?: NoIcon,
            uiId,
            appEntry
        )
}
