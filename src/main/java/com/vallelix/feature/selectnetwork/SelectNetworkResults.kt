/*
 * Outcomes a network selection reports as Result values: loading on or off, a chosen network to
 * check for a confirmed primary e-mail, an account to check for a network invite, where to go
 * next, no network at all, or a failure. Several match a OneShot field of SelectNetworkState by
 * their payload type.
 */
package com.vallelix.feature.selectnetwork

import com.vallelix.module.data.model.api.response.NetworkResponse
import com.vallelix.module.data.model.api.response.WhoAmIResponse
import com.vallelix.viewmodel.rx.Result

sealed class SelectNetworkResults : Result {
    /**
     * The flag may be true or false despite the name; it is private and read only through
     * isLoading.
     */
    data class LoadingStarted(private val loading: Boolean) : SelectNetworkResults() {
        fun isLoading() = loading
    }

    /**
     * The chosen network with the signed-in account, and whether the network asks for a confirmed primary e-mail.
     */
    data class OnCheckPrimaryEmailRequired(
        val network: NetworkResponse,
        val whoAmIResponse: WhoAmIResponse,
        val isEmailConfirmEnabled: Boolean,
    ) : SelectNetworkResults()

    data class OnCheckNetworkInvite(val whoAmIResponse: WhoAmIResponse) : SelectNetworkResults()

    data class OnNavigationNext(val navigationFromSelectNetwork: NavigationFromSelectNetwork) : SelectNetworkResults()

    data object OnShowNoNetworkMessage : SelectNetworkResults()

    data class OnError(val throwable: Throwable) : SelectNetworkResults()
}
