/*
 * Maps the sign-in bridge answer; both data and uri are required.
 */
package com.vallelix.module.data.model.api.response

/**
 * `{"data": {"uri": "..."}}`: where the browser goes to sign in through the network's identity
 * provider.
 */
data class SamlBridgeUrlResponse(
    val data: Data,
) {
    data class Data(val uri: String)
}
