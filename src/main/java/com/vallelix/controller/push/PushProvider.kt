/*
 * Removes this device's server-side push record, either on sign-out or when Firebase replaces the
 * token. Both paths read the last registered id from SharedStorageUtils and end in one
 * asynchronous DELETE. Success or a not-found answer clears the stored id; any other outcome is
 * logged and leaves the stored id in place.
 */
package com.vallelix.controller.push

import com.vallelix.module.data.model.error.ApiError
import com.vallelix.util.Logger
import com.vallelix.util.SharedStorageUtils
import javax.inject.Inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

/**
 * The app's side of push delivery: the server sends pushes to the devices registered for the
 * account (POST my-devices/, see DeviceRepository).
 */
class PushProvider @Inject constructor(
    retrofit: Retrofit,
    private val sharedStorageUtils: SharedStorageUtils
) {
    /**
     * Created once per instance from the injected Retrofit.
     */
    private val service: PushDeviceService = retrofit.create(PushDeviceService::class.java)

    /**
     * Asks the server to stop sending pushes to the device last registered from here. Does nothing
     * when no device was registered; the stored id is forgotten once the server has dropped it
     * (or no longer knows it), and kept when the call fails.
     */
    fun deRegisterDevice() {
        val deviceId = sharedStorageUtils.getLastRegisteredDeviceId() ?: return
        deleteDevice(deviceId)
    }

    /**
     * Drops the server's record of the device registered under an earlier push token, now that
     * Firebase issued [token] in its place: the old token reaches nothing any more. Does nothing
     * when [token] is the one registered.
     */
    fun deRegisterReplacedDevice(token: String) {
        // The stored id and the token are compared directly as strings. For example, stored "abc"
        // with new token "xyz" deletes "abc", while stored "xyz" returns early, as does having no
        // stored id.
        val deviceId = sharedStorageUtils.getLastRegisteredDeviceId()?.takeIf { it != token } ?: return
        deleteDevice(deviceId)
    }

    private fun deleteDevice(deviceId: String) {
        service.deleteDevice(deviceId).enqueue(object : Callback<Void> {
            override fun onResponse(call: Call<Void>, response: Response<Void>) {
                // A 404 means the server has no such device, so it is handled like success.
                if (response.isSuccessful || response.code() == HTTP_NOT_FOUND) {
                    forget(deviceId)
                } else {
                    Logger.debug(TAG, "Device de-registration failed with HTTP ${response.code()}.")
                }
            }

            override fun onFailure(call: Call<Void>, t: Throwable) {
                // ResponseInterceptor turns the server's 404 into this failure.
                if (t is ApiError && t.code == ApiError.Code.NOT_FOUND) {
                    forget(deviceId)
                } else {
                    // Network errors and other API errors leave the stored id as it was.
                    Logger.error(TAG, "Device de-registration failed.", t)
                }
            }
        })
    }

    /** Forgets [deviceId], unless a device registered since (under a newer token) took its place. */
    private fun forget(deviceId: String) {
        // For example, if the delete for "abc" returns after "xyz" became the stored id, "xyz" is
        // kept. The log line below runs either way.
        if (sharedStorageUtils.getLastRegisteredDeviceId() == deviceId) {
            sharedStorageUtils.storeLastRegisteredDeviceId(null)
        }
        Logger.debug(TAG, "Device de-registered from push.")
    }

    companion object {
        private val TAG: String = PushProvider::class.java.simpleName
        private const val HTTP_NOT_FOUND = 404
    }
}
