package com.vallelix.controller.push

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
    private val service: PushDeviceService = retrofit.create(PushDeviceService::class.java)

    /**
     * Asks the server to stop sending pushes to the device last registered from here. Does nothing
     * when no device was registered; the stored id is forgotten once the server has dropped it
     * (or no longer knows it), and kept when the call fails.
     */
    fun deRegisterDevice() {
        val deviceId = sharedStorageUtils.getLastRegisteredDeviceId() ?: return

        service.deleteDevice(deviceId).enqueue(object : Callback<Void> {
            override fun onResponse(call: Call<Void>, response: Response<Void>) {
                if (response.isSuccessful || response.code() == HTTP_NOT_FOUND) {
                    sharedStorageUtils.storeLastRegisteredDeviceId(null)
                    Logger.debug(TAG, "Device de-registered from push.")
                } else {
                    Logger.debug(TAG, "Device de-registration failed with HTTP ${response.code()}.")
                }
            }

            override fun onFailure(call: Call<Void>, t: Throwable) {
                Logger.error(TAG, "Device de-registration failed.", t)
            }
        })
    }

    companion object {
        private val TAG: String = PushProvider::class.java.simpleName
        private const val HTTP_NOT_FOUND = 404
    }
}
