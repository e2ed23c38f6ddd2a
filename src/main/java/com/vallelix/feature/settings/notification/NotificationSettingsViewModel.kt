/*
 * process is the single entry point. Subscribe records the screen and loads; Load fetches the
 * device, the e-mail settings, or both; the change actions write to the server and then patch a
 * cached copy. Every row list is built from the cached device and emailSettings. After each load
 * or change, show rebuilds the full list from them and attaches any error. Push changes turn
 * DeviceRepository callbacks into suspending calls, and e-mail changes use Retrofit.
 */
package com.vallelix.feature.settings.notification

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.vallelix.api.webservice.VallelixService
import com.vallelix.feature.settings.notification.NotificationSettingUiModel.NotificationItemUiModel
import com.vallelix.feature.settings.notification.NotificationSettingUiModel.NotificationSectionUiModel
import com.vallelix.feature.settings.notification.NotificationSettingUiModel.PrivacyLevelUiModel
import com.vallelix.module.data.model.api.response.DeviceResponse
import com.vallelix.module.data.model.api.response.FeedbackResponse
import com.vallelix.module.data.model.api.response.UserSettingsResponse
import com.vallelix.module.data.model.domain.NotificationItem
import com.vallelix.storage.IDBHandler
import com.vallelix.storage.repository.device.DeviceRepository
import com.vallelix.usecase.ChangePrivacyLevelUseCase
import com.vallelix.usecase.model.notification.NotificationSettings.PrivacyLevel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import nl.vallelix.vallelix.R
import retrofit2.Call
import retrofit2.await

/**
 * The user's notification settings: by push, the kinds of notification this device gets and how much they show on
 * the lock screen (the device at the server); by e-mail, the kinds sent to them (user settings of the network,
 * `email_<kind>`). A refused change keeps the setting as it was and tells the error.
 */
class NotificationSettingsViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val vallelixService: VallelixService,
    private val deviceRepository: DeviceRepository,
    private val changePrivacyLevelUseCase: ChangePrivacyLevelUseCase,
    private val dbHandler: IDBHandler,
) : ViewModel() {

    /** The rows of the screen; [error] is told once. */
    data class State(val rows: List<NotificationSettingUiModel>, val error: Throwable? = null)

    /**
     * Holds no value until the first load or change finishes.
     */
    private val mutableState = MutableLiveData<State>()
    val state: LiveData<State> get() = mutableState

    /**
     * Set by Subscribe and read by show to choose between the overview and the per-type list.
     */
    private var screen = SettingsScreen.NOTIFICATIONS
    /**
     * Null when this device never registered. In that case push items read as off and the privacy
     * row is left out.
     */
    private var device: DeviceResponse? = null
    /**
     * Push changes run one at a time, so each one copies the device as the previous one left it.
     * Otherwise two quick toggles could both start from the same device, and the second would undo
     * the first.
     */
    private val deviceUpdateMutex = Mutex()
    /**
     * Raw user settings keyed by e-mail key. A missing key counts as on; only an explicit false
     * counts as off.
     */
    private var emailSettings: Map<String, Any?> = emptyMap()

    fun onErrorShown() {
        // Keeps the rows and clears only the error.
        mutableState.value = mutableState.value?.copy(error = null)
    }

    fun process(action: NotificationSettingsAction) {
        when (action) {
            is NotificationSettingsAction.Subscribe -> {
                screen = action.screen
                // Subscribe only records the screen and then loads exactly as Load would.
                process(NotificationSettingsAction.Load(action.settingsType, action.networkEid))
            }
            is NotificationSettingsAction.Load -> load(action.settingsType, action.networkEid)
            is NotificationSettingsAction.ChangePrivacyLevel -> change(SettingsType.PUSH) {
                // The server is changed first. The cached level is patched only if this returns
                // without throwing, so after a failure the old level is still shown.
                changePrivacyLevelUseCase.execute(action.level.toDevice())
                device = device?.copy(privacyLevel = action.level.toDevice())
            }
            is NotificationSettingsAction.ChangeSetting -> change(action.settingsType) {
                if (action.settingsType == SettingsType.PUSH) {
                    deviceUpdateMutex.withLock {
                        // Without a device, the change fails with this message and takes the same
                        // error path as a server failure.
                        val current = device ?: error("This device gets no push notifications")
                        // Adds or replaces the entry for this one item's type; every other type is
                        // sent as it was.
                        val changed = current.copy(notificationTypes = current.notificationTypes + (action.item.type to action.checked))
                        // The success and failure callbacks are bridged into a suspension. The
                        // cached device is replaced only after success.
                        suspendCoroutine { continuation ->
                            deviceRepository.updateDevice(changed, { continuation.resume(Unit) }, { continuation.resumeWithException(it) })
                        }
                        device = changed
                    }
                } else {
                    // E-mail settings are stored per user, so an active profile is required.
                    val userEid = dbHandler.getActiveProfileUser()?.eid ?: error("No profile")
                    // Only the one changed key is sent.
                    val update = mapOf(emailKey(action.item) to action.checked)
                    vallelixService.updateSettings(action.networkEid, userEid, UserSettingsResponse(update)).awaitFeedback()
                    // The change is merged into the cache only after the server accepts it.
                    emailSettings = emailSettings + update
                }
            }
        }
    }

    /**
     * The overview (type null) loads both sources, PUSH skips the e-mail settings, and EMAIL skips
     * the device. A failure still calls show, with the caches left as they were and the error
     * attached.
     */
    private fun load(type: SettingsType?, networkEid: String) = viewModelScope.launch {
        runCatching {
            if (type != SettingsType.EMAIL) device = loadDevice()
            if (type != SettingsType.PUSH) {
                val userEid = dbHandler.getActiveProfileUser()?.eid ?: error("No profile")
                emailSettings = vallelixService.getSettings(networkEid, userEid).awaitSettings().settings
            }
        }.onSuccess { show(type) }.onFailure { show(type, it) }
    }

    /**
     * Returns null without any call when no device id was ever registered. A failed lookup throws
     * instead, which fails the whole load.
     */
    private suspend fun loadDevice(): DeviceResponse? {
        val deviceId = deviceRepository.lastRegisteredDeviceId ?: return null
        return suspendCoroutine { continuation ->
            deviceRepository.getDevice(deviceId, { continuation.resume(it) }, { continuation.resumeWithException(it) })
        }
    }

    /**
     * Always rebuilds the rows for the given type afterwards, with the error on failure. A refused
     * switch therefore falls back to the cached value.
     */
    private fun change(type: SettingsType, change: suspend () -> Unit) = viewModelScope.launch {
        runCatching { change() }.onSuccess { show(type) }.onFailure { show(type, it) }
    }

    private fun show(type: SettingsType?, error: Throwable? = null) {
        // The overview ignores the type. The types screen falls back to push when no type was
        // given.
        mutableState.value = State(if (screen == SettingsScreen.NOTIFICATIONS) overview() else items(type ?: SettingsType.PUSH), error)
    }

    /**
     * The push line counts only entries set to true, so absent types count as off. The e-mail line
     * counts every key that is not explicitly false, so an empty e-mail map shows all items as on.
     * listOfNotNull drops the privacy row when there is no device.
     */
    private fun overview(): List<NotificationSettingUiModel> = listOfNotNull(
        NotificationSectionUiModel(
            NotificationSection.PUSH, context.getString(R.string.NOTIFICATION_SETTINGS_PUSH),
            device?.let { count(NotificationItem.entries.count { item -> it.notificationTypes[item.type] == true }) }
                ?: context.getString(R.string.NOTIFICATION_SETTINGS_NO_DEVICE),
        ),
        NotificationSectionUiModel(
            NotificationSection.EMAIL, context.getString(R.string.NOTIFICATION_SETTINGS_EMAIL),
            count(NotificationItem.entries.count { emailSettings[emailKey(it)] != false }),
        ),
        device?.let { PrivacyLevelUiModel(it.privacyLevel.toSetting(), context.getString(R.string.NOTIFICATION_SETTINGS_PRIVACY), levelText(it.privacyLevel.toSetting())) },
        NotificationSectionUiModel(NotificationSection.DND, context.getString(R.string.DND_TITLE), context.getString(R.string.DND_DESCRIPTION)),
        NotificationSectionUiModel(
            NotificationSection.GROUPS, context.getString(R.string.NOTIFICATION_SETTINGS_GROUPS),
            context.getString(R.string.NOTIFICATION_SETTINGS_GROUPS_DESCRIPTION),
        ),
        NotificationSectionUiModel(
            NotificationSection.DIAGNOSTICS, context.getString(R.string.NOTIFICATION_DIAGNOSTICS_TITLE),
            context.getString(R.string.NOTIFICATION_DIAGNOSTICS_DESCRIPTION),
        ),
    )

    /**
     * Rows follow NotificationItem order. Each label is looked up in notification_items by
     * ordinal, so that array must list the items in the same order.
     */
    private fun items(type: SettingsType): List<NotificationSettingUiModel> = NotificationItem.entries.map { item ->
        val enabled = if (type == SettingsType.PUSH) device?.notificationTypes?.get(item.type) == true else emailSettings[emailKey(item)] != false
        NotificationItemUiModel(item, enabled, context.resources.getStringArray(R.array.notification_items)[item.ordinal])
    }

    /**
     * The string takes the number of items that are on, then the total number of NotificationItem
     * entries.
     */
    private fun count(on: Int) = context.getString(R.string.NOTIFICATION_SETTINGS_COUNT, on, NotificationItem.entries.size)

    /**
     * Public because the fragment's privacy dialog builds its choices with it. It is indexed by
     * ordinal, like the item labels.
     */
    fun levelText(level: PrivacyLevel): String = context.resources.getStringArray(R.array.notification_privacy_levels)[level.ordinal]

    /**
     * For example, an item named FOO_BAR gives email_foo_bar.
     */
    private fun emailKey(item: NotificationItem) = "email_" + item.name.lowercase()

    /**
     * Hiding more maps to a higher device level. toSetting below is the exact inverse, so a round
     * trip returns the same level.
     */
    private fun PrivacyLevel.toDevice() = when (this) {
        PrivacyLevel.SHOW_NOTHING -> DeviceResponse.PrivacyLevel.HIGH
        PrivacyLevel.SHOW_AUTHOR -> DeviceResponse.PrivacyLevel.MEDIUM
        PrivacyLevel.SHOW_ALL -> DeviceResponse.PrivacyLevel.LOW
    }

    private fun DeviceResponse.PrivacyLevel.toSetting() = when (this) {
        DeviceResponse.PrivacyLevel.HIGH -> PrivacyLevel.SHOW_NOTHING
        DeviceResponse.PrivacyLevel.MEDIUM -> PrivacyLevel.SHOW_AUTHOR
        DeviceResponse.PrivacyLevel.LOW -> PrivacyLevel.SHOW_ALL
    }
}

/**
 * Typed wrappers around Retrofit's await, which suspends until the call completes and throws when
 * the response is not successful.
 */
private suspend fun Call<FeedbackResponse>.awaitFeedback(): FeedbackResponse = await()

private suspend fun Call<UserSettingsResponse>.awaitSettings(): UserSettingsResponse = await()
