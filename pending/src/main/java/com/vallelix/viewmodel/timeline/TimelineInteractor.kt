package com.vallelix.viewmodel.timeline

import com.gojuno.koptional.None
import com.gojuno.koptional.Optional
import com.gojuno.koptional.Some
import com.vallelix.extensions.filterSome
import com.vallelix.extensions.toTypedFlow
import com.vallelix.feature.settings.profile.selection.pronouns.PronounsRepository
import com.vallelix.module.data.model.domain.feed.FeedFilter
import com.vallelix.storage.repository.GroupRepository
import com.vallelix.storage.repository.PinnedMessagesRepository
import com.vallelix.storage.repository.SharedPreferenceRepository
import com.vallelix.storage.repository.TimelineRepository
import com.vallelix.storage.repository.UserRepository
import com.vallelix.storage.repository.featuretoggle.FeatureToggleModel
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import com.vallelix.storage.repository.network.NetworkRepositoryCo
import com.vallelix.ui.navigation.NavigateToCompose
import com.vallelix.usecase.GetComposeOptionsUseCase
import com.vallelix.usecase.ListenForTimelineUpdatesUseCase
import com.vallelix.usecase.LoadPinnedMessagesUseCase
import com.vallelix.usecase.LoadTimelineUseCase
import com.vallelix.usecase.feed.SelectFeedSortingUseCase
import com.vallelix.util.combineLatestWithPair
import com.vallelix.viewmodel.delegates.attachments.AttachmentsInteractorDelegate
import com.vallelix.viewmodel.delegates.event.EventActionsInteractorDelegate
import com.vallelix.viewmodel.delegates.messageactions.MessageActionsInteractorDelegate
import com.vallelix.viewmodel.delegates.messageactions.MessageDetailResult
import com.vallelix.viewmodel.delegates.poll.PollInteractorDelegate
import com.vallelix.viewmodel.rx.Action
import com.vallelix.viewmodel.rx.CoInteractor
import com.vallelix.viewmodel.rx.Result
import kotlinx.coroutines.flow.*

