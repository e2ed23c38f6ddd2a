/*
 * Gson model for login info: an identity provider, an optional provider URL and form fields as
 * string pairs.
 */
package com.vallelix.module.data.model.api.response

import com.google.gson.annotations.SerializedName

data class LoginInfoResponse(
    val identityProvider: IdentityProvider,
    val idpUrl: String?,
    val form: Map<String, String>
) {
    /**
     * Each constant matches a lowercase JSON value, for example "saml2" reads as SAML2.
     */
    enum class IdentityProvider {
        @SerializedName("unknown") UNKNOWN,
        @SerializedName("default") DEFAULT,
        @SerializedName("saml2") SAML2,
    }
}
