/*
 * Turns network-selection actions into results, one action at a time. Both account checks first
 * emit LoadingStarted(true), then call getWhoAmI and emit the result built from the response. Any
 * exception from the call or from building the result becomes OnError on that action's stream, so
 * the outer stream keeps running.
 */
package com.vallelix.feature.selectnetwork

import com.vallelix.api.webservice.VallelixServiceCo
import com.vallelix.module.data.model.api.response.WhoAmIResponse
import com.vallelix.viewmodel.rx.Action
import com.vallelix.viewmodel.rx.CoInteractor
import com.vallelix.viewmodel.rx.Result
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf

/**
 * The checks after a network is chosen, or when the account has none: both read the signed-in account from the
 * server; navigation and the no-network message pass straight through.
 */
class SelectNetworkInteractor @Inject constructor(
    private val vallelixServiceCo: VallelixServiceCo,
) : CoInteractor<Action, Result> {

    /**
     * flatMapConcat handles actions in order, so each action's flow must finish before the next
     * action starts.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    override fun actionProcessor(action: Flow<Action>): Flow<Result> = action.flatMapConcat {
        // isEmailConfirmEnabled is true only when features is present and primaryEmailActivation
        // is true; a null value counts as false.
        when (it) {
            is SelectNetworkAction.CheckPrimaryEmailRequired -> checkAccount { whoAmI ->
                SelectNetworkResults.OnCheckPrimaryEmailRequired(
                    network = it.network,
                    whoAmIResponse = whoAmI,
                    isEmailConfirmEnabled = it.network.features?.primaryEmailActivation == true,
                )
            }
            // Passes the account response straight to OnCheckNetworkInvite's constructor.
            SelectNetworkAction.CheckNetworkInvite -> checkAccount(SelectNetworkResults::OnCheckNetworkInvite)
            is SelectNetworkAction.NavigationNext -> flowOf(SelectNetworkResults.OnNavigationNext(it.navigation))
            // Actions of any other type produce no result.
            SelectNetworkAction.ShowNoNetworkMessage -> flowOf(SelectNetworkResults.OnShowNoNetworkMessage)
            else -> emptyFlow()
        }
    }

    private fun checkAccount(result: (WhoAmIResponse) -> Result): Flow<Result> =
        flow<Result> {
            // Loading is announced before the request, so the screen can show progress while it
            // waits.
            emit(SelectNetworkResults.LoadingStarted(true))
            emit(result(vallelixServiceCo.getWhoAmI()))
        }.catch { emit(SelectNetworkResults.OnError(it)) }
}
