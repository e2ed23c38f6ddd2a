/*
 * Checks how an OkHttp client built from AuthenticationInterceptor and TokenAuthenticator behaves
 * when the stub server rejects tokens. Setup signs the seed user in with the password grant and
 * stores its tokens in a separate preferences file. Each test then changes the tokens on the
 * server side, makes one API call and checks both the status code and what storage now holds.
 */
package com.vallelix.api.interceptor

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.vallelix.Environment
import com.vallelix.EnvironmentType
import com.vallelix.api.webservice.AuthService
import com.vallelix.stubs.StubServer
import com.vallelix.stubs.StubState.SEED_EMAIL
import com.vallelix.stubs.StubState.SEED_PASSWORD
import com.vallelix.util.KeyStoreUtil
import com.vallelix.util.SharedStorageUtils
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** The token rules API calls rest on, against the server replacement. */
@RunWith(RobolectricTestRunner::class)
class TokenAuthenticatorTest {

    private val server = StubServer()
    private lateinit var storage: SharedStorageUtils
    private lateinit var authService: AuthService
    private lateinit var client: OkHttpClient

    /**
     * OkHttp runs the interceptor on every request and asks the authenticator only after a 401.
     * Both get the AuthService lazily, and the tokens are stored last, so every test starts signed
     * in.
     */
    @Before
    fun signIn() {
        server.start(0)
        val context = ApplicationProvider.getApplicationContext<Context>()
        // Its own preferences file, so the tokens never mix with the app's own storage.
        val preferences = context.getSharedPreferences("token-test", Context.MODE_PRIVATE)
        storage = SharedStorageUtils(preferences, KeyStoreUtil(context, preferences))
        val environment = Environment("test", server.authBaseUrl(), server.apiBaseUrl(), "", EnvironmentType.LOCAL)
        authService = Retrofit.Builder().baseUrl(environment.authBaseUrl)
            .addConverterFactory(GsonConverterFactory.create()).build().create(AuthService::class.java)
        val lazyAuthService = dagger.Lazy { authService }
        client = OkHttpClient.Builder()
            .addInterceptor(AuthenticationInterceptor(storage, environment).apply { setAuthService(lazyAuthService) })
            .authenticator(TokenAuthenticator(storage, context, environment).apply { setAuthService(lazyAuthService) })
            .build()
        val tokens = authService.getToken(AuthService.GRANT_TYPE_PASSWORD, SEED_EMAIL, SEED_PASSWORD).execute().body()!!
        storage.storeTokens(tokens.accessToken, tokens.refreshToken, tokens.expiresIn)
    }

    @After
    fun stopServer() = server.stop()

    /**
     * Returns only the status code; use closes the response body.
     */
    private fun networksCode() =
        client.newCall(Request.Builder().url(server.apiBaseUrl() + "networks/").build()).execute().use { it.code }

    @Test
    fun anAccessTokenTheServerExpiredIsRefreshedAndTheCallRetried() {
        // The server expires the token, not the clock, so the first call gets a 401 that must lead
        // to a refresh.
        val expired = storage.accessToken
        server.state().expireAccessTokens(SEED_EMAIL)

        // 200 proves the retried call succeeded; a changed stored token proves the refresh was
        // saved.
        assertEquals(200, networksCode())
        assertNotEquals(expired, storage.accessToken)
    }

    @Test
    fun aRefusedRefreshTokenEndsTheSession() {
        // Once the refresh token is revoked, the authenticator's refresh attempt is refused.
        authService.revokeToken(storage.refreshToken!!).execute()

        // The 401 reaches the caller, and storage marks the refresh token invalid.
        assertEquals(401, networksCode())
        assertFalse(storage.isRefreshTokenValid)
    }
}
