package com.vallelix.usecase

import com.vallelix.api.webservice.SamlService
import com.vallelix.module.data.model.domain.saml.SamlBridgeUriModel

class GetSamlBridgeUriUseCase(private val samlService: SamlService) {
    /**
     * Both arguments pass through unchanged, nulls included; any service failure propagates to the
     * caller.
     */
    suspend fun executeCo(networkEid: String?, redirectUrl: String?): SamlBridgeUriModel {
        return SamlBridgeUriModel.toDomain(
            samlService.getSamlBridgeUrl(
                networkEid,
                redirectUrl
            )
        )
    }
}
