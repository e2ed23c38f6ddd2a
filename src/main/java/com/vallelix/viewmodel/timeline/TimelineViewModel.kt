/*
 * Drives the timeline screen. Public methods post timeline actions, and a reducer folds each
 * incoming result into one immutable TimelineState. That state holds a shared item list plus five
 * per-filter feed lists: all posts, news, updates, events and polls. Each loading result carries a
 * feed filter, and the helper functions update only the matching list's flags or items, leaving
 * the other four as they were. Poll, event, attachment and message-action behaviour comes from
 * four delegates, which are handed this view model's postAction in init so their actions enter the
 * same stream. Compose options become a floating-button state, which a timeline restriction
 * narrows to the start-chat action.
 */
package com.vallelix.viewmodel.timeline

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import androidx.compose.foundation.lazy.LazyListState
import com.vallelix.feature.options.message.MessageOptionsFragment.ActionsListener.ActionData
import com.vallelix.module.data.model.domain.MessageModel.Type
import com.vallelix.module.data.model.domain.OptionType
import com.vallelix.module.data.model.domain.feed.FeedFilter
import com.vallelix.module.data.model.domain.feed.FeedFilter.ALL_POSTS
import com.vallelix.module.data.model.domain.feed.FeedFilter.EVENTS
import com.vallelix.module.data.model.domain.feed.FeedFilter.NEWS
import com.vallelix.module.data.model.domain.feed.FeedFilter.POLLS
import com.vallelix.module.data.model.domain.feed.FeedFilter.UPDATES
import com.vallelix.module.data.model.domain.feed.FeedSorting
import com.vallelix.ui.composable.snackbar.SnackbarData
import com.vallelix.ui.models.EventTileUiModel
import com.vallelix.ui.models.HasPoll
import com.vallelix.ui.models.NewsTileUiModel
import com.vallelix.ui.models.PollTileUiModel
import com.vallelix.ui.models.PollTileUiModel.PollAnimation
import com.vallelix.ui.models.UpdateTileUiModel
import com.vallelix.ui.models.mappers.TimelineUiMessageMappers
import com.vallelix.ui.pinning.PinnedItemsUiModel
import com.vallelix.ui.view.FabAction
import com.vallelix.ui.view.FabAction.POLL
import com.vallelix.ui.view.FabAction.PUBLIC_EVENT
import com.vallelix.ui.view.FabAction.START_CHAT
import com.vallelix.ui.view.FabAction.UPDATE
import com.vallelix.ui.view.FabState
import com.vallelix.ui.view.FabState.MULTIPLE
import com.vallelix.ui.view.FabState.NONE
import com.vallelix.ui.view.FabState.SINGLE
import com.vallelix.usecase.ComposeOption
import com.vallelix.usecase.kvi.AnalyticsWrapper
import com.vallelix.util.Logger
import com.vallelix.viewmodel.coroutines.CoViewModel
import com.vallelix.viewmodel.delegates.attachments.AttachmentsResult
import com.vallelix.viewmodel.delegates.attachments.AttachmentsViewModelDelegate
import com.vallelix.viewmodel.delegates.event.EventActionsViewModelDelegate
import com.vallelix.viewmodel.delegates.event.EventResult
import com.vallelix.viewmodel.delegates.messageactions.MessageActionsViewModelDelegate
import com.vallelix.viewmodel.delegates.messageactions.MessageDetailResult
import com.vallelix.viewmodel.delegates.poll.PollResult
import com.vallelix.viewmodel.delegates.poll.PollViewModelDelegate
import com.vallelix.viewmodel.rx.Action
import com.vallelix.viewmodel.rx.OneShot
import com.vallelix.viewmodel.rx.Result
import com.vallelix.viewmodel.timeline.TimelineRestriction.Unrestricted
import java.util.Date

/**
 * The four delegate interfaces are implemented by forwarding to the injected implementations. Only
 * applyMessageAction is overridden, so a handful of option types can be routed before the
 * message-actions delegate sees them.
 */
