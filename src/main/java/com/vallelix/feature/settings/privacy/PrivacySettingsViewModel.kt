/*
 * Keeps one PrivacySettingsState for the screen. load reads the e-mail setting from the server and
 * the usage choice from the stored profile user. Each setter sends one change and updates only its
 * own status after the server accepts it. All of them need the active network eid and the profile
 * user's eid from ids(), and do nothing when either is missing.
 */
package com.vallelix.feature.settings.privacy

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.vallelix.api.webservice.VallelixService
import com.vallelix.module.data.model.api.response.FeedbackResponse
import com.vallelix.module.data.model.api.response.UserResponse.TrackingBehaviour
import com.vallelix.module.data.model.api.response.UserSettingsResponse
import com.vallelix.storage.IDBHandler
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepository
import com.vallelix.usecase.AcceptConsentForTrackingUseCase
import com.vallelix.util.SharedStorageUtils
import com.vallelix.viewmodel.privacy.PrivacySettingsState
import com.vallelix.viewmodel.privacy.PrivacySettingsState.CheckedStatus
import com.vallelix.viewmodel.rx.OneShot
import javax.inject.Inject
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.await

/**
 * The user's privacy choices in the active network: whether colleagues see their e-mail address (a user setting on
 * the server) and, where the network tracks usage, whether their usage data is shared. A refused change keeps the
 * choice as it was and shows the error.
 */
class PrivacySettingsViewModel @Inject constructor(
    private val vallelixService: VallelixService,
    private val acceptConsentForTrackingUseCase: AcceptConsentForTrackingUseCase,
    private val featureToggleRepository: FeatureToggleRepository,
    private val dbHandler: IDBHandler,
    private val sharedStorageUtils: SharedStorageUtils,
) : ViewModel() {

    /**
     * Both statuses start as UNKNOWN, with an empty error.
     */
    private val mutableState = MutableLiveData(
        PrivacySettingsState(true, false, CheckedStatus.UNKNOWN, false, CheckedStatus.UNKNOWN, OneShot.empty()),
    )
    val state: LiveData<PrivacySettingsState> get() = mutableState
    /**
     * Never null, since the LiveData is created with a value and only ever set to non-null copies.
     */
    private val current get() = mutableState.value!!

    fun load() {
        val (networkEid, userEid) = ids() ?: return
        // ACCEPTED and DECLINED map to a status; no profile user, or any other value, gives
        // UNKNOWN.
        val usage = when (dbHandler.getActiveProfileUser()?.trackingBehaviour) {
            TrackingBehaviour.ACCEPTED -> CheckedStatus.CHECKED
            TrackingBehaviour.DECLINED -> CheckedStatus.NOT_CHECKED
            else -> CheckedStatus.UNKNOWN
        }
        val showUsage = featureToggleRepository.getCombinedToggles().trackingUsers
        viewModelScope.launch {
            // A failed read sets isError, which keeps the activity from drawing the choices, and
            // posts the error.
            runCatching { vallelixService.getSettings(networkEid, userEid).awaitBody() }
                .onSuccess {
                    // A missing or non-Boolean value counts as not shared.
                    val shareEmail = it.settings[SHARE_EMAIL] as? Boolean
                    mutableState.value = current.copy(
                        isLoading = false,
                        shareEmailStatus = if (shareEmail == true) CheckedStatus.CHECKED else CheckedStatus.NOT_CHECKED,
                        showShareUsageData = showUsage,
                        shareUsageDataStatus = usage,
                    )
                }
                .onFailure { mutableState.value = current.copy(isLoading = false, isError = true, error = OneShot(it)) }
        }
    }

    fun setShareEmail(share: Boolean) {
        val (networkEid, userEid) = ids() ?: return
        // The status is copied from current when the call ends, so it keeps whatever changed
        // meanwhile. On failure only the error is set, and the status stays as it was.
        viewModelScope.launch {
            runCatching {
                val update: Call<FeedbackResponse> =
                    vallelixService.updateSettings(networkEid, userEid, UserSettingsResponse(mapOf(SHARE_EMAIL to share)))
                // The request body holds only the share_email entry.
                update.await()
            }
                .onSuccess { mutableState.value = current.copy(shareEmailStatus = if (share) CheckedStatus.CHECKED else CheckedStatus.NOT_CHECKED) }
                .onFailure { mutableState.value = current.copy(error = OneShot(it)) }
        }
    }

    fun setShareUsageData(share: Boolean) {
        val (networkEid, _) = ids() ?: return
        viewModelScope.launch {
            // The use case takes only the network eid and the choice; the user's eid is not
            // passed.
            runCatching { acceptConsentForTrackingUseCase.execute(networkEid, share) }
                .onSuccess { mutableState.value = current.copy(shareUsageDataStatus = if (share) CheckedStatus.CHECKED else CheckedStatus.NOT_CHECKED) }
                .onFailure { mutableState.value = current.copy(error = OneShot(it)) }
        }
    }

    private fun ids(): Pair<String, String>? {
        val networkEid = sharedStorageUtils.networkEid ?: return null
        val userEid = dbHandler.getActiveProfileUser()?.eid ?: return null
        return networkEid to userEid
    }

    private companion object {
        const val SHARE_EMAIL = "share_email"
    }
}

/**
 * Types retrofit's await so that getSettings(...).awaitBody() yields the UserSettingsResponse; it
 * is private to this file.
 */
private suspend fun Call<UserSettingsResponse>.awaitBody(): UserSettingsResponse = await()
