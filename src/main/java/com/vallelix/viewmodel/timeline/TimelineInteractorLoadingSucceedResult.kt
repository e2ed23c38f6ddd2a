/*
 * Assembles a LoadingSucceed result from one snapshot of the combined timeline inputs plus the
 * load action and the fixed feature toggles and pronouns.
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

@Suppress("LongParameterList")
internal fun buildLoadingSucceed(
    action: TimelineAction.LoadData,
    featureToggleModel: FeatureToggleModel,
    pronounsList: List<PronounsResponse.Options>,
    timeline: Pair<FeedSorting, List<MessageModel>>,
    pinnedMessages: List<MessageModel>,
    activeUser: Optional<UserModel>,
    activeGroup: Optional<GroupModel>,
    networkResponse: NetworkResponse
): TimelineResult {
    // The arguments are positional, so their order must match LoadingSucceed's constructor. The
    // timeline pair splits into sorting and messages. An empty activeUser gives a null user eid,
    // and an empty activeGroup gives a null group.
    return TimelineResult.LoadingSucceed(
        action.feedFilter,
        timeline.first,
        timeline.second,
        pinnedMessages,
        activeUser.toNullable()?.eid,
        activeGroup.toNullable(),
        featureToggleModel,
        networkResponse,
        pronounsList
    )
}
