/*
 * Models one menu entry as a closed set of six variants that share a URI, title, icon and entry
 * type. Each variant is decoded from JSON by its own Moshi-generated adapter. A missing entry type
 * falls back to UNKNOWN.
 */
package com.vallelix.module.data.model.domain

import com.squareup.moshi.JsonClass

import java.net.URI

/**
 * Each variant overrides these open properties and passes the same values up to this constructor.
 * Code holding a MenuItemModel can therefore read the four shared fields without a cast, and an
 * exhaustive when must cover all six variants.
 */
sealed class MenuItemModel(
    open val uri: URI,
    open val title: String,
    open val icon: IconModel,
    open val menuEntryType: MenuItemEntryType
) : IMenuModel {
    @JsonClass(generateAdapter = true)
    data class Page(
        override val uri: URI,
        override val title: String,
        override val icon: IconModel,
        override val menuEntryType: MenuItemEntryType = MenuItemEntryType.UNKNOWN
    ) : MenuItemModel(uri, title, icon, menuEntryType)

    /**
     * eid is required, while isDynamic decodes as false when its key is absent.
     */
    @JsonClass(generateAdapter = true)
    data class App(
        val eid: String,
        val isDynamic: Boolean = false,
        override val uri: URI,
        override val title: String,
        override val icon: IconModel,
        override val menuEntryType: MenuItemEntryType = MenuItemEntryType.UNKNOWN
    ) : MenuItemModel(uri, title, icon, menuEntryType)

    @JsonClass(generateAdapter = true)
    data class ExternalLink(
        override val uri: URI,
        override val title: String,
        override val icon: IconModel,
        override val menuEntryType: MenuItemEntryType = MenuItemEntryType.UNKNOWN
    ) : MenuItemModel(uri, title, icon, menuEntryType)

    /**
     * urlType has no default, so the generated adapter rejects JSON for this variant that lacks
     * it.
     */
    @JsonClass(generateAdapter = true)
    data class InternalDestination(
        override val uri: URI,
        override val title: String,
        override val icon: IconModel,
        val urlType: UrlType,
        override val menuEntryType: MenuItemEntryType = MenuItemEntryType.UNKNOWN
    ) : MenuItemModel(uri, title, icon, menuEntryType)

    @JsonClass(generateAdapter = true)
    data class InternalLink(
        override val uri: URI,
        override val title: String,
        override val icon: IconModel,
        override val menuEntryType: MenuItemEntryType = MenuItemEntryType.UNKNOWN
    ) : MenuItemModel(uri, title, icon, menuEntryType)

    /**
     * Feature has the same fields as Page, ExternalLink and InternalLink, so only the class tells
     * them apart. Data-class equality between a Feature and a Page with identical values is false.
     */
    @JsonClass(generateAdapter = true)
    data class Feature(
        override val uri: URI,
        override val title: String,
        override val icon: IconModel,
        override val menuEntryType: MenuItemEntryType = MenuItemEntryType.UNKNOWN
    ) : MenuItemModel(uri, title, icon, menuEntryType)
}
