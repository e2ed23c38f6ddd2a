package com.vallelix.api.webservice

import com.vallelix.module.data.model.api.response.SamlBridgeUrlResponse
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Single sign-on through a network's SAML identity provider (base URL `Environment.authBaseUrl`).
 */
interface SamlService {

    /**
     * The address of the bridge page that starts the identity provider's sign-in for the network;
     * it ends by redirecting to [redirectUrl] with the tokens. A null argument is left out.
     */
    @GET("saml/bridge-url")
    suspend fun getSamlBridgeUrl(
        @Query("network_eid") networkEid: String?,
        @Query("redirect_url") redirectUrl: String?,
    ): SamlBridgeUrlResponse
}
