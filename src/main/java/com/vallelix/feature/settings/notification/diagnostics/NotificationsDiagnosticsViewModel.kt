/*
 * runDiagnostics posts the four checks twice. The first list appears at once with only the system
 * permission known and the rest pending. The second appears once the device lookup and the
 * do-not-disturb query have finished. Both remote lookups absorb their failures, so a failure
 * shows up as a failed check rather than an error.
 */
package com.vallelix.feature.settings.notification.diagnostics

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.vallelix.api.webservice.VallelixService
import com.vallelix.module.data.model.api.response.DeviceResponse
import com.vallelix.module.data.model.api.response.DndResponse
import com.vallelix.storage.IDBHandler
import com.vallelix.storage.repository.device.DeviceRepository
import com.vallelix.util.SharedStorageUtils
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.launch
import nl.vallelix.vallelix.R
import retrofit2.Call
import retrofit2.await

/**
 * Checks why notifications may not arrive: the system allows the app's notifications, the server has this device
 * as a push target, it gets at least one kind of notification, and do-not-disturb is off.
 */
class NotificationsDiagnosticsViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val deviceRepository: DeviceRepository,
    private val vallelixService: VallelixService,
    private val dbHandler: IDBHandler,
    private val sharedStorageUtils: SharedStorageUtils,
) : ViewModel() {

    /** One check: what it looks at, and whether it passed (null: still running). */
    data class Check(val title: Int, val passed: Boolean?)

    /**
     * Stays empty until runDiagnostics is first called.
     */
    private val mutableChecks = MutableLiveData<List<Check>>()
    val checks: LiveData<List<Check>> get() = mutableChecks

    fun runDiagnostics() {
        // This is read synchronously, so the permission check is already final in the first list.
        val allowed = NotificationManagerCompat.from(context).areNotificationsEnabled()
        mutableChecks.value = listOf(
            Check(R.string.NOTIFICATION_DIAGNOSTICS_ALLOWED, allowed),
            Check(R.string.NOTIFICATION_DIAGNOSTICS_REGISTERED, null),
            Check(R.string.NOTIFICATION_DIAGNOSTICS_KINDS, null),
            Check(R.string.NOTIFICATION_DIAGNOSTICS_DND_OFF, null),
        )
        viewModelScope.launch {
            // The lookups run one after the other, the device first.
            val device = device()
            // Any failure, including a missing network or profile, leaves dnd null. That counts as
            // failed, because only an explicit false passes.
            val dnd = runCatching { dnd() }.getOrNull()
            // The kinds check passes when any value in the type map is true; {a=false, b=true}
            // passes. With no device, or with an empty map, it fails.
            mutableChecks.value = listOf(
                Check(R.string.NOTIFICATION_DIAGNOSTICS_ALLOWED, allowed),
                Check(R.string.NOTIFICATION_DIAGNOSTICS_REGISTERED, device != null),
                Check(R.string.NOTIFICATION_DIAGNOSTICS_KINDS, device?.notificationTypes?.containsValue(true) == true),
                Check(R.string.NOTIFICATION_DIAGNOSTICS_DND_OFF, dnd?.dndEnabled == false),
            )
        }
    }

    /** The device as the server has it; null when it was never registered or the server doesn't know it. */
    private suspend fun device(): DeviceResponse? {
        // A missing id and a failed lookup both become null here, so the registration check fails
        // without raising an error.
        val deviceId = deviceRepository.lastRegisteredDeviceId ?: return null
        return suspendCoroutine { continuation ->
            deviceRepository.getDevice(deviceId, { continuation.resume(it) }, { continuation.resume(null) })
        }
    }

    /**
     * Throws when no network or profile is stored; runDiagnostics catches this.
     */
    private suspend fun dnd(): DndResponse {
        val networkEid = sharedStorageUtils.networkEid ?: error("No network")
        val userEid = dbHandler.getActiveProfileUser()?.eid ?: error("No profile")
        return vallelixService.getDndStatus(networkEid, userEid).awaitDnd()
    }
}

/**
 * Typed wrapper around Retrofit's await; it throws when the response is not successful.
 */
private suspend fun Call<DndResponse>.awaitDnd(): DndResponse = await()
