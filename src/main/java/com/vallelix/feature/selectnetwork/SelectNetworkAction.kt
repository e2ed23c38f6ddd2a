/*
 * Lists the requests the network-selection screen hands to SelectNetworkInteractor, which turns
 * each one into a SelectNetworkResults value.
 */
package com.vallelix.feature.selectnetwork

import com.vallelix.module.data.model.api.response.NetworkResponse
import com.vallelix.viewmodel.rx.Action

sealed class SelectNetworkAction : Action {
    data class CheckPrimaryEmailRequired(val network: NetworkResponse) : SelectNetworkAction()

    data object CheckNetworkInvite : SelectNetworkAction()

    data class NavigationNext(val navigation: NavigationFromSelectNetwork) : SelectNetworkAction()

    data object ShowNoNetworkMessage : SelectNetworkAction()
}
