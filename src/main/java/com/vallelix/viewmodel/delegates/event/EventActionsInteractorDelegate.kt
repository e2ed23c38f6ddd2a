/*
 * Splits the incoming action stream by subtype, runs each kind through its own use case and merges
 * the outputs back into one result flow. Cancel, reinstate and status-change requests pass the
 * stored network id and the action's event id, while reminder saves just emit a fixed result. Each
 * branch turns errors into a typed failure result.
 */
package com.vallelix.viewmodel.delegates.event

import com.vallelix.extensions.toTypedFlow
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.usecase.CancelEventUseCase
import com.vallelix.usecase.ChangeEventResponseUseCase
import com.vallelix.usecase.LoadMessageUseCase
import com.vallelix.usecase.ReinstateEventUseCaseRx
import com.vallelix.util.SharedStorageUtils
import com.vallelix.viewmodel.rx.CoInteractorDelegate
import com.vallelix.viewmodel.rx.Result
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach

/**
 * Needed because flatMapLatest is an experimental coroutines API.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class EventActionsInteractorDelegate @Inject constructor(
    private val cancelEventUseCase: CancelEventUseCase,
    private val reinstateEventUseCaseRx: ReinstateEventUseCaseRx,
    private val changeEventResponseUseCase: ChangeEventResponseUseCase,
    private val loadMessageUseCase: LoadMessageUseCase,
    private val sharedStorageUtils: SharedStorageUtils
) : CoInteractorDelegate<EventAction, Result> {

    /**
     * Read from shared storage on every access, so each call sees the current value rather than
     * one captured at construction.
     */
    private val networkEid: String
        get() = sharedStorageUtils.networkEid!!

    override fun actionProcessor(action: Flow<EventAction>): Flow<Result> =
        merge(
            action.filterIsInstance<EventAction.CancelEvent>().flatMapLatest {
                cancelEvent(it)
            },
            action.filterIsInstance<EventAction.ChangeEventStatus>().flatMapLatest {
                changeEventStatus(it)
            },
            action.filterIsInstance<EventAction.ReinstateEvent>().flatMapLatest {
                reinstateEvent(it)
            },
            action.filterIsInstance<EventAction.EventRemindersSaved>().flatMapLatest {
                eventRemindersSaved()
            }
        )

    /**
     * catch comes last, so an error from the use case flow becomes CancelEventFailure and this
     * inner flow completes without failing the merged stream.
     */
    private fun cancelEvent(action: EventAction.CancelEvent): Flow<Result> = cancelEventUseCase
        .execute(networkEid, action.eventEid)
        .toTypedFlow<Result>()
        .catch { error ->
            emit(CancelEventFailure(error))
        }

    private fun reinstateEvent(action: EventAction.ReinstateEvent): Flow<Result> = reinstateEventUseCaseRx
        .executeCo(networkEid, action.eventEid)
        .toTypedFlow<Result>()
        .catch { error ->
            emit(ReinstateEventFailure(error))
        }

    /**
     * The reload runs in onEach, upstream of catch, so an exception it throws also becomes a
     * ChangeEventStatusFailure.
     */
    private fun changeEventStatus(action: EventAction.ChangeEventStatus): Flow<Result> =
        changeEventResponseUseCase
            .executeCo(networkEid, action.eventEid, action.status)
            .onEach {
                // Reload the event after its response has changed
                loadMessageUseCase.executeCo(networkEid, action.eventEid, MessageModel.Type.EVENT)
            }
            .toTypedFlow<Result>()
            .catch { error ->
                emit(ChangeEventStatusFailure(error))
            }

    private fun eventRemindersSaved() = flowOf(EventResult.EventRemindersSaved)
}
