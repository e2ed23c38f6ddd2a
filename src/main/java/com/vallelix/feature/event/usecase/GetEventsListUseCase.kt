/*
 * Picks the repository call by sorting and turns the presence filter into query parameters: an
 * answer to match, or the active profile as author for CREATED_BY_ME. Both listeners are wrapped
 * so they always run on the main thread, synchronously when the repository answers from there.
 */
package com.vallelix.feature.event.usecase

import android.os.Handler
import android.os.Looper
import com.vallelix.module.data.model.domain.HasEventModel.EventResponse
import com.vallelix.storage.IDBHandler
import com.vallelix.storage.repository.event.EventsRepository
import com.vallelix.storage.repository.event.EventsRepository.EventListParams
import com.vallelix.usecase.StringProvider
import javax.inject.Inject

/**
 * A page of the network's upcoming or past events ([SortingOption]), those the user answered so, or organised
 * ([PresenceOption]). The listener gets every stored event that matches, up to and with the page fetched; the server's
 * answer may arrive on the HTTP client's thread and is handed to the main thread.
 */
class GetEventsListUseCase @Inject constructor(
    private val eventsRepository: EventsRepository,
    private val dbHandler: IDBHandler,
) {

    enum class SortingOption { UPCOMING, PAST }

    /** The user's answer an event must have ([response]), or, for CREATED_BY_ME, that the user organises it. */
    enum class PresenceOption(val response: EventResponse?) {
        ALL(null),
        ATTENDING(EventResponse.ATTEND),
        MAYBE(EventResponse.MAYBE),
        DECLINED(EventResponse.DECLINE),
        NO_RESPONSE(EventResponse.NONE),
        /**
         * Like ALL it has no answer to match; execute narrows it by author instead.
         */
        CREATED_BY_ME(null),
    }

    /** The page after [lastSeenEid] (the first when null); [reload] fetches the list anew, dropping what was stored. */
    fun execute(
        networkEid: String,
        sorting: SortingOption,
        presence: PresenceOption,
        lastSeenEid: String?,
        reload: Boolean,
        listener: EventsRepository.EventsListListener,
        errorListener: EventsRepository.ErrorListener,
    ) {
        // Only CREATED_BY_ME looks up the active profile user, whose eid becomes the author
        // filter.
        val authorEid = if (presence == PresenceOption.CREATED_BY_ME) dbHandler.getActiveProfileUser()?.eid else null
        // Pages hold PAGE_SIZE (20) events, starting after lastSeenEid.
        val params = EventListParams(networkEid, lastSeenEid, null, PAGE_SIZE, authorEid, presence.response)
        // Wrapped so that callers never have to switch threads themselves.
        val onSuccess = EventsRepository.EventsListListener { events, hasMore -> onMainThread { listener.onSuccess(events, hasMore) } }
        val onError = EventsRepository.ErrorListener { error -> onMainThread { errorListener.onFailure(error) } }
        when (sorting) {
            SortingOption.UPCOMING -> eventsRepository.getUpcomingEvents(params, reload, onSuccess, onError)
            SortingOption.PAST -> eventsRepository.getPastEvents(params, reload, onSuccess, onError)
        }
    }

    /** The listeners are called on the main thread: at once when already there, as the stored events are. */
    private fun onMainThread(block: () -> Unit) {
        // Running at once on the main thread keeps stored events inside the execute call, which
        // EventsListPresenter relies on to tell them apart from the server's answer.
        if (Looper.myLooper() == Looper.getMainLooper()) block() else Handler(Looper.getMainLooper()).post(block)
    }

    companion object {
        const val PAGE_SIZE = 20
    }
}

/**
 * Filter labels shared by the list header and the filter screen.
 */
fun GetEventsListUseCase.SortingOption.title(strings: StringProvider): String = when (this) {
    GetEventsListUseCase.SortingOption.UPCOMING -> strings.upcomingEventFilter
    GetEventsListUseCase.SortingOption.PAST -> strings.pastEventsFilter
}

fun GetEventsListUseCase.PresenceOption.title(strings: StringProvider): String = when (this) {
    GetEventsListUseCase.PresenceOption.ALL -> strings.allEventFilter
    GetEventsListUseCase.PresenceOption.ATTENDING -> strings.attendingEventFilter
    GetEventsListUseCase.PresenceOption.MAYBE -> strings.maybeEventFilter
    GetEventsListUseCase.PresenceOption.DECLINED -> strings.declinedEventFilter
    GetEventsListUseCase.PresenceOption.NO_RESPONSE -> strings.noResponseEventFilter
    GetEventsListUseCase.PresenceOption.CREATED_BY_ME -> strings.createByMeEventFilter
}
