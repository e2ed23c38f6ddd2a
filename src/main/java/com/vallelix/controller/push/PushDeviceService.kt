/*
 * Retrofit definition of the single device-removal call: the id goes into the path, and the
 * response has no body to parse.
 */
package com.vallelix.controller.push

import retrofit2.Call
import retrofit2.http.DELETE
import retrofit2.http.Path

/**
 * The server's record of this device as a push target, on the same path as the device calls of
 * VallelixService.
 */
interface PushDeviceService {

    @DELETE("my-devices/{device_id}/")
    fun deleteDevice(@Path("device_id") deviceId: String): Call<Void>
}
