/*
 * Fetches compose options for the network id held in the pair's first element. It first resolves a
 * container eid from that network plus the action's user and group eids, then streams the use
 * case's results through mapComposeOptions into the collector.
 */
package com.vallelix.viewmodel.timeline

import com.vallelix.storage.repository.featuretoggle.FeatureToggleModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll

internal suspend fun TimelineInteractor.emitComposeOptions(
    collector: FlowCollector<TimelineResult>,
    composeOptionParams: Pair<String, FeatureToggleModel>,
    action: TimelineAction.LoadComposeOptions
) {
    val networkId = composeOptionParams.first
    val getContainerEidResult = getContainerEid(
        networkEid = networkId,
        userEid = action.userEid,
        groupEid = action.groupEid
    )

    val featureToggleModel = composeOptionParams.second

    // catch only intercepts failures from executeCo and mapComposeOptions, not from the collector.
    // After the handler runs, the stream ends, and emitAll then returns.
    collector.emitAll(
        getComposeOptionsUseCase.executeCo(networkId, action.userEid, getContainerEidResult, featureToggleModel)
            .mapComposeOptions()
            .catch(composeOptionsErrorHandler())
    )
}
