/*
 * Wraps an asynchronous Retrofit call so that its callers see either a response body or a
 * Throwable.
 */
package com.vallelix.usecase

import com.vallelix.api.webservice.VallelixService
import com.vallelix.module.data.model.api.response.DndResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import javax.inject.Inject

/**
 * A network member's do-not-disturb setting, read from the API; each call reports through one of
 * its two callbacks, on Retrofit's callback executor (the main thread).
 */
class DndStatusUseCase @Inject constructor(
    private val vallelixService: VallelixService,
) {
    fun getDndStatusFromApi(
        networkEid: String,
        userEid: String,
        onSuccess: (DndResponse) -> Unit,
        onError: (Throwable) -> Unit,
    ) {
        vallelixService.getDndStatus(networkEid, userEid).enqueue(object : Callback<DndResponse> {
            override fun onResponse(call: Call<DndResponse>, response: Response<DndResponse>) {
                val dnd = response.body()
                // A successful response with an empty body also goes to onError, wrapped in an
                // HttpException like an error status.
                if (response.isSuccessful && dnd != null) onSuccess(dnd) else onError(HttpException(response))
            }

            // Network and parsing failures arrive here. Each call ends in exactly one of the two
            // callbacks.
            override fun onFailure(call: Call<DndResponse>, t: Throwable) = onError(t)
        })
    }
}
