/*
 * Keeps fetched menus in memory as one list per network eid inside a StateFlow map. Nothing is
 * persisted, so after a restart getMenuFlow emits nothing until storeMenu runs again.
 * getLegacyMenu builds a fresh list on every call: with two network apps it returns eight entries,
 * the six built-in features first and then the two apps, and each app gets a newly generated view
 * id.
 */
package com.vallelix.storage.repository.menu

import androidx.annotation.IdRes
import com.vallelix.model.domain.LegacyFeatureMenuModel
import com.vallelix.model.domain.LegacyMainMenuAppEntry
import com.vallelix.module.data.model.domain.AppEntry
import com.vallelix.module.data.model.domain.IMenuModel
import com.vallelix.storage.IDBHandler
import com.vallelix.util.UiUtils
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import nl.vallelix.vallelix.R

/**
 * The more menu of each network as last fetched: the network's custom menu, or the app's own features and the
 * network's apps where the network has no custom menu.
 */
@Singleton
class MenuRepository @Inject constructor(private val dbHandler: IDBHandler) {

    /** The app's own menu features, with the view ids the more menu gives them. */
    enum class MenuItems(@IdRes val uiId: Int) {
        /**
         * Declaration order is the order in which the built-in features appear in the legacy menu.
         */
        FEATURED(R.id.drawer_featured),
        FILES(R.id.drawer_files),
        PEOPLE(R.id.drawer_people),
        GROUPS(R.id.drawer_groups),
        EVENTS(R.id.drawer_events),
        ORGANIZATION(R.id.drawer_organization),
    }

    /**
     * The map is replaced as a whole on every store, so each change emits one new map to all
     * getMenuFlow collectors.
     */
    private val menus = MutableStateFlow<Map<String, List<IMenuModel>>>(emptyMap())

    fun storeMenu(networkEid: String, items: List<IMenuModel>) {
        // A later store for the same network replaces that network's list entirely.
        menus.value = menus.value + (networkEid to items)
    }

    /** The stored menu of the network, each time it is stored; nothing until it has been fetched once. */
    fun getMenuFlow(networkEid: String): Flow<List<IMenuModel>> = menus.map { it[networkEid] }.filterNotNull()

    /** The menu of a network without a custom menu: the app's own features, then the network's apps. */
    fun getLegacyMenu(networkEid: String): List<IMenuModel> =
        MenuItems.entries.map(::LegacyFeatureMenuModel) +
            dbHandler.getNetworkApps(networkEid).orEmpty().map { app ->
                LegacyMainMenuAppEntry(app.name, null, UiUtils.generateViewId(), AppEntry(app.eid, AppEntry.AppType.INTERNAL_WEB, null, null))
            }
}
