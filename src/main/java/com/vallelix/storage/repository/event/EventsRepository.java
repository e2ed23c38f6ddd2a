/*
 * The caller packs the network, the page position and the filters into an EventListParams and
 * passes two listeners. A result arrives as a list of events plus a hasMore flag, and a failure
 * arrives as a Throwable. Both list calls share the same parameter and listener types.
 */
package com.vallelix.storage.repository.event;

import com.vallelix.module.data.model.domain.EventModel;
import com.vallelix.module.data.model.domain.HasEventModel;

import java.time.ZonedDateTime;
import java.util.List;

/**
 * A network's upcoming and past events, a page at a time: each page is fetched from the server, stored, and handed on
 * as the stored events that match the filters.
 */
public interface EventsRepository {

    void getUpcomingEvents(EventListParams params, boolean shouldReload, EventsListListener successListener, ErrorListener errorListener);

    void getPastEvents(EventListParams params, boolean shouldReload, EventsListListener successListener, ErrorListener errorListener);

    /** Which page of which events: after [lastSeenEid] (null for the first page), by author and the user's answer. */
    final class EventListParams {
        /**
         * As an interface member, the class is implicitly public and static. Its fields are final
         * and set once in the constructor, so a params object stays unchanged wherever it is
         * passed.
         */
        public final String networkEid;
        public final String lastSeenEid;
        public final ZonedDateTime startFrom;
        public final int limit;
        public final String authorEid;
        public final HasEventModel.EventResponse status;

        public EventListParams(String networkEid, String lastSeenEid, ZonedDateTime startFrom, int limit,
                               String authorEid, HasEventModel.EventResponse status) {
            this.networkEid = networkEid;
            this.lastSeenEid = lastSeenEid;
            this.startFrom = startFrom;
            this.limit = limit;
            this.authorEid = authorEid;
            this.status = status;
        }
    }

    /**
     * Both listeners are nested interfaces, which makes them implicitly public and static, and
     * they have a single method, so Java lambdas fit them.
     */
    interface EventsListListener {
        void onSuccess(List<EventModel> events, boolean hasMore);
    }

    interface ErrorListener {
        void onFailure(Throwable throwable);
    }
}
