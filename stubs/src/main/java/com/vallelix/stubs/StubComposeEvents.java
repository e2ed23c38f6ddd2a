/*
 * Stand-in replacement of the Vallelix server for local runs and tests: what the event composer posts. A new event
 * joins StubEvents (and so StubTimeline's store), addressed to the network or to a group of it the author is a member
 * of; an edit changes its title, text, time and place; each keeps its cover image, an upload of StubUploads.
 */
package com.vallelix.stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public final class StubComposeEvents {
    private static final Map<StubState, StubComposeEvents> ALL = new WeakHashMap<>();

    private final StubState state;
    /** The cover image of each event that has one: the event's eid to the upload. */
    private final Map<String, StubUploads.Upload> headers = new HashMap<>();

    private StubComposeEvents(StubState state) {
        this.state = state;
    }

    static StubComposeEvents of(StubState state) {
        synchronized (ALL) {
            return ALL.computeIfAbsent(state, StubComposeEvents::new);
        }
    }

    static void register(StubServer server, StubState state) {
        StubComposeEvents c = of(state);
        server.route("POST", "/api/networks/([^/]+)/events/", true, r -> c.save(r, null));
        server.route("POST", "/api/networks/([^/]+)/events/([^/]+)/", true, r -> c.save(r, r.eid(2)));
    }

    record Window(Instant start, Instant end) {}

    /**
     * POST networks/{eid}/events/ (new) or events/{event}/ (an edit of the user's own event) {"title", "body",
     * "recipients": [{"EID", "type"}], "event": {"allDay", "start"/"end": {"date", "time", "timeZone"}, "location":
     * {"description"}}, "headerBackground": {"EID"}}. Refused: no title, an end before the start, another recipient
     * than the network or a group of it the user is a member of, a cover image that isn't an upload of the network.
     */
    private StubServer.Reply save(StubServer.Request r, String editedEid) {
        StubState.Network n = state.network(r.eid(1));
        if (n == null || state.membership(r.user.eid, n.eid) == null) {
            return StubServer.Reply.error(404, "not_found", "no network " + r.eid(1) + " for this user");
        }
        String title;
        String body;
        String recipient;
        boolean allDay;
        Window window;
        String location;
        StubUploads.Upload header = null;
        try {
            JsonObject o = JsonParser.parseString(r.body).getAsJsonObject();
            title = string(o, "title");
            body = string(o, "body");
            JsonObject event = o.getAsJsonObject("event");
            allDay = event.has("allDay") && event.get("allDay").getAsBoolean();
            window = new Window(instant(event.getAsJsonObject("start")), instant(event.getAsJsonObject("end")));
            location = event.has("location") ? string(event.getAsJsonObject("location"), "description") : null;
            var recipients = o.getAsJsonArray("recipients");
            recipient = recipients.size() == 1 ? string(recipients.get(0).getAsJsonObject(), "EID") : null;
            if (o.has("headerBackground") && o.get("headerBackground").isJsonObject()) {
                String headerEid = string(o.getAsJsonObject("headerBackground"), "EID");
                header = StubUploads.of(state).find(n.eid, headerEid);
                if (header == null) return StubServer.Reply.error(422, "invalid_header", "no upload " + headerEid);
            }
        } catch (RuntimeException e) {
            return StubServer.Reply.error(400, "invalid_body", "an event is posted as JSON with its title, time and recipients");
        }
        if (title == null || title.isBlank()) return StubServer.Reply.error(422, "empty_title", "An event needs a title");
        if (window.end().isBefore(window.start())) {
            return StubServer.Reply.error(422, "invalid_dates", "An event can't end before it starts");
        }
        StubTimeline.Post p;
        if (editedEid == null) {
            if (recipient == null || !recipient.equals(n.eid) && (!StubPeople.of(state).isNetworkGroup(recipient, n.eid)
                || !StubPeople.of(state).isGroupMember(recipient, r.user.email))) {
                return StubServer.Reply.error(403, "forbidden_recipient", "you may not post to " + recipient);
            }
            p = StubEvents.of(state).addEvent(n.eid, r.user.email, title, body, location, window.start(), window.end(), Instant.now());
            if (!recipient.equals(n.eid)) StubCompose.of(state).addressed(p.eid(), recipient);
        } else {
            p = StubTimeline.find(state, n.eid, post -> post.eid().equals(editedEid) && post.messageType().equals("event"));
            if (p == null || !p.author().eid.equals(r.user.eid)) {
                return StubServer.Reply.error(404, "not_found", "no event " + editedEid + " of yours");
            }
            StubTimeline.edit(state, n.eid, p.eid(), title, body);
        }
        StubEvents.of(state).setWindow(p.eid(), window.start(), window.end(), allDay, location);
        synchronized (this) {
            if (header != null) headers.put(p.eid(), header);
            else headers.remove(p.eid());
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("EID", p.eid());
        reply.addProperty("type", "message");
        return editedEid == null ? StubServer.Reply.json(201, reply) : StubServer.Reply.empty(204);
    }

    /** The cover image of event [eid] in its JSON [o], when it has one. */
    synchronized void decorate(String eid, JsonObject o) {
        StubUploads.Upload header = headers.get(eid);
        if (header == null) return;
        JsonObject h = new JsonObject();
        h.addProperty("EID", header.eid());
        h.addProperty("type", "file");
        o.add("headerBackground", h);
    }

    /** The file name of the cover image of the network's event titled [title], or null (for tests). */
    public static String coverImageName(StubState state, String networkEid, String title) {
        StubTimeline.Post p = StubTimeline.find(state, networkEid, post -> title.equals(post.title()));
        StubComposeEvents c = of(state);
        synchronized (c) {
            StubUploads.Upload header = c.headers.get(p.eid());
            return header != null ? header.name() : null;
        }
    }

    private static Instant instant(JsonObject o) {
        String time = string(o, "time");
        return LocalDate.parse(string(o, "date")).atTime(time != null ? LocalTime.parse(time) : LocalTime.MIDNIGHT)
            .atZone(ZoneId.of(string(o, "timeZone"))).toInstant();
    }

    private static String string(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
