/*
 * Event actions that run a blocking Retrofit call through executeOrThrow inside a cold flow. The
 * cancel and reinstate actions then reload the event through LoadMessageUseCase and emit it. The
 * answer action emits the status it was given. In all three, a server error ends the flow with an
 * HttpException before anything is emitted.
 */
package com.vallelix.usecase

import com.vallelix.api.webservice.VallelixService
import com.vallelix.module.data.model.api.response.MessageResponse
import com.vallelix.module.data.model.domain.HasEventModel
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.toMessageRsvpStatus
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import retrofit2.Call
import retrofit2.HttpException

/** Runs a call and fails with the server's answer when it is not a success. */
internal fun <T> Call<T>.executeOrThrow(): T? = execute().let { if (it.isSuccessful) it.body() else throw HttpException(it) }

/** Cancels an event, then reloads and stores it; emits the event as it then stands. */
class CancelEventUseCase @Inject constructor(
    private val service: VallelixService,
    private val loadMessageUseCase: LoadMessageUseCase,
) {
    /**
     * Nothing runs until the flow is collected. execute() blocks the collector's thread, so
     * collection belongs on a background dispatcher.
     */
    fun execute(networkEid: String, eventEid: String): Flow<MessageResponse> = flow {
        service.cancelMessage(networkEid, eventEid).executeOrThrow()
        // Emits once, with the event as reloaded after the cancellation.
        emit(loadMessageUseCase.executeCo(networkEid, eventEid, MessageModel.Type.EVENT))
    }
}

/** Reinstates a cancelled event, then reloads and stores it. */
class ReinstateEventUseCaseRx @Inject constructor(
    private val service: VallelixService,
    private val loadMessageUseCase: LoadMessageUseCase,
) {
    fun executeCo(networkEid: String, eventEid: String): Flow<MessageResponse> = flow {
        service.reinstateMessage(networkEid, eventEid).executeOrThrow()
        // Emits once, with the event as reloaded after it has been reinstated.
        emit(loadMessageUseCase.executeCo(networkEid, eventEid, MessageModel.Type.EVENT))
    }
}

/** Sends the user's answer to an event invitation (attend, maybe, decline). */
class ChangeEventResponseUseCase @Inject constructor(private val service: VallelixService) {
    fun executeCo(networkEid: String, eventEid: String, status: HasEventModel.EventResponse): Flow<HasEventModel.EventResponse> = flow {
        // Emits the status that was passed in once the server accepts it. The server's answer body
        // is not read.
        service.updateMessageRsvp(networkEid, eventEid, status.toMessageRsvpStatus().serializedName).executeOrThrow()
        emit(status)
    }
}
