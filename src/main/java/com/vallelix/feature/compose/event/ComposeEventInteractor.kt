/*
 * Turns the compose screen's stream of actions into a stream of results for drafting and
 * submitting an event. actionProcessor splits the incoming actions by type, runs each type through
 * its own handler, and merges every handler's output into one result flow. Most handlers load the
 * draft from composeEventRepository by the action's eventEid, change one field with copy, and save
 * it back, so that repository holds the state shared between actions. InitEvent seeds the draft,
 * SubscribeToEvent streams it back combined with the active user and network, and CreateEvent or
 * EditEvent submit it.
 */
package com.vallelix.feature.compose.event

import com.vallelix.controller.adapter.delegates.renderers.events.EventDateTimeRenderer
import com.vallelix.dagger.IoDispatcher
import com.vallelix.extensions.filterSome
import com.vallelix.extensions.toTypedFlow
import com.vallelix.feature.compose.event.ComposeEventActions.*
import com.vallelix.feature.header.CoverImageInteractor
import com.vallelix.feature.header.HeaderImageAction
import com.vallelix.module.data.model.domain.EventModel
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.RecipientModel
import com.vallelix.module.data.model.domain.UserModel
import com.vallelix.storage.IDBHandler
import com.vallelix.storage.repository.UserRepository
import com.vallelix.storage.repository.event.ComposeEventRepository
import com.vallelix.storage.repository.network.NetworkRepositoryCo
import com.vallelix.usecase.CreateEventUseCase
import com.vallelix.usecase.EditEventUseCase
import com.vallelix.usecase.LoadDefaultRecipientUseCase
import com.vallelix.usecase.LoadMessageUseCase
import com.vallelix.usecase.LoadRecipientUseCase
import com.vallelix.util.Logger
import com.vallelix.util.SharedStorageUtils
import com.vallelix.viewmodel.rx.Action
import com.vallelix.viewmodel.rx.CoInteractor
import com.vallelix.viewmodel.rx.Result
import java.time.LocalDateTime
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.transformLatest

