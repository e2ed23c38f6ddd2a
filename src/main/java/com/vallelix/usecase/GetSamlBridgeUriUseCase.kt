/*
 * Asks the SAML service for a bridge address for a network and redirect URL, and converts the
 * response into the domain model.
 */
package com.vallelix.usecase

import com.vallelix.api.webservice.SamlService
import com.vallelix.module.data.model.domain.saml.SamlBridgeUriModel
import com.vallelix.module.data.model.domain.saml.SamlBridgeUriModel.Companion.toDomain
import javax.inject.Inject

class GetSamlBridgeUriUseCase @Inject constructor(private val samlService: SamlService) {
    /**
     * Both arguments may be null and go to the service unchanged. Errors propagate to the caller.
     */
    suspend fun executeCo(networkEid: String?, redirectUrl: String?): SamlBridgeUriModel {
        return samlService.getSamlBridgeUrl(
            networkEid,
            redirectUrl
        ).toDomain()
    }
}