@HiltViewModel
class TimelineViewModel @Inject constructor(
    interactor: TimelineInteractor,
    private val uiMessageMapper: TimelineUiMessageMappers,
    private val logger: Logger,
    private val messageActionsViewModelDelegate: MessageActionsViewModelDelegate.Impl,
    pollViewModelDelegate: PollViewModelDelegate.Impl,
    eventActionsViewModelDelegate: EventActionsViewModelDelegate.Impl,
    attachmentsViewModelDelegate: AttachmentsViewModelDelegate.Impl,
) : CoViewModel<Action, Result, TimelineState>(interactor),
    MessageActionsViewModelDelegate by messageActionsViewModelDelegate,
    PollViewModelDelegate by pollViewModelDelegate,
    EventActionsViewModelDelegate by eventActionsViewModelDelegate,
    AttachmentsViewModelDelegate by attachmentsViewModelDelegate {

    /**
     * Guards initTimeline so that the first load is posted at most once for the life of this view
     * model. Later calls, for example after the screen is recreated, leave the existing state in
     * place.
     */
    private var isInited = false

    /**
     * Each delegate gets a callback into this view model's postAction. Without it, actions raised
     * by a delegate would never reach the interactor or the reducer, so this wiring must exist
     * before any delegate method is called.
     */
    init {
        messageActionsViewModelDelegate.postAction = { postAction(it) }
        pollViewModelDelegate.setPostAction { postAction(it) }
        eventActionsViewModelDelegate.setPostAction { postAction(it) }
        attachmentsViewModelDelegate.postAction = { postAction(it) }
    }

    /**
     * The top-level isLoading starts false while every feed list starts with isLoading true. Each
     * list therefore shows as loading until a LoadingFinished, LoadingSucceed or LoadingFailed
     * result carrying its own filter clears it. The showRetractVoteConfirmation pair holds a
     * visibility flag and the poll eid it applies to, with null meaning no poll.
     */
    override fun getDefaultState() = TimelineState(
        isLoading = false,
        isRefreshing = false,
        isError = false,
        hasMore = false,
        allPostsListState = FeedListState(isLoading = true),
        newsListState = FeedListState(isLoading = true),
        updatesListState = FeedListState(isLoading = true),
        eventsListState = FeedListState(isLoading = true),
        pollsListState = FeedListState(isLoading = true),
        timelineRestriction = Unrestricted,
        error = OneShot.empty(),
        items = emptyList(),
        pinnedItemsUiModel = PinnedItemsUiModel(emptyList(), false),
        dndEnabled = false,
        showRetractVoteConfirmation = false to null,

        navigateTo = OneShot.empty(),
        pinMessage = OneShot.empty(),
        showSnackbar = OneShot.empty(),
        showDuplicationInProgress = OneShot.empty(),
        animateVotedPoll = OneShot.empty(),
        fabState = OneShot.empty(),
    )

    /**
     * Every branch returns a new state built with copy from previousState, so the reducer never
     * mutates the state in place. The one-shot fields (navigateTo, showSnackbar, error and others)
     * are wrapped in OneShot so a single event is consumed once by the UI.
     */
    @Suppress("CyclomaticComplexMethod")
    override fun stateReducer(): (TimelineState, Result) -> TimelineState = { previousState, result ->
        when (result) {
            is TimelineResult.LoadingFailed -> {
                // The top-level flags record the failure and its throwable first. The helper then
                // stops loading only on the list whose filter failed, leaving its items and
                // hasMore untouched.
                setLoadingFailedFeedListState(
                    result,
                    previousState.copy(
                        isLoading = false,
                        isRefreshing = false,
                        isError = true,
                        error = OneShot(result.throwable),
                    ),
                )
            }

            is TimelineResult.TimelineRestricted -> {
                // A restriction keeps the current button state but narrows it with
                // filterForRestrict. If no button state has arrived yet, value is null and the
                // one-shot carries null.
                previousState.copy(
                    isLoading = false,
                    isError = false,
                    timelineRestriction = result.restriction,
                    fabState = OneShot(previousState.fabState.value?.filterForRestrict()),
                )
            }

            is TimelineResult.LoadingStarted -> {
                // A new load clears any earlier error flag. The isRefreshing value from the result
                // is applied both at the top level and to the list for the result's filter.
                setLoadingStartedFeedListState(
                    result,
                    previousState.copy(isLoading = true, isRefreshing = result.isRefreshing, isError = false),
                )
            }

            is TimelineResult.LoadingFinished -> {
                // The hasMore value from the result is stored both globally and on the list for
                // the result's filter, so paging can stop per filter.
                setLoadingFinishedFeedListState(
                    result,
                    previousState.copy(isLoading = false, isRefreshing = false, hasMore = result.hasMore),
                )
            }

            is TimelineResult.LoadingSucceed -> {
                // Mapped items replace the shared items list wholesale rather than being appended
                // to it.
                val timelineItems = uiMessageMapper.map(
                    items = result.items,
                    userEid = result.activeUserEid,
                    group = result.group,
                    featureToggleModel = result.featureToggleModel,
                    networkResponse = result.networkResponse,
                    pronouns = result.pronounsList,
                )
                val pinnedItems = result.pinnedItems
                // An empty pinned list yields null instead of an empty model. The all-posts list
                // then falls back to an empty pinned list in setLoadingSucceedFeedListState.
                val pinnedItemsUiModel = if (pinnedItems.isEmpty()) {
                    null
                } else {
                    // Timeline buttons on pinned tiles are shown only when there is more than one
                    // pinned item. For example, one pinned item gives false and three give true.
                    val isMultiplePinnedItems = pinnedItems.size > 1
                    PinnedItemsUiModel(
                        uiMessageMapper.mapPinnedItems(
                            items = result.pinnedItems,
                            showTimelineButtons = isMultiplePinnedItems,
                            userEid = result.activeUserEid,
                            featureToggleModel = result.featureToggleModel,
                            networkResponse = result.networkResponse,
                            pronouns = result.pronounsList,
                        ),
                        isMultiplePinnedItems,
                    )
                }

                // The copy passed in already holds the new pinnedItemsUiModel, so the all-posts
                // list picks up this result's pinned messages rather than the previous ones. A
                // successful load also lifts any earlier timeline restriction.
                setLoadingSucceedFeedListState(
                    result,
                    previousState.copy(
                        items = timelineItems,
                        pinnedItemsUiModel = pinnedItemsUiModel,
                        isError = false,
                        timelineRestriction = Unrestricted,
                    ),
                )
            }

            TimelineResult.FeedSortingSelected -> {
                // Changing the sort order discards every list's items and pinned items and puts
                // each back into loading. Each list also gets a fresh LazyListState, so scroll
                // positions restart at the top for all five filters.
                previousState.copy(
                    allPostsListState = previousState.allPostsListState.clearAndStartLoading(),
                    newsListState = previousState.newsListState.clearAndStartLoading(),
                    updatesListState = previousState.updatesListState.clearAndStartLoading(),
                    eventsListState = previousState.eventsListState.clearAndStartLoading(),
                    pollsListState = previousState.pollsListState.clearAndStartLoading(),
                )
            }

            is MessageDetailResult.Navigation -> {
                previousState.copy(navigateTo = OneShot(result.navigateTo))
            }

            is MessageDetailResult.Error -> {
                previousState.copy(error = OneShot(result.error))
            }

            is TimelineResult.ComposeOptions -> {
                // The compose options arrive as a list and are turned into a single, multiple or
                // empty button state.
                previousState.copy(fabState = OneShot(result.composeOptions.getFabState()))
            }

            is PollResult.VoteSucceeded -> {
                // The animation is derived from the poll as it was before the vote, in items, so
                // previousState must be used here.
                val mappedPoll = uiMessageMapper.mapToPollTileUiModel(
                    poll = result.poll,
                    featureToggle = result.featureToggleModel,
                    network = result.networkResponse,
                    pronouns = result.pronounsList,
                ).copy(animateChanges = previousState.getPollAnimation(result))

                // Only the one-shot animation event is emitted here. The shared items list is left
                // as it was in previousState.
                previousState.copy(animateVotedPoll = OneShot(mappedPoll))
            }

            is PollResult.ShowRetractVoteConfirmation -> {
                // Stores the poll eid with the flag so the confirmation dialog knows which poll
                // the retraction targets.
                previousState.copy(showRetractVoteConfirmation = true to result.pollEid)
            }

            is PollResult.UnVoteSucceeded -> {
                // A completed retraction and a cancelled one both hide the dialog and forget the
                // poll eid.
                previousState.copy(showRetractVoteConfirmation = false to null)
            }

            is PollResult.CancelUnVotePoll -> {
                previousState.copy(showRetractVoteConfirmation = false to null)
            }

            is EventResult.EventRemindersSaved -> {
                // Reminder saving always produces a snackbar.
                val snackbarData = getSnackbarDataForRemindersSaved()
                previousState.copy(showSnackbar = OneShot(snackbarData))
            }

            is MessageDetailResult.ShowSnackbar -> {
                val snackbarData = getSnackbarDataForOptionType(result.optionType, result.pinResult)
                // A null snackbar for this option type leaves the state unchanged, so no empty
                // snackbar is shown.
                snackbarData?.let { previousState.copy(showSnackbar = OneShot(it)) } ?: previousState
            }

            MessageDetailResult.MessageDuplicated -> {
                // Unit is used only as a signal: the UI reacts to the one-shot firing, not to a
                // value.
                previousState.copy(showDuplicationInProgress = OneShot(Unit))
            }

            AttachmentsResult.DownloadStarted -> {
                val snackbarData = SnackbarData(message = downloadStartedText)
                previousState.copy(showSnackbar = OneShot(snackbarData))
            }

            is AttachmentsResult.Error -> {
                previousState.copy(error = OneShot(result.throwable))
            }

            else -> {
                // Results that this reducer does not know are reported through the logger. The
                // state is then returned as an unchanged copy rather than causing a failure.
                logger.report("Unhandled result: ${result.javaClass.simpleName}")
                previousState.copy()
            }
        }
    }

    /**
     * The first call posts the initial all-posts load and sets the flag. Every later call does
     * nothing, even if it passes different user eids.
     */
    fun initTimeline(currentUserEid: String? = null, followedUserEid: String? = null) {
        if (!isInited) loadData(currentUserEid, followedUserEid)
        isInited = true
    }

    /**
     * Posts LoadData followed by LoadMore for the same filter and user. Only the LoadMore is
     * marked isRefreshing, so the refresh indicator follows the page fetch.
     */
    fun refreshFeed(
        feedFilter: FeedFilter = ALL_POSTS,
        currentUserEid: String? = null,
        followedUserEid: String? = null,
    ) {
        postAction(
            TimelineAction.LoadData(
                feedFilter = feedFilter,
                groupEid = null,
                userEid = followedUserEid,
            ),
        )
        postAction(
            TimelineAction.LoadMore(
                feedFilter = feedFilter,
                groupEid = null,
                userEid = followedUserEid,
                loadBeforeDate = null,
                isRefreshing = true,
            ),
        )
    }

    /**
     * Same two-step sequence as refreshFeed but fixed to the all-posts filter and without the
     * refreshing flag. A null loadBeforeDate asks for the first page.
     */
    fun loadData(currentUserEid: String?, followedUserEid: String?) {
        postAction(
            TimelineAction.LoadData(
                feedFilter = ALL_POSTS,
                groupEid = null,
                userEid = followedUserEid,
            ),
        )
        postAction(
            TimelineAction.LoadMore(
                feedFilter = ALL_POSTS,
                groupEid = null,
                userEid = followedUserEid,
                loadBeforeDate = null,
            ),
        )
    }

    /**
     * Paging is keyed on the date of the last message currently shown. The caller passes that date
     * so the next page follows on from it.
     */
    fun loadMore(
        feedFilter: FeedFilter = ALL_POSTS,
        currentUserEid: String? = null,
        followedUserEid: String? = null,
        currentLastMessageDate: Date?,
    ) {
        postAction(
            TimelineAction.LoadMore(
                feedFilter = feedFilter,
                groupEid = null,
                userEid = followedUserEid,
                loadBeforeDate = currentLastMessageDate,
            ),
        )
    }

    /**
     * Compose is opened from the main timeline with no group and no user scope.
     */
    fun openComposeScreen(messageType: Type) {
        postAction(
            TimelineAction.OpenComposeScreen(
                messageType = messageType,
                groupEid = null,
                userEid = null,
            ),
        )
    }

    /**
     * Requests the options that decide which floating buttons appear. They come back as a
     * TimelineResult.ComposeOptions and are reduced through getFabState.
     */
    fun loadComposeOptions(currentUserEid: String?, followedUserEid: String?) {
        postAction(
            TimelineAction.LoadComposeOptions(
                groupEid = null,
                userEid = followedUserEid,
            ),
        )
    }

    // Compares the poll currently shown in the timeline with the voted result to pick the animation
    private fun TimelineState.getPollAnimation(result: PollResult.VoteSucceeded): PollAnimation? {
        // A poll no longer in items (or shown only pinned) gets no animation.
        val poll = items.firstOrNull { it.eid == result.poll.eid } as? HasPoll ?: return null
        // Only the first answer the user has voted for is compared on each side. If neither side
        // has a vote, both eids are null and count as unchanged.
        val oldAnswerEid = poll.answers.firstOrNull { it.hasUserVoted }?.eid
        val newAnswerEid = result.poll.answers.firstOrNull { it.hasUserVoted }?.eid

        // For example, a poll shown without a vote whose result now has one gives FirstVote. A
        // poll that moves from answer A to answer B gives VoteChanged, and an unchanged answer
        // gives null, so no animation runs.
        return if (!poll.hasUserVoted && result.poll.hasUserVoted) {
            PollAnimation.FirstVote
        } else if (oldAnswerEid != newAnswerEid) {
            PollAnimation.VoteChanged
        } else {
            null
        }
    }

    /**
     * Switching filters always posts LoadData. A first page is fetched only when the caller asks,
     * for instance when the chosen list has nothing loaded yet.
     */
    fun selectFeedFilter(feedFilter: FeedFilter, shouldLoadMore: Boolean) {
        postAction(
            TimelineAction.LoadData(
                feedFilter = feedFilter,
                groupEid = null,
                userEid = null,
            ),
        )
        if (shouldLoadMore) {
            postAction(
                TimelineAction.LoadMore(
                    feedFilter = feedFilter,
                    groupEid = null,
                    userEid = null,
                    loadBeforeDate = null,
                ),
            )
        }
    }

    /**
     * The sorting change is posted before the page request. The LoadMore carries the same sorting,
     * so the first page is fetched in the new order.
     */
    fun selectFeedSorting(feedFilter: FeedFilter, feedSorting: FeedSorting) {
        postAction(
            TimelineAction.SelectFeedSorting(
                feedSorting = feedSorting,
            ),
        )
        postAction(
            TimelineAction.LoadMore(
                feedFilter = feedFilter,
                feedSorting = feedSorting,
                groupEid = null,
                userEid = null,
                loadBeforeDate = null,
            ),
        )
    }

    /**
     * The un-vote, end or reactivate poll and cancel or reinstate event options are handled here
     * through the poll and event members of this view model. Every other option type falls through
     * to the message-actions delegate.
     */
    override fun applyMessageAction(
        analytics: AnalyticsWrapper,
        actionData: ActionData,
    ) {
        when (val optionType = actionData.optionType) {
            OptionType.UN_VOTE -> retractVote(actionData.messageEid)
            OptionType.END_POLL -> endPoll(actionData.messageEid)
            OptionType.REACTIVATE_POLL -> reactivatePoll(actionData.messageEid)
            OptionType.CANCEL_EVENT -> cancelEvent(actionData.messageEid)
            OptionType.REINSTATE_EVENT -> reinstateEvent(actionData.messageEid)

            else -> {
                messageActionsViewModelDelegate.applyMessageAction(analytics, actionData)
            }
        }
    }

    /**
     * Under a restriction only starting a chat survives. For example, MULTIPLE([UPDATE,
     * START_CHAT]) becomes SINGLE(START_CHAT), MULTIPLE([UPDATE, POLL]) becomes NONE, and
     * SINGLE(POLL) becomes NONE.
     */
    private fun FabState.filterForRestrict() = when (this) {
        is MULTIPLE -> {
            if (actions.contains(START_CHAT)) {
                SINGLE(START_CHAT)
            } else {
                NONE
            }
        }

        is SINGLE -> {
            if (action == START_CHAT) {
                this
            } else {
                NONE
            }
        }
        is NONE -> this
    }

    /**
     * Actions are added in a fixed order regardless of the input order, and contains means a
     * repeated option still adds its action once. For example, [ComposeNews, ComposeUpdate] gives
     * MULTIPLE([UPDATE, NEWS]), [ComposePoll] gives SINGLE(POLL), and an empty list gives NONE.
     */
    private fun List<ComposeOption>.getFabState(): FabState {
        val actions = mutableListOf<FabAction>()
        if (contains(ComposeOption.ComposeUpdate)) actions.add(UPDATE)
        if (contains(ComposeOption.ComposePoll)) actions.add(POLL)
        if (contains(ComposeOption.ComposeNews)) actions.add(FabAction.NEWS)
        if (contains(ComposeOption.ComposePrivateMessage)) actions.add(START_CHAT)
        if (contains(ComposeOption.ComposePublicEvent)) actions.add(PUBLIC_EVENT)

        return when {
            actions.size == 1 -> SINGLE(actions.first())
            actions.size > 1 -> MULTIPLE(actions)
            else -> NONE
        }
    }

    /**
     * Writes the loaded items into the one list whose filter matches the result. For each other
     * list, takeIf yields null and the elvis keeps the previous list state unchanged.
     */
    private fun setLoadingSucceedFeedListState(
        action: TimelineResult.LoadingSucceed,
        previousState: TimelineState,
    ): TimelineState {
        // The items are mapped here from the result itself, independently of the items list the
        // reducer has already set on previousState.
        val timelineItems = uiMessageMapper.map(
            items = action.items,
            userEid = action.activeUserEid,
            group = action.group,
            featureToggleModel = action.featureToggleModel,
            networkResponse = action.networkResponse,
            pronouns = action.pronounsList,
        )

        // Only the all-posts list keeps every tile type and carries the pinned messages. The
        // pinned messages are read from the state passed in, which already holds this result's
        // pinned model.
        val newAllPostsListState = previousState.allPostsListState.takeIf { action.feedFilter == ALL_POSTS }?.let {
            it.copy(
                items = timelineItems,
                pinnedItems = previousState.pinnedItemsUiModel?.pinnedMessages ?: emptyList(),
            )
        } ?: previousState.allPostsListState
        // Each filtered list keeps only tiles of its own type. For example, a NEWS result
        // containing news and poll tiles stores just the news tiles in the news list.
        val newNewsListState = previousState.newsListState.takeIf { action.feedFilter == NEWS }?.let {
            it.copy(
                items = timelineItems
                    .filterIsInstance<NewsTileUiModel>(),
            )
        } ?: previousState.newsListState
        val newUpdatesListState = previousState.updatesListState.takeIf { action.feedFilter == UPDATES }?.let {
            it.copy(
                items = timelineItems
                    .filterIsInstance<UpdateTileUiModel>(),
            )
        } ?: previousState.updatesListState
        val newEventsListState = previousState.eventsListState.takeIf { action.feedFilter == EVENTS }?.let {
            it.copy(
                items = timelineItems
                    .filterIsInstance<EventTileUiModel>(),
            )
        } ?: previousState.eventsListState
        val newPollsListState = previousState.pollsListState.takeIf { action.feedFilter == POLLS }?.let {
            it.copy(
                items = timelineItems
                    .filterIsInstance<PollTileUiModel>(),
            )
        } ?: previousState.pollsListState

        return previousState.copy(
            allPostsListState = newAllPostsListState,
            newsListState = newNewsListState,
            updatesListState = newUpdatesListState,
            eventsListState = newEventsListState,
            pollsListState = newPollsListState,
        )
    }

    /**
     * Marks only the list for the started filter as loading and copies the result's isRefreshing
     * onto it. The other lists keep their own flags.
     */
    private fun setLoadingStartedFeedListState(action: TimelineResult.LoadingStarted, previousState: TimelineState): TimelineState {
        val newAllPostsListState = previousState.allPostsListState.takeIf { action.feedFilter == ALL_POSTS }?.let {
            it.copy(isLoading = true, isRefreshing = action.isRefreshing)
        } ?: previousState.allPostsListState
        val newNewsListState = previousState.newsListState.takeIf { action.feedFilter == NEWS }?.let {
            it.copy(isLoading = true, isRefreshing = action.isRefreshing)
        } ?: previousState.newsListState
        val newUpdatesListState = previousState.updatesListState.takeIf { action.feedFilter == UPDATES }?.let {
            it.copy(isLoading = true, isRefreshing = action.isRefreshing)
        } ?: previousState.updatesListState
        val newEventsListState = previousState.eventsListState.takeIf { action.feedFilter == EVENTS }?.let {
            it.copy(isLoading = true, isRefreshing = action.isRefreshing)
        } ?: previousState.eventsListState
        val newPollsListState = previousState.pollsListState.takeIf { action.feedFilter == POLLS }?.let {
            it.copy(isLoading = true, isRefreshing = action.isRefreshing)
        } ?: previousState.pollsListState

        return previousState.copy(
            allPostsListState = newAllPostsListState,
            newsListState = newNewsListState,
            updatesListState = newUpdatesListState,
            eventsListState = newEventsListState,
            pollsListState = newPollsListState,
        )
    }

    /**
     * Ends loading on the list for the finished filter and stores its hasMore value. Other lists
     * keep any load they still have in progress.
     */
    private fun setLoadingFinishedFeedListState(
        action: TimelineResult.LoadingFinished,
        previousState: TimelineState,
    ): TimelineState {
        val newAllPostsListState = previousState.allPostsListState.takeIf { action.feedFilter == ALL_POSTS }?.let {
            it.copy(isLoading = false, isRefreshing = false, hasMore = action.hasMore)
        } ?: previousState.allPostsListState
        val newNewsListState = previousState.newsListState.takeIf { action.feedFilter == NEWS }?.let {
            it.copy(isLoading = false, isRefreshing = false, hasMore = action.hasMore)
        } ?: previousState.newsListState
        val newUpdatesListState = previousState.updatesListState.takeIf { action.feedFilter == UPDATES }?.let {
            it.copy(isLoading = false, isRefreshing = false, hasMore = action.hasMore)
        } ?: previousState.updatesListState
        val newEventsListState = previousState.eventsListState.takeIf { action.feedFilter == EVENTS }?.let {
            it.copy(isLoading = false, isRefreshing = false, hasMore = action.hasMore)
        } ?: previousState.eventsListState
        val newPollsListState = previousState.pollsListState.takeIf { action.feedFilter == POLLS }?.let {
            it.copy(isLoading = false, isRefreshing = false, hasMore = action.hasMore)
        } ?: previousState.pollsListState

        return previousState.copy(
            allPostsListState = newAllPostsListState,
            newsListState = newNewsListState,
            updatesListState = newUpdatesListState,
            eventsListState = newEventsListState,
            pollsListState = newPollsListState,
        )
    }

    /**
     * A failure only stops the loading flags of its own list. Items already shown in that list
     * stay visible, and hasMore keeps its last value.
     */
    private fun setLoadingFailedFeedListState(action: TimelineResult.LoadingFailed, previousState: TimelineState): TimelineState {
        val newAllPostsListState = previousState.allPostsListState.takeIf { action.feedFilter == ALL_POSTS }?.let {
            it.copy(isLoading = false, isRefreshing = false)
        } ?: previousState.allPostsListState
        val newNewsListState = previousState.newsListState.takeIf { action.feedFilter == NEWS }?.let {
            it.copy(isLoading = false, isRefreshing = false)
        } ?: previousState.newsListState
        val newUpdatesListState = previousState.updatesListState.takeIf { action.feedFilter == UPDATES }?.let {
            it.copy(isLoading = false, isRefreshing = false)
        } ?: previousState.updatesListState
        val newEventsListState = previousState.eventsListState.takeIf { action.feedFilter == EVENTS }?.let {
            it.copy(isLoading = false, isRefreshing = false)
        } ?: previousState.eventsListState
        val newPollsListState = previousState.pollsListState.takeIf { action.feedFilter == POLLS }?.let {
            it.copy(isLoading = false, isRefreshing = false)
        } ?: previousState.pollsListState

        return previousState.copy(
            allPostsListState = newAllPostsListState,
            newsListState = newNewsListState,
            updatesListState = newUpdatesListState,
            eventsListState = newEventsListState,
            pollsListState = newPollsListState,
        )
    }

    /**
     * Used when the sort order changes. Replacing the LazyListState drops the old scroll position,
     * which would otherwise point into items that have been removed.
     */
    private fun FeedListState.clearAndStartLoading(): FeedListState = this.copy(
        items = emptyList(),
        pinnedItems = emptyList(),
        isLoading = true,
        lazyListState = LazyListState(),
    )
}
