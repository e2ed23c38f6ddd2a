/*
 * Answers a 401 on an API request by retrying it once with a newer or refreshed access token.
 * authenticate works under TOKEN_LOCK, shared with AuthenticationInterceptor. It first compares
 * the stored token with the one the failed request sent, and calls refreshTokens only when they
 * match or nothing is stored. A Rejected refresh restarts the app at its launcher activity in a
 * new, cleared task. Failed, or a missing refresh token, just lets the 401 reach the caller.
 */
package com.vallelix.api.interceptor

import android.content.Context
import android.content.Intent
import com.vallelix.Environment
import com.vallelix.api.webservice.AuthService
import com.vallelix.util.SharedStorageUtils
import dagger.Lazy
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

/**
 * Answers a 401 from the API: refreshes the tokens with the stored refresh token (synchronously,
 * through [AuthService]), stores them and retries the request once with the new access token.
 *
 * It gives up (returns null, so the 401 reaches the caller) when the request was already retried,
 * when the request was not to the API, when no refresh token is stored, or when refreshing fails.
 * When the server turns the refresh token down, the user has to sign in again: the stored tokens
 * are cleared and the app's launcher screen is started, which then shows the sign-in.
 */
class TokenAuthenticator @Inject constructor(
    private val sharedStorageUtils: SharedStorageUtils,
    @ApplicationContext private val context: Context,
    private val environment: Environment,
) : Authenticator {

    private lateinit var authService: Lazy<AuthService>

    @Inject
    fun setAuthService(authService: Lazy<AuthService>) {
        this.authService = authService
    }

    override fun authenticate(route: Route?, response: Response): Request? {
        val request = response.request
        // A prior 401 means this request is already the retry, so a second 401 ends the loop
        // instead of refreshing again.
        if (response.priorResponse?.code == HTTP_UNAUTHORIZED) return null
        if (!environment.isApiRequest(request.url)) return null

        // Null when the request went out without a token; then any stored token counts as newer
        // and is used for the retry.
        val failedToken = request.header(HEADER_AUTHORIZATION)?.removePrefix(BEARER_PREFIX)
        val accessToken = synchronized(TOKEN_LOCK) {
            val storedToken = sharedStorageUtils.accessToken
            if (!storedToken.isNullOrBlank() && storedToken != failedToken) {
                // Another request refreshed meanwhile: retry with its token.
                storedToken
            } else if (!sharedStorageUtils.isRefreshTokenValid) {
                null
            } else {
                when (val refresh = refreshTokens(authService.get(), sharedStorageUtils)) {
                    is TokenRefresh.Refreshed -> refresh.accessToken
                    TokenRefresh.Rejected -> {
                        // Runs while still holding the lock, after refreshTokens has already
                        // cleared the stored tokens.
                        showSignIn()
                        null
                    }
                    TokenRefresh.Failed -> null
                }
            }
        } ?: return null

        return request.newBuilder()
            .header(HEADER_AUTHORIZATION, bearer(accessToken))
            .build()
    }

    private fun showSignIn() {
        // When the package has no launch intent, nothing is started and only the null return
        // follows.
        context.packageManager.getLaunchIntentForPackage(context.packageName)?.let { intent ->
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            context.startActivity(intent)
        }
    }

    private companion object {
        const val BEARER_PREFIX = "Bearer "
    }
}
