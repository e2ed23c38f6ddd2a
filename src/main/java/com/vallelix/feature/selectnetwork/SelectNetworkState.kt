/*
 * Screen state of network selection as one-time events, one OneShot per kind of result. The id
 * comes from a UiStateWithIdDelegate that every construction, copy() included, creates anew, and
 * it takes no part in equals or hashCode.
 */
package com.vallelix.feature.selectnetwork

import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate
import com.vallelix.viewmodel.rx.OneShot

data class SelectNetworkState(
    val checkPrimaryEmail: OneShot<SelectNetworkResults.OnCheckPrimaryEmailRequired>,
    val checkNetworkInvite: OneShot<SelectNetworkResults.OnCheckNetworkInvite>,
    val navigation: OneShot<NavigationFromSelectNetwork>,
    val noNetwork: OneShot<Unit>,
    val error: OneShot<Throwable>,
    val loading: OneShot<Boolean>,
) : UiStateWithId by UiStateWithIdDelegate()
