/*
 * Fetches the postable message types for one timeline and turns them into the compose options the
 * user may pick. executeCo wraps a single getPostableTypesResponse call in a cold Flow, maps the
 * result through mapToComposeOptions and runs both on the injected IO dispatcher. Whether the
 * timeline is personal (containerEid equals userEid) is worked out twice: once to choose the
 * endpoint and once to filter event, private and update types.
 */
package com.vallelix.usecase

import com.vallelix.api.webservice.PostableTypesService
import com.vallelix.dagger.IoDispatcher
import com.vallelix.module.data.model.api.response.PostableTypesResponse
import com.vallelix.storage.repository.featuretoggle.FeatureToggleModel
import com.vallelix.util.Logger
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import javax.inject.Inject

class GetComposeOptionsUseCase @Inject constructor(
    private val postableTypesService: PostableTypesService,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher
) {
    /**
     * Emits at most one list per collection. Any failure in the fetch or the mapping is reported
     * as a warning, and the flow then completes without emitting, so collectors never see the
     * exception.
     */
    fun executeCo(
        networkEid: String,
        userEid: String?,
        containerEid: String,
        featureToggleModel: FeatureToggleModel
    ): Flow<List<ComposeOption>> = flow {
        emit(getPostableTypesResponse(networkEid, userEid, containerEid))
    }
        .map { response ->
            val isPersonalTimeline = containerEid == userEid
            // Updates are hidden only on the user's own timeline while the personalTimeline toggle
            // is off. For example, containerEid "u1", userEid "u1" and the toggle false give true;
            // any group or network container gives false.
            val shouldFilterUpdates = isPersonalTimeline && !featureToggleModel.personalTimeline
            mapToComposeOptions(response, shouldFilterUpdates, isPersonalTimeline)
        }
        .catch { exception ->
            Logger.reportWarning("GetPostableTypesUseCase", exception = exception)
        }
        .flowOn(ioDispatcher)

    private suspend fun getPostableTypesResponse(
        networkEid: String,
        userEid: String?,
        containerEid: String
    ): PostableTypesResponse {
        val isNetworkTimeline = containerEid == networkEid
        return when {
            // This is checked before the network case, so a container that matches both ids gets
            // the user endpoint. A null userEid never matches, because containerEid is non-null.
            containerEid == userEid -> {
                postableTypesService.getUserTimelinePostableTypes(
                    networkEid = networkEid,
                    userEid = containerEid
                )
            }

            isNetworkTimeline -> {
                postableTypesService.getNetworkTimelinePostableTypes(networkEid = networkEid)
            }

            else -> {
                // Any container that is neither the user nor the network is sent to the group
                // endpoint.
                postableTypesService.getGroupTimelinePostableTypes(
                    networkEid = networkEid,
                    groupEid = containerEid
                )
            }
        }
    }

    /**
     * Output order follows the response, and duplicate types repeat. For example, ["event",
     * "private", "poll", "x"] on a personal timeline gives [ComposePrivateMessage, ComposePoll].
     */
    private fun mapToComposeOptions(
        response: PostableTypesResponse,
        shouldFilterUpdates: Boolean,
        isPersonalTimeline: Boolean
    ): List<ComposeOption> = response.messageTypes.mapNotNull { messageType ->
        when (messageType) {
            "event" -> {
                if (!isPersonalTimeline) ComposeOption.ComposePublicEvent
                else null // Filter out in personal timeline
            }

            "private" -> {
                if (isPersonalTimeline) ComposeOption.ComposePrivateMessage
                else null // Filter out in non-personal timeline
            }

            "news" -> ComposeOption.ComposeNews
            "poll" -> ComposeOption.ComposePoll
            "update" -> {
                if (!shouldFilterUpdates) ComposeOption.ComposeUpdate
                else null // Filter out update in personal timeline if feature is disabled
            }

            else -> null // Unknown message type, ignore
        }
    }
}
