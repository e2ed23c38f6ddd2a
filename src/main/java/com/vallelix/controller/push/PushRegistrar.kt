package com.vallelix.controller.push

import android.content.Context
import com.vallelix.api.webservice.VallelixService
import com.vallelix.module.data.model.api.response.DeviceResponse
import com.vallelix.module.data.model.api.response.FeedbackResponse
import com.vallelix.module.data.model.api.response.NotificationTypeResponse
import com.vallelix.storage.repository.device.DeviceRepository
import com.vallelix.util.BuildConfigWrapper
import com.vallelix.util.Logger
import com.vallelix.util.SharedStorageUtils
import javax.inject.Inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Registers this device with the server as a push target of the signed-in account
 * (POST my-devices/), under the push token Firebase issued for it.
 *
 * The token is kept in preferences of its own, which signing out doesn't clear: Firebase issues it
 * once, usually before anyone has signed in, and every later sign-in registers it again (sign-out
 * de-registers the device, see [PushProvider.deRegisterDevice]).
 */
class PushRegistrar @Inject constructor(
    context: Context,
    private val service: VallelixService,
    private val sharedStorageUtils: SharedStorageUtils,
    private val buildConfigWrapper: BuildConfigWrapper,
) {
    private val preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    /** Keeps a token Firebase just issued, and registers it when someone is signed in. */
    fun registerDevice(token: String) {
        preferences.edit().putString(KEY_PUSH_TOKEN, token).apply()
        registerDevice()
    }

    /**
     * Registers the kept token, unless no one is signed in, no token was issued yet, or the server
     * already has this token as the device last registered from here.
     */
    fun registerDevice() {
        val token = preferences.getString(KEY_PUSH_TOKEN, null) ?: return
        if (!sharedStorageUtils.isRefreshTokenValid || token == sharedStorageUtils.getLastRegisteredDeviceId()) return

        service.updateDevice(newDevice(token)).enqueue(object : Callback<FeedbackResponse> {
            override fun onResponse(call: Call<FeedbackResponse>, response: Response<FeedbackResponse>) {
                if (response.isSuccessful) {
                    sharedStorageUtils.storeLastRegisteredDeviceId(token)
                    Logger.debug(TAG, "Device registered for push.")
                } else {
                    Logger.debug(TAG, "Device registration failed with HTTP ${response.code()}.")
                }
            }

            override fun onFailure(call: Call<FeedbackResponse>, t: Throwable) {
                Logger.error(TAG, "Device registration failed.", t)
            }
        })
    }

    /** A device new to the server: every kind of notification on, lock-screen privacy high. */
    private fun newDevice(token: String) = DeviceResponse(
        type = DeviceResponse.ANDROID_TYPE,
        deviceId = token,
        notificationTypes = NotificationTypeResponse.entries.associateWith { true },
        privacyLevel = DeviceResponse.PrivacyLevel.HIGH,
        whitelabelApp = buildConfigWrapper.whiteLabelAppId.ifEmpty { null },
        notificationProvider = DeviceResponse.NOTIFICATION_PROVIDER_FIREBASE,
        appVersion = DeviceRepository.APP_VERSION,
    )

    companion object {
        private val TAG: String = PushRegistrar::class.java.simpleName
        private const val PREFERENCES_NAME = "push"
        private const val KEY_PUSH_TOKEN = "push_token"
    }
}
