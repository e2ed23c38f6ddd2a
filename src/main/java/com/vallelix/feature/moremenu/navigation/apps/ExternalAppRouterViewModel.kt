package com.vallelix.feature.moremenu.navigation.apps

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.vallelix.module.data.model.domain.AppEntry
import com.vallelix.storage.IDBHandler
import com.vallelix.util.SharedStorageUtils
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/** Finds the app of the active network that a menu entry names, to open it; an app the network lacks has no route. */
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
        val app = if (networkEid != null && appEid != null) dbHandler.getNetworkAppById(networkEid, appEid) else null
        mutableRoute.value = if (networkEid == null || app == null) {
            Route.NotAvailable
        } else {
            Route.OpenApp(networkEid, AppEntry(app.eid, AppEntry.AppType.INTERNAL_WEB, null, null), app.name)
        }
    }
}
