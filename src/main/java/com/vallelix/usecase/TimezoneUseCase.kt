/*
 * Sends the device's time zone id for the active profile user to the server with an asynchronous
 * Retrofit call. The outcome is only logged.
 */
package com.vallelix.usecase

import com.vallelix.api.webservice.VallelixService
import com.vallelix.storage.IDBHandler
import com.vallelix.usecase.model.TimeZoneRequestBody
import com.vallelix.util.DateTimeProvider
import com.vallelix.util.Logger
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import javax.inject.Inject

/**
 * Tells the server the active profile's time zone in a network (the device's), so that others see
 * the user's local time; a failure is only logged.
 */
class TimezoneUseCase @Inject constructor(
    private val vallelixService: VallelixService,
    private val dbHandler: IDBHandler,
    private val dateTimeProvider: DateTimeProvider,
) {
    fun setTimeZone(networkEid: String) {
        // Without an active profile user, nothing is sent.
        val userEid = dbHandler.getActiveProfileUser()?.eid ?: return
        // enqueue returns at once and the callbacks run later, so callers get no result or error
        // from setTimeZone.
        vallelixService.setTimezone(networkEid, userEid, TimeZoneRequestBody(dateTimeProvider.timeZoneId))
            .enqueue(object : Callback<Void> {
                override fun onResponse(call: Call<Void>, response: Response<Void>) {
                    // An HTTP error response still arrives in onResponse, so the status code is
                    // checked here; a 403, for example, logs "Time zone not set: HTTP 403".
                    if (!response.isSuccessful) Logger.debug(TAG, "Time zone not set: HTTP ${response.code()}")
                }

                override fun onFailure(call: Call<Void>, t: Throwable) {
                    // Network and conversion failures arrive here and are not retried.
                    Logger.debug(TAG, "Time zone not set: ${t.message}")
                }
            })
    }

    private companion object {
        val TAG: String = TimezoneUseCase::class.java.simpleName
    }
}
