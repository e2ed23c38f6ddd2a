/*
 * Wraps one menu item type as a menu model; its uiId is read from that type on each access.
 */
package com.vallelix.model.domain

import com.vallelix.module.data.model.domain.IMenuModel
import com.vallelix.storage.repository.menu.MenuRepository

/** One of the app's own features in the menu of a network without a custom menu. */
data class LegacyFeatureMenuModel(val type: MenuRepository.MenuItems) : IMenuModel {
    val uiId: Int get() = type.uiId
}
