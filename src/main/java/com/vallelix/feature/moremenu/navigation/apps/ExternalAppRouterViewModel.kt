/*
 * Looks up the app eid among the active network's stored apps and publishes one route through
 * LiveData for the router fragment. The stored entry type is translated into an AppEntry type, and
 * the app's eid, URL and fallback URL go along in the AppEntry that the fragment passes on.
 */
package com.vallelix.feature.moremenu.navigation.apps

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.vallelix.module.data.model.api.response.ApplicationResponse
import com.vallelix.module.data.model.domain.AppEntry
import com.vallelix.storage.IDBHandler
import com.vallelix.util.SharedStorageUtils
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * Finds the app of the active network that a menu entry names, to open it as its entry says (in the app, in the
 * browser, or as an Android app); an app the network lacks has no route.
 */
@HiltViewModel
class ExternalAppRouterViewModel @Inject constructor(
    private val dbHandler: IDBHandler,
    private val sharedStorageUtils: SharedStorageUtils,
) : ViewModel() {

    sealed class Route {
        data class OpenApp(val networkEid: String, val appEntry: AppEntry, val appName: String) : Route()
        data object NotAvailable : Route()
    }

    private val mutableRoute = MutableLiveData<Route>()
    val route: LiveData<Route> get() = mutableRoute

    fun route(appEid: String?) {
        val networkEid = sharedStorageUtils.networkEid
        // The database is queried only when both a network and an app eid are present; a missing
        // one means NotAvailable.
        val app = if (networkEid != null && appEid != null) dbHandler.getNetworkAppById(networkEid, appEid) else null
        mutableRoute.value = if (networkEid == null || app == null) {
            Route.NotAvailable
        } else {
            // An entry with no type opens as an internal web app, the same as INTERNAL.
            val type = when (app.entry.type) {
                ApplicationResponse.Entry.Type.EXTERNAL -> AppEntry.AppType.EXTERNAL_WEB
                ApplicationResponse.Entry.Type.ANDROID -> AppEntry.AppType.EXTERNAL_ANDROID
                ApplicationResponse.Entry.Type.INTERNAL, null -> AppEntry.AppType.INTERNAL_WEB
            }
            Route.OpenApp(networkEid, AppEntry(app.eid, type, app.entry.url, app.entry.fallbackUrl), app.name)
        }
    }
}
