/*
 * Describes the authentication server's OAuth token, revoke and login-info calls for Retrofit. The
 * token and revoke calls return plain Calls, for blocking use by refreshTokens or for enqueueing,
 * while getLoginInfo is a suspend call. The grant type strings in the companion must be passed as
 * the first field of the matching token call, since both token calls post to the same path.
 */
package com.vallelix.api.webservice

import com.vallelix.module.data.model.api.response.LoginInfoResponse
import com.vallelix.module.data.model.api.response.TokenResponse
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The OAuth endpoints of the authentication server (base URL `Environment.authBaseUrl`).
 *
 * The token calls return [Call] so that the OkHttp authenticator can run them synchronously on
 * its own thread, and callers elsewhere can enqueue them.
 */
interface AuthService {

    /**
     * Signs in with e-mail address and password; [grantType] is [GRANT_TYPE_PASSWORD].
     */
    @FormUrlEncoded
    @POST("oauth/token")
    fun getToken(
        @Field("grant_type") grantType: String,
        @Field("username") username: String,
        @Field("password") password: String,
    ): Call<TokenResponse>

    /**
     * Trades a refresh token for new tokens; [grantType] is [GRANT_TYPE_REFRESH_TOKEN].
     */
    @FormUrlEncoded
    @POST("oauth/token")
    fun refreshToken(
        @Field("grant_type") grantType: String,
        @Field("refresh_token") refreshToken: String,
    ): Call<TokenResponse>

    /**
     * Revokes a refresh token (sign-out); the answer has no body.
     */
    @FormUrlEncoded
    @POST("oauth/revoke")
    fun revokeToken(@Field("token") refreshToken: String): Call<Void>

    /**
     * Tells how the account with this e-mail address signs in: with a password, or through its
     * network's identity provider.
     */
    @GET("logininfo")
    suspend fun getLoginInfo(@Query("email") email: String): LoginInfoResponse

    /**
     * Values for the grant_type form field: getToken takes the password value, refreshToken the
     * refresh_token value.
     */
    companion object {
        const val GRANT_TYPE_PASSWORD = "password"
        /**
         * Passed by refreshTokens on every refresh.
         */
        const val GRANT_TYPE_REFRESH_TOKEN = "refresh_token"
    }
}