class TimelineInteractor(
    private val timelineRepository: TimelineRepository,
    private val pinnedMessagesRepository: PinnedMessagesRepository,
    private val userRepository: UserRepository,
    private val loadTimelineUseCase: LoadTimelineUseCase,
    private val loadPinnedMessagesUseCase: LoadPinnedMessagesUseCase,
    private val listenForTimelineUpdatesUseCase: ListenForTimelineUpdatesUseCase,
    private val groupRepository: GroupRepository,
    private val getComposeOptionsUseCase: GetComposeOptionsUseCase,
    private val messageActionsInteractorDelegate: MessageActionsInteractorDelegate,
    private val pollInteractorDelegate: PollInteractorDelegate,
    private val eventActionsInteractorDelegate: EventActionsInteractorDelegate,
    private val featureToggleRepository: FeatureToggleRepositoryCo,
    private val networkRepositoryCo: NetworkRepositoryCo,
    private val pronounsRepository: PronounsRepository,
    private val attachmentsInteractorDelegate: AttachmentsInteractorDelegate,
    private val sharedPreferenceRepository: SharedPreferenceRepository,
    private val selectFeedSortingUseCase: SelectFeedSortingUseCase
) : CoInteractor<Action, Result> {

    // Holds the most recently loaded group, used for permission checks and results
    private val groupFlow = MutableStateFlow<Optional<Group>>(None)

    // Each LoadData starts four independent streams, and each is restarted by the next LoadData
    // through flatMapLatest. LoadMore, compose and sorting actions only cancel earlier work of
    // their own kind. The delegates receive the whole action stream and pick out their own types.
    override fun actionProcessor(action: Flow<Action>): Flow<Result> = merge(
        action.filterIsInstance<TimelineAction.LoadData>().flatMapLatest { loadGroup(it) },
        action.filterIsInstance<TimelineAction.LoadData>().flatMapLatest { subscribeToData(it) },
        action.filterIsInstance<TimelineAction.LoadData>().flatMapLatest { subscribeToUpdates(it) },
        action.filterIsInstance<TimelineAction.LoadData>().flatMapLatest { loadPinnedMessages(it) },
        action.filterIsInstance<TimelineAction.LoadMore>().flatMapLatest { loadData(it) },
        action.filterIsInstance<TimelineAction.OpenComposeScreen>().flatMapLatest { openCompose(it) },
        action.filterIsInstance<TimelineAction.LoadComposeOptions>()
            .flatMapLatest { loadComposeOptions(it) },
        action.filterIsInstance<TimelineAction.SelectFeedSorting>()
            .flatMapLatest { selectFeedSorting(it) },
        pollInteractorDelegate.actionProcessor(action.filterIsInstance()),
        eventActionsInteractorDelegate.actionProcessor(action.filterIsInstance()),
        messageActionsInteractorDelegate.actionProcessor(action.filterIsInstance()),
        attachmentsInteractorDelegate.actionProcessor(action.filterIsInstance())
    )

    private fun loadGroup(action: TimelineAction.LoadData): Flow<Result> =
        (if (action.groupEid == null) {
            emptyFlow()
        } else {
            // Every group emission is copied into groupFlow, and hasPermissionsFlow and
            // dataWithPermission read from there. Without a group eid groupFlow is not touched, so
            // it keeps whatever value an earlier LoadData left in it.
            groupRepository.getGroupFlow(action.groupEid).onEach { groupFlow.tryEmit(it) }
        }).toTypedFlow()

    // Re-subscribes to the use case on every network eid change; flatMapLatest cancels a load
    // still running for the previous network. Any failure becomes a TimelineLoadError that carries
    // the action's pull-to-refresh flag, and the flow then ends.
    private fun loadTimeline(action: TimelineAction.LoadMore): Flow<Result> = getNetworkEidFlow().flatMapLatest {
        loadTimelineUseCase.execute(
            networkEid = it,
            groupEid = action.groupEid,
            filter = action.feedFilter,
        )
    }.catch { emit(TimelineResult.TimelineLoadError(it, action.showPullToRefresh)) }

    // Gates the timeline on group membership. A non-member gets NoPermissionToPost instead of
    // data, and this switches back to data as soon as membership changes.
    private fun subscribeToData(action: TimelineAction.LoadData): Flow<Result> =
        hasPermissionsFlow(action.groupEid)
            .flatMapLatest { hasPermission ->
                if (hasPermission) {
                    subscribeToDataFlow(action)
                } else {
                    flowOf(TimelineResult.NoPermissionToPost)
                }
            }

    // Without a user eid the restriction is always None, so the timeline loads directly. A Some
    // restriction replaces all timeline data with TimelineRestricted.
    private fun subscribeToDataFlow(action: TimelineAction.LoadData): Flow<Result> =
        getNetworkEidFlow()
            .map { networkEid ->
                networkEid to (action.userEid?.let { checkForRestrictedTimeline(it) } ?: flowOf(None))
            }
            .flatMapLatest { (networkEid, restrictionFlow) ->
                restrictionFlow.flatMapLatest { restriction ->
                    returnRestrictedOr(restriction) {
                        // Every change to the feature toggles rebuilds the whole data stream,
                        // because canCreate and the poll flags come from the toggles.
                        featureToggleRepository.combinedTogglesFlow.flatMapLatest { toggles ->
                            dataWithPermission(action, networkEid, toggles)
                        }
                    }
                }
            }

    private fun subscribeToUpdates(action: TimelineAction.LoadData): Flow<Result> =
        getNetworkEidFlow()
            .flatMapLatest { networkEid ->
                listenForTimelineUpdatesUseCase(
                    networkEid = networkEid,
                    containerEid = getContainerEid(
                        filter = action.feedFilter,
                        userEid = action.userEid,
                        groupEid = action.groupEid,
                        networkEid = networkEid,
                    )
                )
                    .filter { it }
                    .map { TimelineResult.Refresh }
            }

    // With a group eid, nothing loads until the stored group shows membership. The network eid
    // emitted by the pair is ignored, because loadTimeline looks up the network eid again on its
    // own.
    private fun loadData(action: TimelineAction.LoadMore): Flow<Result> = hasPermissionsFlow(action.groupEid)
        .filter { it }
        .combineLatestWithPair(getNetworkEidFlow())
        .flatMapLatest { loadTimeline(action) }

    private fun loadPinnedMessages(action: TimelineAction.LoadData): Flow<Result> =
        shouldLoadPinnedMessages(action.feedFilter, action.groupEid, action.userEid)
            .filter { it }
            .combineLatestWithPair(getNetworkEidFlow().filterNotNull())
            .flatMapLatest { (_, networkEid) ->
                loadPinnedMessages(action.feedFilter, networkEid, action.groupEid)
            }

    private fun loadPinnedMessages(filter: FeedFilter, networkEid: String, groupEid: String? = null): Flow<Result> =
        flow<Unit> {
            // Emits nothing on success, because the pinned messages reach the screen through the
            // repository flow in dataWithPermission. Only a failure produces a result.
            loadPinnedMessagesUseCase.execute(networkEid, groupEid)
        }.toTypedFlow<Result>()
            .catch { emit(TimelineResult.PinnedMessagesLoadError(it, filter)) }

    private fun dataWithPermission(action: TimelineAction.LoadData, networkEid: String, data: FeatureToggleModel): Flow<Result> {
        val containerEid = getContainerEid(action.feedFilter, action.userEid, action.groupEid, networkEid)
        val timelineFlow = timelineRepository.feedSortingFlow.combineLatestWithPair(
            timelineRepository.getTimelineFlow(
                uid = containerEid,
                userSpecific = action.userEid.isNullOrEmpty().not()
            )
        )
        val pinnedMessagesFlow = shouldLoadPinnedMessages(action.feedFilter, action.groupEid, action.userEid)
            .flatMapLatest {
                if (it) {
                    combine(
                        pinnedMessagesRepository.getPinnedMessagesFlow(containerEid),
                        pinnedMessagesRepository.shouldBeVisible
                    ) { pins, isVisible ->
                        isVisible to pins
                    }
                } else {
                    // Hidden with no pins, so combine still gets a value and LoadData is not
                    // blocked.
                    flowOf(false to emptyList())
                }
            }
        val activeUserFlow = userRepository.activeUserFlow
        val sharedGroupFlow = groupFlow.asSharedFlow()
        val activeNetworkFlow = networkRepositoryCo.activeNetworkFlow

        // combine waits until every source has emitted once. Because groupFlow starts at None,
        // that first emission does not need a group to be loaded.
        return pronounsRepository.getPronounsListFlow(null).flatMapLatest { pronouns ->
            combine(
                timelineFlow,
                pinnedMessagesFlow,
                activeUserFlow,
                sharedGroupFlow,
                activeNetworkFlow,
            ) { (feedSorting, timeline),
                (isPinnedVisible, pinnedMessages),
                activeUser,
                group,
                activeNetwork ->
                TimelineResult.LoadData(
                    currentUser = activeUser,
                    timeline = timeline,
                    canCreate = data.messages.postCreate && (action.isPostingAllowedOnGroup ?: true),
                    selectedGroupEid = group.toNullable()?.eid,
                    dataLoadedFirstTime = action.dataLoadedFirstTime,
                    isPollAnswerCastingEnabled = data.messages.pollAnswerCast,
                    pollResultsProfanityFilterEnabled = data.messages.pollResultsUseProfanityFilter,
                    defaultSiteOption = activeNetwork.settings?.profanityFilter?.defaultSiteOption,
                    feedSorting = feedSorting,
                    pronounsList = pronouns,
                    showPinnedMessages = isPinnedVisible,
                    pinnedMessages = pinnedMessages
                )
            }
        }
    }

    // Without a group eid, permission is always granted. Otherwise this waits for a loaded group;
    // None values are skipped.
    private fun hasPermissionsFlow(groupEid: String?): Flow<Boolean> =
        if (groupEid == null) flowOf(true) else groupFlow.filterSome().map { group -> group.isMember }

    private fun openCompose(action: TimelineAction.OpenComposeScreen) = getNetworkEidFlow()
        .mapLatest {
            MessageDetailResult.Navigation(
                NavigateToCompose(
                    groupUserNetworkEid = getContainerEid(
                        userEid = action.userEid,
                        groupEid = action.groupEid,
                        networkEid = it
                    ),
                    isGroupOrUserEid = action.groupEid != null || action.userEid != null,
                    messageType = action.messageType
                )
            )
        }

    private fun loadComposeOptions(action: TimelineAction.LoadComposeOptions) = getNetworkEidFlow()
        .combineLatestWithPair(featureToggleRepository.combinedTogglesFlow.distinctUntilChanged())
        .flatMapLatest { (eid, _) ->
            getComposeOptionsUseCase.execute(eid, action.userEid, action.groupUsage)
        }

    private fun returnRestrictedOr(restriction: Optional<TimelineRestriction>, nullable: () -> Flow<Result>) =
        if (restriction is Some) flowOf(TimelineResult.TimelineRestricted(restriction.value)) else nullable()

    private fun shouldLoadPinnedMessages(filter: FeedFilter, groupEid: String?, userEid: String?): Flow<Boolean> =
        when {
            // A non-blank user eid means a user timeline, which never shows pins, even when a
            // group eid is also set. A blank user eid falls through to the group and filter
            // checks.
            userEid?.isBlank() == false -> flowOf(false)
            !groupEid.isNullOrBlank() -> shouldLoadGroupPinnedMessage(groupEid)
            else -> flowOf(filter == FeedFilter.ALL_POSTS)
        }

    private fun shouldLoadGroupPinnedMessage(groupEid: String): Flow<Boolean> =
        groupRepository.getGroupFlow(groupEid).flatMapLatest { group ->
            flowOf(group.toNullable()?.canPinMessages == true)
        }

    // Emits None when the active network lists this user as blocked, and Some restriction
    // otherwise. take(1) means only the first network and user pair counts, so later changes to
    // either do not re-evaluate the restriction.
    private fun checkForRestrictedTimeline(userEid: String) =
        networkRepositoryCo.activeNetworkFlow
            .combineLatestWithPair(userRepository.getUserByEidFlow(userEid).filterSome())
            .distinctUntilChanged()
            .map { (network, user) ->
                if (network?.blockedUsers.orEmpty().any { it.eid == userEid }) {
                    None
                } else {
                    Some(
                        TimelineRestriction(
                            id = ProfileApiId(id = user.eid),
                            login = network?.username ?: user.name,
                            invitedDate = user.invitedDate,
                            avatarUrl = user.avatarUrl,
                            canRemoveUser = network.computeCanRemoveUser(user)
                        )
                    )
                }
            }.take(1)

    private fun selectFeedSorting(action: TimelineAction.SelectFeedSorting) = flow {
        // Reads the stored eid once instead of using getNetworkEidFlow, so this flow completes
        // instead of following later network changes.
        val networkEid = sharedPreferenceRepository.get<String>("network_eid")

        if (networkEid == null) {
            return@flow
        }

        // FeedSortingSelected is emitted before the use case runs, so the UI reacts even if the
        // sorting update is slow. With no stored network eid nothing is emitted at all.
        emit(TimelineResult.FeedSortingSelected)

        selectFeedSortingUseCase.invoke(networkEid, action.feedSorting)
    }

    // The order of precedence is user, then group, then the filter's container id, then the
    // network eid. For example, user "u1" with group "g1" gives "u1". When the filter's container
    // id is null, the network eid is used.
    private fun getContainerEid(
        filter: FeedFilter? = null,
        userEid: String?,
        groupEid: String?,
        networkEid: String?,
    ): String? = userEid ?: groupEid ?: filter?.let {
        FeedFilter.getTimelineContainerId(it, networkEid)
    } ?: networkEid

    // Current network eid, followed by every change of the stored preference
    private fun getNetworkEidFlow(): Flow<String> =
        sharedPreferenceRepository.getFlow<String>("network_eid").filterNotNull()
}
