/*
 * Turns a stream of timeline actions into a stream of results for a network, group or user
 * timeline. actionProcessor routes each action type to its own flow. Each LoadData starts four
 * parallel subscriptions: the group, the gated timeline data, live updates and pinned messages.
 * Delegates handle poll, event, message and attachment actions. The one shared state is groupFlow:
 * loadGroup fills it, and the permission checks and result builders read it, so for a group
 * timeline the gated flows wait until the group has arrived. Most flows restart through
 * flatMapLatest whenever the stored network eid changes.
 */
package com.vallelix.viewmodel.timeline

import com.gojuno.koptional.None
import com.gojuno.koptional.Optional
import com.vallelix.extensions.filterSome
import com.vallelix.module.data.model.domain.GroupModel
import com.vallelix.module.data.model.domain.feed.FeedSorting
import com.vallelix.module.data.other.Constants
import com.vallelix.extensions.toTypedFlow
import com.vallelix.feature.settings.profile.selection.pronouns.PronounsRepository
import com.vallelix.module.data.model.domain.feed.FeedFilter
import com.vallelix.storage.repository.group.GroupRepository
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
    internal val timelineRepository: TimelineRepository,
    private val pinnedMessagesRepository: PinnedMessagesRepository,
    private val userRepository: UserRepository,
    internal val loadTimelineUseCase: LoadTimelineUseCase,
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
    private val groupFlow = MutableStateFlow<Optional<GroupModel>>(None)

    // Each branch has its own flatMapLatest, so a new LoadData cancels only the previous LoadData
    // work in each of its four branches. LoadMore, compose and sorting work keep running, and the
    // reverse also holds.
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
            .flatMapLatest { flow { emitSelectedFeedSorting(this, it) } },
        pollInteractorDelegate.actionProcessor(action.filterIsInstance()),
        eventActionsInteractorDelegate.actionProcessor(action.filterIsInstance()),
        messageActionsInteractorDelegate.actionProcessor(action.filterIsInstance()),
        attachmentsInteractorDelegate.actionProcessor(action.filterIsInstance())
    )

    // With a null groupEid nothing is emitted and groupFlow is not written; hasPermissionsFlow
    // does not read groupFlow in that case.
    private fun loadGroup(action: TimelineAction.LoadData): Flow<Result> =
        (if (action.groupEid == null) {
            emptyFlow()
        } else {
            // tryEmit on a MutableStateFlow never suspends or fails, so onEach can publish every
            // repository update without slowing the repository flow.
            groupRepository.getGroupFlow(action.groupEid).onEach { groupFlow.tryEmit(it) }
        }).toTypedFlow()

    // Re-subscribes to the use case on every network eid change; flatMapLatest cancels a load
    // still running for the previous network. Any failure becomes a LoadingFailed for the action's
    // filter, and the flow then ends.
    private fun loadTimeline(action: TimelineAction.LoadMore): Flow<Result> = getNetworkEidFlow()
        .transformLatest(LoadTimelineFlatMapLatest(action, this))
        .catch { emitLoadingFailed(action, this, it) }

    // Gates the timeline on group membership. A non-member gets a LoadingSucceed without messages
    // instead of data, and this switches back to data as soon as membership changes.
    private fun subscribeToData(action: TimelineAction.LoadData): Flow<Result> =
        hasPermissionsFlow(action.groupEid)
            .flatMapLatest { hasPermission ->
                if (hasPermission) {
                    subscribeToDataFlow(action)
                } else {
                    noPermissionFlow(action)
                }
            }

    // Two nested restarts happen here. A network change rebuilds everything for the new eid. A
    // toggle change rebuilds dataWithPermission for the same network. distinctUntilChanged keeps a
    // repeated equal toggle model from tearing the data flows down.
    private fun subscribeToDataFlow(action: TimelineAction.LoadData): Flow<Result> =
        getNetworkEidFlow()
            .flatMapLatest { networkEid ->
                featureToggleRepository.combinedTogglesFlow.distinctUntilChanged().flatMapLatest { toggles ->
                    dataWithPermission(action, networkEid, toggles)
                }
            }

    // A LoadingSucceed with ACTIVITY sorting and empty lists, updating on any group, toggle,
    // network or pronoun change.
    private fun noPermissionFlow(action: TimelineAction.LoadData): Flow<Result> = combine(
        groupFlow.asSharedFlow(),
        featureToggleRepository.combinedTogglesFlow,
        networkRepositoryCo.getActiveNetworkFlow(),
        pronounsRepository.getPronounsListFlow(null),
    ) { group, toggles, network, pronounsList ->
        TimelineResult.LoadingSucceed(
            action.feedFilter, FeedSorting.ACTIVITY, emptyList(), emptyList(), null, group.toNullable(), toggles, network, pronounsList,
        )
    }

    // For a group timeline the topic is the group eid; otherwise it is the user eid. Both are null
    // for a plain network timeline.
    private fun subscribeToUpdates(action: TimelineAction.LoadData): Flow<Result> =
        getNetworkEidFlow()
            .flatMapLatest { networkEid ->
                // The use case stores each change it is told of; the stored timeline's flow then
                // emits it, so the events themselves give no result.
                listenForTimelineUpdatesUseCase.execute(
                    networkEid = networkEid,
                    topicEid = action.groupEid ?: action.userEid,
                    messageEid = null,
                ).toTypedFlow<Result>()
            }

    // filter drops the non-member case, so LoadMore starts nothing until membership is true. Each
    // membership or network emission starts a fresh loadTimeline, which reads the network eid
    // itself, and the pair value is ignored.
    private fun loadData(action: TimelineAction.LoadMore): Flow<Result> = hasPermissionsFlow(action.groupEid)
        .filter { it }
        .combineLatestWithPair(getNetworkEidFlow())
        .flatMapLatest { loadTimeline(action) }

    // When shouldLoadPinnedMessages is false, nothing is emitted and no pins are fetched. Each
    // true value or network change refetches for the current network.
    private fun loadPinnedMessages(action: TimelineAction.LoadData): Flow<Result> =
        shouldLoadPinnedMessages(action.feedFilter, action.groupEid, action.userEid)
            .filter { it }
            .combineLatestWithPair(getNetworkEidFlow().filterNotNull())
            .flatMapLatest { (_, networkEid) ->
                loadPinnedMessages(action.feedFilter, networkEid, action.groupEid)
            }

    // The block emits nothing, so this flow produces a result only if the use case throws, through
    // the catch handler for the given filter.
    private fun loadPinnedMessages(filter: FeedFilter, networkEid: String, groupEid: String? = null): Flow<Result> =
        flow<Unit> {
            loadPinnedMessagesUseCase.execute(networkEid, groupEid)
        }.toTypedFlow<Result>()
            .catch(LoadPinnedMessagesCatch(filter))

    // Collects every source a LoadingSucceed needs and hands them to emitLoadingSucceed, along
    // with the toggles this call was built for.
    private fun dataWithPermission(action: TimelineAction.LoadData, networkEid: String, data: FeatureToggleModel): Flow<Result> {
        // networkEid is non-null here, so the fallback chain always yields a value, and orEmpty
        // only narrows the type.
        val containerEid = getContainerEid(action.feedFilter, action.userEid, action.groupEid, networkEid).orEmpty()
        // Sorting and timeline are paired so that a change to either produces a new result.
        // isUserTimeline is true only for a non-empty userEid.
        val timelineFlow = timelineRepository.getFeedSortingFlow().combineLatestWithPair(
            timelineRepository.getTimelineFlow(
                eid = containerEid,
                isUserTimeline = action.userEid.isNullOrEmpty().not()
            )
        )
        // flatMapLatest drops the pin subscription as soon as the group's pin permission turns
        // false, and it switches to the stored pins when the permission turns true.
        val pinnedMessagesFlow = shouldLoadPinnedMessages(action.feedFilter, action.groupEid, action.userEid)
            .flatMapLatest {
                if (it) {
                    pinnedMessagesRepository.getAllMessagesFlow(containerEid)
                } else {
                    // No pins, so combine still gets a value and LoadData is not blocked.
                    flowOf(emptyList())
                }
            }
        val activeUserFlow = userRepository.activeUserFlow
        // Read-only view, so nothing downstream can overwrite the group that loadGroup publishes.
        val sharedGroupFlow = groupFlow.asSharedFlow()
        val activeNetworkFlow = networkRepositoryCo.getActiveNetworkFlow()

        // A pronoun list change restarts the whole emission with the new list. The null argument
        // is the same one noPermissionFlow passes.
        return pronounsRepository.getPronounsListFlow(null).flatMapLatest { pronouns ->
            flow {
                emitLoadingSucceed(
                    this, pronouns, timelineFlow, pinnedMessagesFlow, activeUserFlow, sharedGroupFlow, activeNetworkFlow, action, data,
                )
            }
        }
    }

    // Network and user timelines are always allowed. For a group, filterSome skips None, so this
    // waits for loadGroup. Null metadata or a null isMember counts as not a member.
    private fun hasPermissionsFlow(groupEid: String?): Flow<Boolean> =
        if (groupEid == null) flowOf(true) else groupFlow.filterSome().map { group -> group.endUserMetadata?.isMember == true }

    // mapLatest gives one navigation result per network eid value. With neither a user nor a group
    // eid, the filter is null, so the container falls back to the network eid and isGroupOrUserEid
    // is false.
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

    // Options are reloaded on a network change or on a toggle change that is not equal to the last
    // one. The container rule is the same as in openCompose.
    private fun loadComposeOptions(action: TimelineAction.LoadComposeOptions) = getNetworkEidFlow()
        .combineLatestWithPair(featureToggleRepository.combinedTogglesFlow.distinctUntilChanged())
        .flatMapLatest { (eid, toggles) ->
            LoadComposeOptionsMapFlow(
                getComposeOptionsUseCase.executeCo(
                    eid, action.userEid, getContainerEid(userEid = action.userEid, groupEid = action.groupEid, networkEid = eid).orEmpty(), toggles,
                )
            )
        }

    // Order matters here. A user timeline never shows pins, even when a group eid is also given. A
    // blank or empty userEid falls through to the group check. Network-wide pins appear only for
    // ALL_POSTS.
    private fun shouldLoadPinnedMessages(filter: FeedFilter, groupEid: String?, userEid: String?): Flow<Boolean> =
        when {
            userEid?.isBlank() == false -> flowOf(false)
            !groupEid.isNullOrBlank() -> shouldLoadGroupPinnedMessage(groupEid)
            else -> flowOf(filter == FeedFilter.ALL_POSTS)
        }

    // A missing group (None), or a group without the pin permission, yields false. The result
    // updates with every group change.
    private fun shouldLoadGroupPinnedMessage(groupEid: String): Flow<Boolean> =
        groupRepository.getGroupFlow(groupEid).flatMapLatest { group ->
            flowOf(group.toNullable()?.hasPermission(Constants.MESSAGE_PERMISSION_PIN) == true)
        }

    // The network eid is read once, not followed. With no stored eid the flow completes empty.
    internal fun selectFeedSorting(action: TimelineAction.SelectFeedSorting) = flow {
        val networkEid = sharedPreferenceRepository.get<String>("network_eid")

        if (networkEid == null) {
            return@flow
        }

        // The result is emitted before the use case runs. emit suspends until the collector takes
        // it, and the use case runs only if collection continues past this point.
        emit(TimelineResult.FeedSortingSelected)

        selectFeedSortingUseCase.invoke(networkEid, action.feedSorting)
    }

    // Precedence is user, then group, then the filter's container, then the network. For example,
    // userEid "u1" with groupEid "g1" gives "u1", and only groupEid "g1" gives "g1".
    private fun getContainerEid(
        filter: FeedFilter? = null,
        userEid: String?,
        groupEid: String?,
        networkEid: String?,
    ): String? = userEid ?: groupEid ?: filter?.let {
        // When filter is null, let is skipped and the network eid is used. This is how openCompose
        // and loadComposeOptions resolve a plain network timeline.
        FeedFilter.getTimelineContainerId(it, networkEid)
    } ?: networkEid

    // Current network eid, followed by every change of the stored preference
    private fun getNetworkEidFlow(): Flow<String> =
        sharedPreferenceRepository.getFlow<String>("network_eid").filterNotNull()
}
