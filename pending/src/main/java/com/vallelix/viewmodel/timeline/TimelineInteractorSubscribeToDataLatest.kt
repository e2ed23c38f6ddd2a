/*
 * Builds the timeline result stream for a LoadData action from feature toggles paired with the
 * network eid, cancelling and rebuilding the inner stream through transformLatest whenever that
 * pair changes.
 */
package com.vallelix.viewmodel.timeline

import com.vallelix.module.data.model.domain.feed.FeedSorting
import com.vallelix.util.combineLatestWithPair
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.transformLatest

internal suspend fun TimelineInteractor.subscribeToDataLatest(
    collector: FlowCollector<TimelineResult>,
    hasPermission: Boolean,
    action: TimelineAction.LoadData,
) {
    // distinctUntilChanged stops repeated identical toggle sets from restarting the inner flow.
    val mainFlow = combineLatestWithPair(
        featureToggleRepository.getCombinedTogglesFlow().distinctUntilChanged(),
        networkEidFlow,
    )
        .transformLatest { (combinedToggles, networkEid) ->
            val flow: Flow<TimelineResult> = if (hasPermission) {
                // With permission, the data pipeline receives the current eid and toggles.
                dataWithPermission(action, networkEid, combinedToggles)
            } else {
                // Without permission, emits a LoadingSucceed with ACTIVITY sorting, empty lists
                // and a null field, re-emitted whenever group, toggles, active network or pronouns
                // change; combine waits for a first value from each source.
                combine(
                    groupFlow.asSharedFlow(),
                    featureToggleRepository.getCombinedTogglesFlow(),
                    networkRepositoryCo.activeNetworkFlow,
                    pronounsRepository.getPronounsListFlow(null),
                ) { group, newCombinedToggles, networkResponse, pronounsList ->
                    TimelineResult.LoadingSucceed(
                        action.feedFilter,
                        FeedSorting.ACTIVITY,
                        emptyList(),
                        emptyList(),
                        null,
                        group.toNullable(),
                        newCombinedToggles,
                        networkResponse,
                        pronounsList,
                    )
                }
            }
            // Suspends until the inner flow ends or a newer toggles and eid pair cancels it.
            emitAll(flow)
        }
    collector.emitAll(mainFlow)
}
