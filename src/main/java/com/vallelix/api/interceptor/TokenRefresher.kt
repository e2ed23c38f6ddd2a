/*
 * Holds the token refresh routine and the helpers shared by AuthenticationInterceptor and
 * TokenAuthenticator. refreshTokens makes a blocking AuthService call and stores new tokens on
 * success. It clears the tokens when the server answers 400 or 401, and reports which case
 * happened as a TokenRefresh. isApiRequest decides which requests both classes sign and retry.
 */
package com.vallelix.api.interceptor

import com.vallelix.Environment
import com.vallelix.api.webservice.AuthService
import com.vallelix.util.SharedStorageUtils
import java.io.IOException
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl

/**
 * Outcome of trading the stored refresh token for new tokens.
 */
internal sealed class TokenRefresh {
    /** New tokens were stored; [accessToken] is the new one. */
    data class Refreshed(val accessToken: String) : TokenRefresh()

    /** The server turned the refresh token down (the stored tokens are cleared), or none is stored. */
    object Rejected : TokenRefresh()

    /** The server could not be asked or answered with an error; the stored tokens are kept. */
    object Failed : TokenRefresh()
}

/**
 * Refreshes the tokens synchronously through [authService] and stores the answer. Callers hold
 * [TOKEN_LOCK], so that concurrent requests refresh once.
 */
internal fun refreshTokens(authService: AuthService, sharedStorageUtils: SharedStorageUtils): TokenRefresh {
    val refreshToken = sharedStorageUtils.refreshToken
    // A missing or blank refresh token gives Rejected without any request and without clearing
    // storage.
    if (refreshToken.isNullOrBlank()) return TokenRefresh.Rejected

    val response = try {
        // execute blocks the calling thread while it holds TOKEN_LOCK, so every other request that
        // needs a token waits for this call.
        authService.refreshToken(AuthService.GRANT_TYPE_REFRESH_TOKEN, refreshToken).execute()
    } catch (e: IOException) {
        return TokenRefresh.Failed
    }
    val tokens = response.body()
    return when {
        // A success with an empty body falls through to the later branches; its code is 2xx, so it
        // ends as Failed.
        response.isSuccessful && tokens != null -> {
            sharedStorageUtils.storeTokens(tokens.accessToken, tokens.refreshToken, tokens.expiresIn)
            TokenRefresh.Refreshed(tokens.accessToken)
        }
        // 400 (invalid_grant) or 401: the refresh token is no longer accepted.
        response.code() == HTTP_BAD_REQUEST || response.code() == HTTP_UNAUTHORIZED -> {
            sharedStorageUtils.clearTokens()
            TokenRefresh.Rejected
        }
        else -> TokenRefresh.Failed
    }
}

/**
 * The one monitor both token classes synchronize on, so only one refresh runs at a time across the
 * client.
 */
internal val TOKEN_LOCK = Any()

internal const val HEADER_AUTHORIZATION = "Authorization"
internal const val HTTP_BAD_REQUEST = 400
internal const val HTTP_UNAUTHORIZED = 401

internal fun bearer(accessToken: String) = "Bearer $accessToken"

/**
 * Whether [url] goes to the API: under its base, or to a path that the API writes from its server's root
 * (`MessageService`'s reports and event reminders), other than the auth base.
 */
internal fun Environment.isApiRequest(url: HttpUrl): Boolean {
    val api = apiBaseUrl.toHttpUrl()
    val address = url.toString()
    // Uses a plain text prefix test on the full URL. A URL with the API's scheme, host and port
    // but outside its base path also counts, unless its text starts with authBaseUrl.
    return address.startsWith(apiBaseUrl) ||
        (url.scheme == api.scheme && url.host == api.host && url.port == api.port && !address.startsWith(authBaseUrl))
}