/**
 * Handlers that end in flowOn(ioDispatcher) do their repository and use-case work on that
 * dispatcher. Handlers without flowOn run in the context of whoever collects actionProcessor.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class ComposeEventInteractor(
    private val userRepository: UserRepository,
    internal val coverImageInteractor: CoverImageInteractor,
    private val loadDefaultRecipientUseCase: LoadDefaultRecipientUseCase,
    private val loadRecipientUseCase: LoadRecipientUseCase,
    private val loadMessageUseCase: LoadMessageUseCase,
    internal val composeEventRepository: ComposeEventRepository,
    private val createEventUseCase: CreateEventUseCase,
    private val editEventUseCase: EditEventUseCase,
    private val dbHandler: IDBHandler,
    private val logger: Logger,
    private val sharedStorageUtils: SharedStorageUtils,
    private val networkRepository: NetworkRepositoryCo,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher
) : CoInteractor<Action, Result> {

    /**
     * combine emits only after all three sources have each produced a value, and then again
     * whenever any one of them changes. Null drafts are dropped, so nothing comes out until a
     * non-null draft is stored. The first error from any source ends this stream with a single
     * Error result; a later SubscribeToEvent restarts it.
     */
    private fun subscribeToEvent(action: SubscribeToEvent) =
        combine(
            composeEventRepository.getFlow(action.eventEid).filterNotNull(),
            userRepository.getActiveUserFlow().filterSome(),
            networkRepository.getActiveNetworkFlow()
        ) { event, currentUser, network ->
            loadEventSucceed(event, currentUser, network)
        }.catch<Result> { error ->
            emit(ComposeEventResult.Error(error))
        }

    /**
     * flowOf emits once, so distinctUntilChanged and transformLatest only handle this single
     * action. An edited event is loaded from the server into the draft; a new one starts as the
     * repository makes it.
     */
    private fun loadEvent(action: InitEvent) =
        flowOf(action)
            .distinctUntilChanged()
            .transformLatest<InitEvent, Result> { action ->
                if (action.isEditingEvent) {
                    // Overwrites any local draft stored under the same eid with the server copy,
                    // converted from the legacy message into the compose model.
                    val message = loadMessageUseCase.executeCo(networkEid, action.eventEid, MessageModel.Type.EVENT)
                    composeEventRepository.save(action.eventEid, EventModel.fromLegacyMessage(message).toComposeEventModel())
                } else {
                    // Saving back what get returns persists that draft under this eid.
                    composeEventRepository.save(action.eventEid, composeEventRepository.get(action.eventEid))
                }

                // Emitted only after the save, so the draft is already stored when InitEventDone
                // arrives. The flag tells the receiver which branch ran.
                emit(ComposeEventResult.InitEventDone(action.isEditingEvent))
            }.catch { error ->
                emit(ComposeEventResult.Error(error))
            }.flowOn(ioDispatcher)

    /**
     * Unlike most handlers, a failure here is only logged: the flow completes without emitting an
     * Error result. Each default recipient that the use case emits is handed to the collector,
     * together with this flow's own collector.
     */
    private fun loadDefaultRecipient(action: LoadDefaultRecipient): Flow<Result> =
        flow<Unit?> {
            loadDefaultRecipientUseCase.executeCo(networkEid, MessageModel.Type.EVENT)
                .collect(ComposeEventInteractorLoadDefaultRecipientCollector(this, this@ComposeEventInteractor, action))
        }
            .toTypedFlow<Result>()
            .catch { error ->
                logger.reportWithoutTrace("loading default recipient", error)
            }

    /**
     * All branches filter the same action flow. transformLatest cancels a still-running handler
     * when a newer action of the same type arrives; for example, a second SaveTitle cancels an
     * unfinished first one. Actions of different types run independently. HeaderImageAction is not
     * wrapped: it goes straight to coverImageInteractor's own processor.
     */
    override fun actionProcessor(action: Flow<Action>): Flow<Result> = merge(
        action.filterIsInstance<SubscribeToEvent>().transformLatest { emitAll(subscribeToEvent(it)) },
        action.filterIsInstance<InitEvent>().transformLatest { emitAll(loadEvent(it)) },
        action.filterIsInstance<LoadDefaultRecipient>().transformLatest { emitAll(loadDefaultRecipient(it)) },
        action.filterIsInstance<LoadRecipient>().transformLatest { emitAll(loadRecipient(it)) },
        action.filterIsInstance<RemoveRecipient>().transformLatest { emitAll(removeRecipient(it)) },
        action.filterIsInstance<SaveTitle>().transformLatest { emitAll(saveTitle(it)) },
        action.filterIsInstance<SaveLocation>().transformLatest { emitAll(saveLocation(it)) },
        action.filterIsInstance<SaveBody>().transformLatest { emitAll(saveBody(it)) },
        action.filterIsInstance<ToggleCommentable>().transformLatest { emitAll(toggleCommentable(it)) },
        action.filterIsInstance<ToggleReactable>().transformLatest { emitAll(toggleReactable(it)) },
        action.filterIsInstance<SaveHeaderBackground>().transformLatest { emitAll(saveHeaderBackground(it)) },
        action.filterIsInstance<CreateEvent>().transformLatest { emitAll(createEvent(it)) },
        action.filterIsInstance<EditEvent>().transformLatest { emitAll(editEvent(it)) },
        action.filterIsInstance<LoadUser>().transformLatest { emitAll(loadUser(it)) },
        action.filterIsInstance<DateTimeSelected>().transformLatest<DateTimeSelected, ComposeEventResult> { dateTimeSelectedResults(it, this@ComposeEventInteractor) },
        action.filterIsInstance<OpenDateTimePicker>().transformLatest<OpenDateTimePicker, ComposeEventResult> { openDateTimePickerResults(it) },
        action.filterIsInstance<UpdateStatus>().transformLatest { emit(ComposeEventResult.OnUpdateStatus(it.status)) },
        action.filterIsInstance<HeaderImageAction>().let { coverImageInteractor.actionProcessor(it) },
        action.filterIsInstance<AllDayChanged>().transformLatest { emitAll(onAllDayChanged(it)) },
        action.filterIsInstance<OnBackClick>().transformLatest<OnBackClick, ComposeEventResult> { onBackClick(it, this@ComposeEventInteractor) },
        action.filterIsInstance<CancelUnsavedChangesDialog>().transformLatest<CancelUnsavedChangesDialog, ComposeEventResult> { hideUnsavedChangesDialog() },
        action.filterIsInstance<DiscardChanges>().transformLatest { emitAll(discardChanges(it)) }
    )

    /**
     * Suspends until the active-user flow yields its first value that passes filterSome. If that
     * flow completes without one, first throws NoSuchElementException.
     */
    private suspend fun fetchCurrentUser(): UserModel =
        userRepository.getActiveUserFlow().filterSome().first()

    /**
     * Keeps the input order. The current user is reused without a lookup, and an eid whose flow
     * yields no passing value becomes null and is dropped. Example: ["u1", currentUser.eid, "u2"]
     * with u2 unknown gives [u1, currentUser].
     */
    private suspend fun fetchUsersByEid(
        currentUser: UserModel,
        userEids: List<String>
    ): List<UserModel> = userEids.mapNotNull { eid ->
        when (eid) {
            currentUser.eid -> currentUser
            else -> userRepository.getUserByEidFlow(eid).filterSome().firstOrNull()
        }
    }

    private fun loadRecipient(action: LoadRecipient): Flow<Result> = flow {
        // The event is read when each recipient arrives, so edits made while it loaded are kept.
        // Each recipient replaces the one before it.
        loadRecipientUseCase.executeCo(
            networkEid,
            action.recipientEid,
            MessageModel.Type.EVENT
        ).filterNotNull().map { recipient ->
            val event = composeEventRepository.get(action.eventEid)
            // Keyed by event.eid, the eid of the freshly read draft, not by action.eventEid.
            composeEventRepository.save(
                event.eid,
                event.copy(
                    recipients = event.addRecipients(listOf(recipient))
                )
            )
        }.let { emitAll(it) }
    }.toTypedFlow<Result>().catch { error ->
        emit(ComposeEventResult.Error(error))
    }.flowOn(ioDispatcher)

    /**
     * The action names no recipient: the draft's recipients are one choice, so all of them go. It emits nothing.
     */
    private fun removeRecipient(action: RemoveRecipient): Flow<Result> = flow<Result> {
        val event = composeEventRepository.get(action.eventEid)

        composeEventRepository.save(
            action.eventEid,
            event.copy(
                recipients = event.clearRecipients()
            )
        )
    }.flowOn(ioDispatcher)

    /**
     * CreatingEvent is emitted before the use case runs, and EventCreated only after it returns.
     * If execute throws, EventCreated is skipped and createEventError handles the error inside
     * catch.
     */
    private fun createEvent(action: CreateEvent) = flow {
        emit(ComposeEventResult.CreatingEvent)

        createEventUseCase.execute(networkEid, action.eventEid)

        emit(ComposeEventResult.EventCreated(action.eventEid))
    }.catch { error ->
        createEventError(error)
    }.flowOn(ioDispatcher)

    /**
     * Unlike createEvent, this emits no progress result before the use case runs.
     */
    private fun editEvent(action: EditEvent) = flow<ComposeEventResult> {
        editEventUseCase.execute(networkEid, action.eventEid)

        emit(ComposeEventResult.EventEdited(action.eventEid))
    }.catch { error ->
        createEventError(error)
    }.flowOn(ioDispatcher)

    /**
     * Emits no result; the only effect is the recipients saved into the draft.
     */
    private fun loadUser(action: LoadUser): Flow<Result> = flow {
        val currentUser = fetchCurrentUser()

        val userEids = action.userEIds
        // A null or empty list of eids means the current user is the only recipient.
        val users = if (userEids.isNullOrEmpty()) {
            listOf(currentUser)
        } else {
            fetchUsersByEid(currentUser, userEids)
        }

        // Sorting on a Boolean puts true last, so sortedByDescending moves the current user to the
        // front. The sort is stable, so the others keep their order: [u1, me, u2] becomes [me, u1,
        // u2].
        saveUserRecipient(action, users.sortedByDescending { it.eid == currentUser.eid })
    }

    /**
     * A read-modify-write on the draft with no flowOn, so it runs in the collector's context and
     * emits nothing.
     */
    private fun saveTitle(action: SaveTitle): Flow<Result> = flow {
        composeEventRepository.save(
            action.eventEid,
            composeEventRepository.get(action.eventEid).copy(title = action.title)
        )
    }

    /**
     * A null location is stored as an empty string.
     */
    private fun saveLocation(action: SaveLocation): Flow<Result> = flow {
        composeEventRepository.save(
            action.eventEid,
            composeEventRepository.get(action.eventEid).copy(location = action.location.orEmpty())
        )
    }

    private fun saveBody(action: SaveBody): Flow<Result> = flow {
        composeEventRepository.save(
            action.eventEid,
            composeEventRepository.get(action.eventEid).copy(body = action.body)
        )
    }

    private fun saveHeaderBackground(action: SaveHeaderBackground): Flow<Result> = flow<Result> {
        composeEventRepository.save(
            action.eventEid,
            composeEventRepository.get(action.eventEid).copy(
                headerAttachmentEid = action.headerBackgroundEid
            )
        )
    }.flowOn(ioDispatcher)

    /**
     * Each user becomes a USER-type recipient carrying its full name, avatar URL and user state.
     * They are added through addRecipients rather than replacing the existing list.
     */
    private fun saveUserRecipient(action: LoadUser, users: List<UserModel>) {
        val event = composeEventRepository.get(action.eventEid)

        composeEventRepository.save(
            action.eventEid,
            event.copy(
                recipients = event.addRecipients(
                    users.map {
                        RecipientModel(
                            it.eid,
                            RecipientModel.Type.USER,
                            it.name.fullName,
                            thumbnailUrl = it.avatarUrl,
                            userState = it.userState
                        )
                    }
                )
            )
        )
    }

    /**
     * Only the flag changes here, but the end date is recomputed against the current start with
     * the same rule that dateTimeSelected uses.
     */
    private fun onAllDayChanged(action: AllDayChanged): Flow<Result> = flow {
        val event = composeEventRepository.get(action.eventEid)
        val endDate = event.startDate.getEndDate(event.endDate)

        composeEventRepository.save(
            action.eventEid,
            event.copy(
                endDate = endDate,
                isAllDay = action.isAllDay
            )
        )
    }

    // Moves an end date that lies before this start date onto the start day
    private fun LocalDateTime.getEndDate(endDate: LocalDateTime): LocalDateTime {
        // Returned unchanged when it is not before this start.
        var newEndDate = endDate
        if (newEndDate < this) {
            // Example: start at day 2 10:00 and end at day 1 09:00. The end time 09:00 is earlier
            // than 10:00, so the time becomes 11:00. With an end of day 1 14:00, the end time
            // 14:00 is kept.
            val time = when {
                newEndDate.toLocalTime() < this.toLocalTime() -> {
                    this.toLocalTime().plusHours(1)
                }
                else -> newEndDate.toLocalTime()
            }
            // Built from the start, so the result takes the start's date and the start's seconds
            // and nanos, with only the hour and minute replaced. In the first example above this
            // gives day 2 11:00.
            newEndDate = withHour(time.hour).withMinute(time.minute)
        }
        return newEndDate
    }

    /**
     * Changing the start also pulls the end forward through getEndDate. Changing the end saves the
     * chosen value as given, without checking it against the start.
     */
    internal fun dateTimeSelected(action: DateTimeSelected): Flow<ComposeEventResult> = flow {
        val event = composeEventRepository.get(action.eventEid)
        when (action.eventDateTimeType) {
            EventDateTimeRenderer.EventDateTimeType.START_DATE, EventDateTimeRenderer.EventDateTimeType.START_TIME -> {
                val endDate = action.date.getEndDate(event.endDate)
                composeEventRepository.save(
                    action.eventEid,
                    event.copy(
                        startDate = action.date,
                        endDate = endDate
                    )
                )
            }
            EventDateTimeRenderer.EventDateTimeType.END_DATE, EventDateTimeRenderer.EventDateTimeType.END_TIME -> {
                composeEventRepository.save(action.eventEid, event.copy(endDate = action.date))
            }
        }
    }

    /**
     * Sets the flag to the value carried by the action instead of inverting the stored one, so a
     * repeated action leaves the same state.
     */
    private fun toggleCommentable(
        action: ToggleCommentable
    ): Flow<Result> = flow {
        val event = composeEventRepository.get(action.eventEid)
        composeEventRepository.save(
            action.eventEid,
            event.copy(isCommentable = action.isCommentable)
        )
    }

    /**
     * Like toggleCommentable, it stores the action's value rather than flipping the current one.
     */
    private fun toggleReactable(action: ToggleReactable): Flow<Result> = flow {
        val event = composeEventRepository.get(action.eventEid)
        composeEventRepository.save(
            action.eventEid,
            event.copy(isReactable = action.isReactable)
        )
    }

    /**
     * The draft is deleted before CloseScreen is emitted. There is no flowOn, so the delete runs
     * in the collector's context.
     */
    private fun discardChanges(action: DiscardChanges) = flow {
        composeEventRepository.deleteEvent(action.eventEid)
        emit(ComposeEventResult.CloseScreen)
    }

    /**
     * Read again on each access and throws NullPointerException when shared storage holds no
     * network. Inside the handlers that throw reaches their catch blocks, where they have one.
     */
    private val networkEid get() = sharedStorageUtils.networkEid!!

    /**
     * Called directly rather than through an action, so the deletion runs immediately on the
     * caller's thread.
     */
    fun clearComposerState(eventEid: String) {
        composeEventRepository.deleteEvent(eventEid)
    }
}
