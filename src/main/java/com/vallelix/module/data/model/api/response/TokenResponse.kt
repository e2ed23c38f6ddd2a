package com.vallelix.module.data.model.api.response

import com.google.gson.annotations.SerializedName

/**
 * OAuth token answer of `oauth/token`; expiresIn is the access token's lifetime in seconds.
 */
data class TokenResponse(
    @SerializedName("access_token")
    val accessToken: String,
    @SerializedName("refresh_token")
    val refreshToken: String,
    @SerializedName("expires_in")
    val expiresIn: Long,
    @SerializedName("token_type")
    val tokenType: String,
)
