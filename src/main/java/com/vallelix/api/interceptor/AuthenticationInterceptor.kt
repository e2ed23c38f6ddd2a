/*
 * Adds a bearer access token to outgoing API requests, refreshing the token first when the stored
 * one is no longer valid. intercept lets through, unchanged, requests that carry their own
 * Authorization header or that isApiRequest rejects. For the rest it asks currentAccessToken,
 * which reads SharedStorageUtils and may call refreshTokens under TOKEN_LOCK, the lock
 * TokenAuthenticator also uses. AuthService arrives by method injection after construction,
 * wrapped in Lazy, so it is created only when a refresh first calls get.
 */
package com.vallelix.api.interceptor

import com.vallelix.Environment
import com.vallelix.api.webservice.AuthService
import com.vallelix.util.SharedStorageUtils
import dagger.Lazy
import javax.inject.Inject
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Signs requests to the API ([isApiRequest]) with the stored access token. An
 * access token that has expired, or is about to, is refreshed first, so that most requests need
 * no 401 round trip through [TokenAuthenticator]. Requests that already carry an Authorization
 * header, and requests outside the API (such as the token endpoint itself), pass unchanged.
 */
class AuthenticationInterceptor @Inject constructor(
    private val sharedStorageUtils: SharedStorageUtils,
    private val environment: Environment,
) : Interceptor {

    /**
     * Must be injected before the first refresh; reading it while unset throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var authService: Lazy<AuthService>

    @Inject
    fun setAuthService(authService: Lazy<AuthService>) {
        this.authService = authService
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (request.header(HEADER_AUTHORIZATION) != null || !environment.isApiRequest(request.url)) {
            return chain.proceed(request)
        }

        // With no token at all, the request goes out unsigned and any 401 is left to
        // TokenAuthenticator.
        val accessToken = currentAccessToken() ?: return chain.proceed(request)
        return chain.proceed(
            request.newBuilder()
                .header(HEADER_AUTHORIZATION, bearer(accessToken))
                .build(),
        )
    }

    /**
     * The access token to send: the stored one while valid, else a refreshed one. When refreshing
     * is not possible the stored token (possibly none) is sent as it is and the server decides.
     */
    private fun currentAccessToken(): String? {
        // Checked without the lock so that requests with a valid token never wait behind a refresh
        // in progress.
        if (sharedStorageUtils.isAccessTokenValid) return sharedStorageUtils.accessToken
        synchronized(TOKEN_LOCK) {
            // Another request may have refreshed while this one waited.
            if (sharedStorageUtils.isAccessTokenValid) return sharedStorageUtils.accessToken
            if (!sharedStorageUtils.isRefreshTokenValid) return sharedStorageUtils.accessToken
            // Rejected or Failed both fall back to whatever token storage now holds, which after a
            // rejection has been cleared.
            return when (val refresh = refreshTokens(authService.get(), sharedStorageUtils)) {
                is TokenRefresh.Refreshed -> refresh.accessToken
                else -> sharedStorageUtils.accessToken
            }
        }
    }
}
