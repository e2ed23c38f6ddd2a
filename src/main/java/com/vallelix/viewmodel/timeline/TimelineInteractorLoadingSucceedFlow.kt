/*
 * Streams successful timeline loads. It merges five live sources: timeline with sorting, pinned
 * messages, active user, group permissions and active network. Each time any of them changes, it
 * emits a freshly built LoadingSucceed result. The pronouns list, feature toggles and action stay
 * fixed for the whole call.
 */
package com.vallelix.viewmodel.timeline

import com.gojuno.koptional.Optional
import com.vallelix.module.data.model.api.response.NetworkResponse
import com.vallelix.module.data.model.api.response.PronounsResponse
import com.vallelix.module.data.model.domain.GroupModel
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.UserModel
import com.vallelix.module.data.model.domain.feed.FeedSorting
import com.vallelix.storage.repository.featuretoggle.FeatureToggleModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll

internal suspend fun TimelineInteractor.emitLoadingSucceed(
    collector: FlowCollector<TimelineResult>,
    pronounsList: List<PronounsResponse.Options>,
    timelineFlow: Flow<Pair<FeedSorting, List<MessageModel>>>,
    pinnedMessagesFlow: Flow<List<MessageModel>>,
    activeUserFlow: Flow<Optional<UserModel>>,
    permissionsFlow: SharedFlow<Optional<GroupModel>>,
    activeNetworkFlow: Flow<NetworkResponse>,
    action: TimelineAction.LoadData,
    featureToggleModel: FeatureToggleModel,
) {
    // combine emits nothing until every one of the five flows has produced at least one value, so
    // a silent permissionsFlow blocks all results. After that, any single emission rebuilds the
    // result with the latest values of the other four.
    collector.emitAll(
        combine(
            timelineFlow,
            pinnedMessagesFlow,
            activeUserFlow,
            permissionsFlow,
            activeNetworkFlow
        ) { timeline, pinnedMessages, activeUser, activeGroup, networkResponse ->
            buildLoadingSucceed(action, featureToggleModel, pronounsList, timeline, pinnedMessages, activeUser, activeGroup, networkResponse)
        }
    )
}
