/*
 * Serves lists of upcoming and past events by fetching a page from the remote service, writing it
 * into the local database through dbHandler, then reading the list back from that database for the
 * listener. For a non-reload first page, any cached events are emitted first, so the caller can
 * show them before the network answers. The isFirstLoad flag is shared by both directions: the
 * first successful response after construction or after a reload clears stored events before
 * saving, and later pages append.
 */
package com.vallelix.storage.repository.event;

import com.vallelix.api.webservice.VallelixService;
import com.vallelix.module.data.model.api.response.MessageResponse;
import com.vallelix.module.data.model.api.response.MessagesCollectionResponse;
import com.vallelix.module.data.model.domain.HasEventModel;
import com.vallelix.module.data.model.domain.ModelMappersKt;
import com.vallelix.module.data.model.domain.ModelToApiMappersKt;
import com.vallelix.storage.IDBHandler;

import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class EventRepositoryImpl implements EventsRepository {

    private final VallelixService service;
    private final IDBHandler dbHandler;
    /**
     * Starts true so the very first response replaces whatever the database held; a reload sets it
     * back to true, and only onResponse clears it.
     */
    private boolean isFirstLoad = true;

    public EventRepositoryImpl(VallelixService service, IDBHandler dbHandler) {
        this.service = service;
        this.dbHandler = dbHandler;
    }

    @Override
    public void getUpcomingEvents(EventListParams params, boolean shouldReload, EventsListListener successListener, ErrorListener errorListener) {
        // Only the first page of a normal load shows cached events: paging requests (startFrom or
        // lastSeenEid set) and reloads go straight to the fetch. notify is false here, so an empty
        // cache produces no callback, and hasMore is passed as true.
        if (!shouldReload && params.startFrom == null && params.lastSeenEid == null) {
            loadFutureEvents(params.authorEid, params.status, true, false, successListener);
        }
        // The OR keeps the flag sticky: a reload sets it, but a plain load never clears a pending
        // reset. For example, a reload followed by a failed fetch leaves it true for the next
        // call.
        this.isFirstLoad = shouldReload | this.isFirstLoad;
        fetchFutureEvents(params, successListener, errorListener);
    }

    @Override
    public void getPastEvents(EventListParams params, boolean shouldReload, EventsListListener successListener, ErrorListener errorListener) {
        if (!shouldReload && params.startFrom == null && params.lastSeenEid == null) {
            loadPastEvents(params.authorEid, params.status, true, false, successListener);
        }
        this.isFirstLoad = shouldReload | this.isFirstLoad;
        fetchPastEvents(params, successListener, errorListener);
    }


    private void fetchFutureEvents(EventListParams params, EventsListListener successListener, ErrorListener errorListener) {
        String timezone = Calendar.getInstance().getTimeZone().getID();

        String startDate;

        // With a status or author filter, startFrom is ignored and the start date becomes the
        // newest event date in the local database, formatted as ISO offset date-time. Otherwise
        // startFrom is sent, or null when absent.
        if (params.status != null || params.authorEid != null) {
            startDate = dbHandler.getNewestEventDate().format(DateTimeFormatter.ISO_OFFSET_DATE_TIME);
        } else {
            startDate = (params.startFrom != null) ? params.startFrom.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME) : null;
        }
        Call<MessagesCollectionResponse> call =
            service.getFutureEvents(
                params.networkEid,
                params.lastSeenEid,
                startDate,
                timezone,
                params.limit);

        call.enqueue(new Callback<MessagesCollectionResponse>() {
            @Override
            public void onResponse(Call<MessagesCollectionResponse> call, Response<MessagesCollectionResponse> response) {
                // A response without a body is reported to the error listener.
                if (response.body() == null) {
                    errorListener.onFailure(new HttpException(response));
                    return;
                }
                List<MessageResponse> events = response.body().getMessages();
                boolean hasMore = false;

                // Because isFirstLoad is shared by both directions, whichever response arrives
                // first after a reset runs clearAllEvents, and the other one then only appends.
                if (isFirstLoad) {
                    clearEvents();
                    isFirstLoad = false;
                }
                saveEvents(events);
                // hasMore is true when a full page of limit events returns; e.g. limit 20 and 12
                // received gives false, a full 20 gives true.
                if (events.size() >= params.limit) {
                    hasMore = true;
                }

                // Reads back from the database instead of passing the response on, so the listener
                // receives the filtered, stored list. notify true makes it fire even when that
                // list is empty.
                loadFutureEvents(params.authorEid, params.status, hasMore, true, successListener);
            }

            @Override
            public void onFailure(Call<MessagesCollectionResponse> call, Throwable t) {
                errorListener.onFailure(t);
            }
        });
    }

    private void fetchPastEvents(EventListParams params, EventsListListener successListener, ErrorListener errorListener) {
        String timezone = Calendar.getInstance().getTimeZone().getID();

        String startDate;

        if (params.status != null || params.authorEid != null) {
            // Mirrors the upcoming case, but anchors the filtered request on the oldest stored
            // event date.
            startDate = dbHandler.getOldestEventDate().format(DateTimeFormatter.ISO_OFFSET_DATE_TIME);
        } else {
            startDate = (params.startFrom != null) ? params.startFrom.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME) : null;
        }

        Call<MessagesCollectionResponse> call =
            service.getPastEvents(
                params.networkEid,
                params.lastSeenEid,
                startDate,
                timezone,
                params.limit);

        call.enqueue(new Callback<MessagesCollectionResponse>() {
            @Override
            public void onResponse(Call<MessagesCollectionResponse> call, Response<MessagesCollectionResponse> response) {
                if (response.body() == null) {
                    errorListener.onFailure(new HttpException(response));
                    return;
                }
                List<MessageResponse> events = response.body().getMessages();
                boolean hasMore = false;

                if (isFirstLoad) {
                    clearEvents();
                    isFirstLoad = false;
                }

                saveEvents(events);
                // Same full-page rule as for upcoming events: hasMore is set only when at least
                // limit events came back.
                if (events.size() >= params.limit) {
                    hasMore = true;
                }

                loadPastEvents(params.authorEid, params.status, hasMore, true, successListener);
            }

            @Override
            public void onFailure(Call<MessagesCollectionResponse> call, Throwable t) {
                errorListener.onFailure(t);
            }
        });
    }

    private void loadFutureEvents(String authorEid, HasEventModel.EventResponse rsvpStatus, boolean hasMore,
        boolean notify, EventsListListener successListener) {
        // A null status means no RSVP filter; otherwise the domain status is mapped to the API
        // enum the database query takes.
        MessageResponse.RsvpStatus apiRsvpStatus =
            rsvpStatus == null ? null : ModelToApiMappersKt.toMessageRsvpStatus(rsvpStatus);

        List<MessageResponse> messages = dbHandler.getFutureEvents(authorEid, apiRsvpStatus);
        // Empty results are suppressed only when notify is false, that is, for the cached
        // pre-emit.
        if (!messages.isEmpty() || notify) {
            successListener.onSuccess(ModelMappersKt.toEventModelList(messages), hasMore);
        }
    }

    private void loadPastEvents(String authorEid, HasEventModel.EventResponse rsvpStatus, boolean hasMore,
        boolean notify, EventsListListener successListener) {
        MessageResponse.RsvpStatus apiRsvpStatus =
            rsvpStatus == null ? null : ModelToApiMappersKt.toMessageRsvpStatus(rsvpStatus);

        List<MessageResponse> events = dbHandler.getPastEvents(authorEid, apiRsvpStatus);
        if (!events.isEmpty() || notify) {
            successListener.onSuccess(ModelMappersKt.toEventModelList(events), hasMore);
        }
    }

    private void saveEvents(List<MessageResponse> events) {
        dbHandler.addMessages(events);
    }

    private void clearEvents() {
        dbHandler.clearAllEvents();
    }
}
