/*
 * Keeps the latest Firebase token in its own preferences file and asks UpdateDeviceUseCase to
 * register it with the server while a session exists. The one-argument call stores the token and
 * then tries to register. The no-argument call only tries, so it can be repeated, and it does
 * nothing when the token already matches the last registered id.
 */
package com.vallelix.controller.push

import android.content.Context
import com.vallelix.module.data.model.api.response.DeviceResponse
import com.vallelix.usecase.UpdateDeviceUseCase
import com.vallelix.util.Logger
import com.vallelix.util.SharedStorageUtils
import javax.inject.Inject

/**
 * Registers this device with the server as a push target of the signed-in account
 * (POST my-devices/), under the push token Firebase issued for it, through [UpdateDeviceUseCase]: a device the
 * server knows keeps its notification settings.
 *
 * The token is kept in preferences of its own, which signing out doesn't clear: Firebase issues it
 * once, usually before anyone has signed in, and every later sign-in registers it again (sign-out
 * de-registers the device, see [PushProvider.deRegisterDevice]).
 */
class PushRegistrar @Inject constructor(
    context: Context,
    private val updateDeviceUseCase: UpdateDeviceUseCase,
    private val sharedStorageUtils: SharedStorageUtils,
) {
    private val preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    /** Keeps a token Firebase just issued, and registers it when someone is signed in. */
    fun registerDevice(token: String) {
        // apply writes to disk asynchronously but updates the in-memory value at once, so the read
        // in the next call already sees the new token.
        preferences.edit().putString(KEY_PUSH_TOKEN, token).apply()
        registerDevice()
    }

    /**
     * Registers the kept token, unless no one is signed in, no token was issued yet, or the server
     * already has this token as the device last registered from here.
     */
    fun registerDevice() {
        val token = preferences.getString(KEY_PUSH_TOKEN, null) ?: return
        // A valid refresh token stands for a signed-in session here. The kept token is compared
        // directly with the last registered device id; for example, when both are "xyz", nothing
        // is sent.
        if (!sharedStorageUtils.isRefreshTokenValid || token == updateDeviceUseCase.getLastRegisteredDeviceId()) return

        updateDeviceUseCase.updateDeviceId(token, object : UpdateDeviceUseCase.Listener {
            override fun onSuccess(device: DeviceResponse) {
                Logger.debug(TAG, "Device registered for push.")
            }

            override fun onFailure(throwable: Throwable) {
                Logger.error(TAG, "Device registration failed.", throwable)
            }
        })
    }

    companion object {
        private val TAG: String = PushRegistrar::class.java.simpleName
        private const val PREFERENCES_NAME = "push"
        private const val KEY_PUSH_TOKEN = "push_token"
    }
}
