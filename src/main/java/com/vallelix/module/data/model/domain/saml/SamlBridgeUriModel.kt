/*
 * Wraps a URI string as a domain model; the converter copies the uri nested under a SAML bridge
 * response's data.
 */
package com.vallelix.module.data.model.domain.saml

import com.vallelix.module.data.model.api.response.SamlBridgeUrlResponse

data class SamlBridgeUriModel(override val uri: String) : HasUriModel {
    companion object {
        fun SamlBridgeUrlResponse.toDomain() = SamlBridgeUriModel(
            data.uri,
        )
    }
}
