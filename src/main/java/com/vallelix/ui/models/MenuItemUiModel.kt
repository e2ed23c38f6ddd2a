/*
 * Models the entries a menu can show as a closed set of variants. Each variant shares an id,
 * title, icon and entry type, so a `when` over `MenuItemUiModel` can cover every case without an
 * else branch. Variants reached through a URI also implement `MenuItemWithUri`, which lets callers
 * read `uri` without knowing the concrete class. Every variant's entry type defaults to `UNKNOWN`
 * when it is not given.
 */
package com.vallelix.ui.models

import androidx.annotation.DrawableRes
import com.vallelix.module.data.model.domain.AppEntry
import com.vallelix.module.data.model.domain.MenuItemEntryType
import com.vallelix.module.data.model.domain.MenuItemEntryType.UNKNOWN
import com.vallelix.ui.navigation.NavigateTo
import java.net.URI

/**
 * Subclasses pass their overriding values up through this constructor, so the base properties and
 * the overrides hold the same values.
 */
sealed class MenuItemUiModel(
    open val uiId: Int,
    open val title: String,
    open val icon : MenuIcon,
    open val menuEntryType: MenuItemEntryType,
) {
    data class MenuItemEntry(
        override val uri: URI,
        override val title: String,
        override val icon : MenuIcon,
        override val menuEntryType: MenuItemEntryType = UNKNOWN,
        override val uiId: Int
    ) : MenuItemUiModel(uiId, title, icon, menuEntryType), MenuItemWithUri

    /**
     * Same shape as `MenuItemEntry`, but it also carries `appEid`, and `isDynamic` stays false
     * unless set.
     */
    data class MenuItemAppEntry(
        val appEid: String,
        override val uri: URI,
        override val title: String,
        override val icon : MenuIcon,
        override val menuEntryType: MenuItemEntryType = UNKNOWN,
        override val uiId: Int,
        val isDynamic: Boolean = false
    ) : MenuItemUiModel(uiId, title, icon, menuEntryType), MenuItemWithUri

    data class LegacyFeatureEntry(
        override val title: String,
        override val icon : MenuIcon,
        override val uiId: Int,
        override val menuEntryType: MenuItemEntryType = UNKNOWN
    ) : MenuItemUiModel(uiId, title, icon, menuEntryType)

    /**
     * Holds the `AppEntry` itself rather than a URI, so it is not a `MenuItemWithUri`.
     */
    data class LegacyExternalAppEntry(
        override val title: String,
        override val icon : MenuIcon,
        override val uiId: Int,
        val appEntry: AppEntry,
        override val menuEntryType: MenuItemEntryType = UNKNOWN
    ) : MenuItemUiModel(
        uiId,
        title,
        icon,
        menuEntryType
    )

    /**
     * Points to an in-app destination through `navigateTo` instead of a URI.
     */
    data class InternalDestinationEntry(
        override val title: String,
        override val icon : MenuIcon,
        override val menuEntryType: MenuItemEntryType = UNKNOWN,
        override val uiId: Int,
        val navigateTo: NavigateTo
    ) : MenuItemUiModel(uiId, title, icon, menuEntryType)

/**
 * A `when` over `MenuIcon` must handle all five variants or add an else branch.
 */
sealed class MenuIcon {
        data object NoIcon : MenuIcon() {
            override fun toString(): String = "NoIcon"
        }
        data class FontAwesomeIcon(val name: String) : MenuIcon()
        data class UrlIcon(val url: String) : MenuIcon()
        data class ResourceIcon(@DrawableRes val resourceId: Int) : MenuIcon()
        data class UnicodeIcon(val unicode: String) : MenuIcon()
    }

    /**
     * Declares only `uri`, and only the two URI-based entries implement it.
     */
    sealed interface MenuItemWithUri {
    val uri: URI
    }
}
