/*
 * invalidateToken reads the refresh token, clears local storage, and then enqueues the revoke call
 * over Retrofit. Exactly one of the two callbacks runs. The failure callback covers a missing
 * token, a non-2xx answer and a transport failure.
 */
package com.vallelix.storage.repository.auth

import com.vallelix.api.webservice.AuthService
import com.vallelix.util.BuildConfigWrapper
import com.vallelix.util.SharedStorageUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The signed-in session's tokens: [invalidateToken] revokes the stored refresh token at the auth server and forgets
 * the stored tokens at once, whatever the server answers.
 */
class AuthRepository(
    private val service: AuthService,
    private val sharedStorageUtils: SharedStorageUtils,
    private val buildConfigWrapper: BuildConfigWrapper,
) {
    fun invalidateToken(onSuccess: () -> Unit, onFailure: () -> Unit) {
        // The token is read before clearTokens, because after that call there would be nothing
        // left to send.
        val refreshToken = sharedStorageUtils.refreshToken
        sharedStorageUtils.clearTokens()
        // isNullOrBlank also treats an empty or whitespace-only token as missing, so no request is
        // sent for it.
        if (refreshToken.isNullOrBlank()) {
            onFailure()
            return
        }
        service.revokeToken(refreshToken).enqueue(object : Callback<Void> {
            override fun onResponse(call: Call<Void>, response: Response<Void>) =
                if (response.isSuccessful) onSuccess() else onFailure()

            // The no-argument onFailure() here resolves to the caller's lambda, not to this
            // two-argument override.
            override fun onFailure(call: Call<Void>, t: Throwable) = onFailure()
        })
    }
}
