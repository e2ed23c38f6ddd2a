/*
 * One LiveData holds the last known setting and feeds both the screen and the two setters. Each
 * setter builds a full DndRequest from that setting with one flag changed and sends it; the
 * server's answer replaces the state, and a failure is logged and re-emits the setting as it was
 * when the change was asked for. Network and user come from ids() on every call, so with either
 * missing nothing is read or sent.
 */
package com.vallelix.feature.settings.dnd

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.vallelix.api.webservice.VallelixService
import com.vallelix.module.data.model.api.request.DndRequest
import com.vallelix.module.data.model.api.response.DndResponse
import com.vallelix.storage.IDBHandler
import com.vallelix.ui.state.banners.BannerUiState
import com.vallelix.util.Logger
import com.vallelix.util.SharedStorageUtils
import com.vallelix.viewmodel.ViewModelUiState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.await

/**
 * The signed-in user's do-not-disturb setting in the active network: read from the server once, then switched on
 * and off. A refused change leaves the known setting shown.
 */
@HiltViewModel
class DndViewModel @Inject constructor(
    private val vallelixService: VallelixService,
    private val dbHandler: IDBHandler,
    private val sharedStorageUtils: SharedStorageUtils,
    private val logger: Logger,
) : ViewModel(), ViewModelUiState<BannerUiState> {

    /**
     * Starts as DndUiState(null), meaning not yet known.
     */
    private val uiState = MutableLiveData<BannerUiState>(BannerUiState.DndUiState(null))

    override fun observeUiState(owner: LifecycleOwner, observer: Observer<BannerUiState>) {
        uiState.observe(owner, observer)
    }

    /** Shows the known setting again, reading it from the server while it is not known. */
    fun requestLocalDnd() {
        val known = (uiState.value as? BannerUiState.DndUiState)?.dnd
        if (known != null) {
            // Setting the same value again notifies the active observers, so the screen gets it
            // without a server request.
            uiState.value = BannerUiState.DndUiState(known)
            return
        }
        val (networkEid, userEid) = ids() ?: return
        viewModelScope.launch {
            // Retrofit's await throws on a non-2xx answer; runCatching turns that into a logged
            // failure and the state stays unknown.
            runCatching { vallelixService.getDndStatus(networkEid, userEid).awaitBody() }
                .onSuccess { uiState.value = BannerUiState.DndUiState(it) }
                .onFailure { logger.report("Reading do-not-disturb failed", it) }
        }
    }

    /** Switches do-not-disturb on or off, keeping the schedule; [is24HourFormat] is the device's clock format. */
    fun setDndStatus(enabled: Boolean, is24HourFormat: Boolean) {
        val current = (uiState.value as? BannerUiState.DndUiState)?.dnd
        // Example: known setting off, schedule on from start to end; setDndStatus(true, …) sends
        // on, schedule on, same start and end. With nothing known it sends the schedule off and no
        // times. is24HourFormat only goes into the log text.
        send(DndRequest(enabled, current?.scheduleEnabled ?: false, current?.start, current?.end), "Setting do-not-disturb (24h clock: $is24HourFormat)")
    }

    /** Switches the daily do-not-disturb window ([DndResponse.start] to [DndResponse.end]) on or off. */
    fun setDndSchedule(enabled: Boolean) {
        val current = (uiState.value as? BannerUiState.DndUiState)?.dnd
        send(DndRequest(current?.dndEnabled ?: false, enabled, current?.start, current?.end), "Setting the do-not-disturb schedule")
    }

    private fun send(request: DndRequest, what: String) {
        val (networkEid, userEid) = ids() ?: return
        // Captured before the call; the state does not change while the request runs, so on
        // failure this is what the screen showed.
        val current = (uiState.value as? BannerUiState.DndUiState)?.dnd
        viewModelScope.launch {
            runCatching { vallelixService.setDndStatus(networkEid, userEid, request).awaitBody() }
                .onSuccess { uiState.value = BannerUiState.DndUiState(it) }
                .onFailure {
                    logger.report("$what failed", it)
                    uiState.value = BannerUiState.DndUiState(current)
                }
        }
    }

    private fun ids(): Pair<String, String>? {
        val networkEid = sharedStorageUtils.networkEid ?: return null
        val userEid = dbHandler.getActiveProfileUser()?.eid ?: return null
        return networkEid to userEid
    }
}

/**
 * Retrofit's suspending await: the response body, or an exception for an HTTP error or a failed
 * call.
 */
private suspend fun Call<DndResponse>.awaitBody(): DndResponse = await()
