/*
 * Stand-in replacement of the Vallelix server for local runs and tests: a network's events and polls. They are
 * messages of StubTimeline's store (types "event" and "poll"); this class keeps what only they have (an event's
 * time, place, answers and reminders; a poll's answers and votes) and serves the endpoints the event and poll
 * screens call.
 */
package com.vallelix.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Duration;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class StubEvents {
    private static final Map<StubState, StubEvents> ALL = new WeakHashMap<>();

    /** An RSVP as the app sends and reads it; a member who hasn't answered is "unspecified". */
    private static final List<String> RSVPS = List.of("yes", "no", "maybe", "unspecified");

    static final class Event {
        Instant start;
        Instant end;
        boolean allDay;
        String location;
        boolean canceled;
        final Map<String, String> rsvps = new HashMap<>();
        final Map<String, List<Integer>> reminders = new HashMap<>();
    }

    record Answer(String eid, String title) {}

    static final class Poll {
        final List<Answer> answers = new ArrayList<>();
        /** The answer each user voted for, by user eid. */
        final Map<String, String> votes = new HashMap<>();
        boolean ended;
        boolean locked;
    }

    private final StubState state;
    private final StubTimeline timeline;
    private final Map<String, Event> events = new HashMap<>();
    private final Map<String, Poll> polls = new HashMap<>();
    private int nextAnswer = 1;

    private StubEvents(StubState state) {
        this.state = state;
        this.timeline = StubTimeline.of(state);
    }

    public static StubEvents of(StubState state) {
        synchronized (ALL) {
            return ALL.computeIfAbsent(state, StubEvents::new);
        }
    }

    static void register(StubServer server, StubState state) {
        StubEvents e = of(state);
        server.route("GET", "/api/networks/([^/]+)/events/", true, r -> e.events(r, false));
        server.route("GET", "/api/networks/([^/]+)/events/past/", true, r -> e.events(r, true));
        server.route("POST", "/api/networks/([^/]+)/messages/([^/]+)/rsvp", true, e::rsvp);
        server.route("POST", "/api/networks/([^/]+)/messages/([^/]+)/cancel", true, r -> e.cancel(r, true));
        server.route("POST", "/api/networks/([^/]+)/messages/([^/]+)/reinstate", true, r -> e.cancel(r, false));
        server.route("POST", "/networks/([^/]+)/events/([^/]+)/reminders/", true, e::reminders);
        server.route("GET", "/api/networks/([^/]+)/messages/([^/]+)/audience/", true, e::audience);
        server.route("POST", "/api/networks/([^/]+)/messages/([^/]+)/vote", true, e::vote);
        server.route("DELETE", "/api/networks/([^/]+)/messages/([^/]+)/vote", true, e::unvote);
        server.route("POST", "/api/networks/([^/]+)/messages/([^/]+)/(end|reactivate|lock|unlock)", true, e::pollState);
    }

    /**
     * Margaret's network event: the launch party, tomorrow from 16:00 to 18:00 at the hangar, and a past one (the
     * kick-off, a week ago); her poll on the launch snack, which Ada hasn't voted in yet; Ada's harbour clean-up in
     * three days. The network's menu lists its events.
     */
    static void seed(StubState s, String networkEid) {
        StubMenu.of(s).addFeature(networkEid, "events", "Events", "/events");
        StubEvents e = of(s);
        Instant now = Instant.now().truncatedTo(ChronoUnit.HOURS);
        String margaret = StubState.SEED_COLLEAGUE_EMAIL;
        e.addEvent(networkEid, margaret, "Launch party", "Cake and a look at the first pictures.", "Hangar 2",
            now.plus(Duration.ofDays(1)), now.plus(Duration.ofDays(1)).plus(Duration.ofHours(2)), now.minus(Duration.ofDays(3)));
        e.addEvent(networkEid, margaret, "Kick-off", "The first meeting of the launch team.", "Room 4",
            now.minus(Duration.ofDays(7)), now.minus(Duration.ofDays(7)).plus(Duration.ofHours(1)), now.minus(Duration.ofDays(8)));
        e.addPoll(networkEid, margaret, "Which snack for the launch?", now.minus(Duration.ofDays(4)), "Pancakes", "Fruit");
        e.addEvent(networkEid, StubState.SEED_EMAIL, "Harbour clean-up", "Gloves and bags are provided.", "North pier",
            now.plus(Duration.ofDays(3)), now.plus(Duration.ofDays(3)).plus(Duration.ofHours(3)), now.minus(Duration.ofDays(5)));
    }

    synchronized StubTimeline.Post addEvent(String networkEid, String authorEmail, String title, String body,
                                            String location, Instant start, Instant end, Instant created) {
        StubTimeline.Post p = timeline.add(networkEid, authorEmail, "event", "published", title, body, created, null);
        Event ev = new Event();
        ev.start = start;
        ev.end = end;
        ev.location = location;
        events.put(p.eid(), ev);
        return p;
    }

    synchronized StubTimeline.Post addPoll(String networkEid, String authorEmail, String question, Instant created,
                                           String... answers) {
        StubTimeline.Post p = timeline.add(networkEid, authorEmail, "poll", "published", question, "", created, null);
        Poll poll = new Poll();
        for (String a : answers) poll.answers.add(new Answer("answer-" + nextAnswer++, a));
        polls.put(p.eid(), poll);
        return p;
    }

    /** Sets the time and place of event [eid], as its organiser composed them. */
    synchronized void setWindow(String eid, Instant start, Instant end, boolean allDay, String location) {
        Event ev = events.get(eid);
        ev.start = start;
        ev.end = end;
        ev.allDay = allDay;
        ev.location = location;
    }

    /** The eid of the event or poll titled [title] (for tests and local runs). */
    public synchronized String eid(String title) {
        return java.util.stream.Stream.concat(events.keySet().stream(), polls.keySet().stream())
            .filter(eid -> timeline.posts().stream().anyMatch(p -> p.eid().equals(eid) && title.equals(p.title())))
            .findFirst().orElseThrow(() -> new IllegalArgumentException("no event or poll " + title));
    }

    /** The answer of user [email] to event [title]: yes, no, maybe or unspecified. */
    public synchronized String rsvp(String title, String email) {
        return events.get(eid(title)).rsvps.getOrDefault(state.user(email).eid, "unspecified");
    }

    /** The reminders user [email] set for event [title], in minutes before its start. */
    public synchronized List<Integer> reminders(String title, String email) {
        return events.get(eid(title)).reminders.getOrDefault(state.user(email).eid, List.of());
    }

    /** Gives user [email]'s answer to event [title] (yes, no, maybe), as they do in the app. */
    public synchronized void answer(String title, String email, String rsvp) {
        events.get(eid(title)).rsvps.put(state.user(email).eid, rsvp);
    }

    /** Adds user [email]'s poll [question] with [answers] to network [networkEid]; its eid. */
    public String addPoll(String networkEid, String email, String question, String... answers) {
        return addPoll(networkEid, email, question, Instant.now(), answers).eid();
    }

    /** Adds user [email]'s event [title] at [location] to network [networkEid], from [start] for [length]; its eid. */
    public String addEvent(String networkEid, String email, String title, String location, Instant start, Duration length) {
        return addEvent(networkEid, email, title, "", location, start, start.plus(length), Instant.now()).eid();
    }

    /** The answer user [email] voted for in poll [title], or null. */
    public synchronized String vote(String title, String email) {
        Poll poll = polls.get(eid(title));
        String answer = poll.votes.get(state.user(email).eid);
        return poll.answers.stream().filter(a -> a.eid().equals(answer)).map(Answer::title).findFirst().orElse(null);
    }

    /** Whether poll [title] has ended. */
    public synchronized boolean ended(String title) {
        return polls.get(eid(title)).ended;
    }

    /** Ends or reactivates poll [title], as its author does. */
    public synchronized void setEnded(String title, boolean ended) {
        polls.get(eid(title)).ended = ended;
    }

    /** Cancels or reinstates event [title], as its organiser does. */
    public synchronized void setCanceled(String title, boolean canceled) {
        events.get(eid(title)).canceled = canceled;
    }

    /** The event or poll parts of [o], the JSON of post [p] as [viewer] sees it (StubTimeline.postJson). */
    synchronized void decorate(StubTimeline.Post p, StubState.User viewer, JsonObject o) {
        JsonObject user = o.getAsJsonObject("_user");
        boolean own = p.author().eid.equals(viewer.eid);
        Event ev = events.get(p.eid());
        if (ev != null) {
            JsonObject event = new JsonObject();
            event.add("start", window(ev.start));
            event.add("end", window(ev.end));
            event.addProperty("allDay", ev.allDay);
            event.addProperty("canceled", ev.canceled);
            JsonObject location = new JsonObject();
            location.addProperty("description", ev.location);
            event.add("location", location);
            JsonObject counts = new JsonObject();
            Map<String, String> answers = answers(p, ev);
            for (String rsvp : RSVPS) {
                counts.addProperty(rsvp, answers.values().stream().filter(rsvp::equals).count());
            }
            event.add("responderCounts", counts);
            o.add("event", event);
            user.addProperty("rsvp", answers.getOrDefault(viewer.eid, "unspecified"));
            JsonArray reminders = new JsonArray();
            ev.reminders.getOrDefault(viewer.eid, List.of()).forEach(m -> reminders.add(reminder(m)));
            user.add("reminders", reminders);
            if (own) user.addProperty("permissions", user.get("permissions").getAsString() + (ev.canceled ? ",reinstate" : ",cancel"));
            JsonArray audience = new JsonArray();
            answers.entrySet().stream()
                .sorted(Comparator.comparingInt(a -> RSVPS.indexOf(a.getValue())))
                .forEach(a -> audience.add(audienceJson(p.networkEid(), a.getKey(), a.getValue())));
            o.getAsJsonObject("_embedded").add("rsvpSortedAudience", audience);
            StubComposeEvents.of(state).decorate(p.eid(), o);
        }
        Poll poll = polls.get(p.eid());
        if (poll != null) {
            JsonArray answers = new JsonArray();
            int total = poll.votes.size();
            for (Answer a : poll.answers) {
                long votes = poll.votes.values().stream().filter(a.eid()::equals).count();
                JsonObject answer = new JsonObject();
                answer.addProperty("EID", a.eid());
                answer.addProperty("type", "answer");
                answer.addProperty("title", a.title());
                answer.addProperty("numVotes", votes);
                answer.addProperty("percentageVotes", total == 0 ? 0 : Math.round(100f * votes / total));
                answer.addProperty("hasUserVoted", a.eid().equals(poll.votes.get(viewer.eid)));
                answers.add(answer);
            }
            o.add("answers", answers);
            o.addProperty("numVotes", total);
            o.addProperty("ended", poll.ended);
            o.addProperty("locked", poll.locked);
            user.addProperty("hasVoted", poll.votes.containsKey(viewer.eid));
            String permissions = user.get("permissions").getAsString();
            if (!poll.ended && !poll.locked) permissions += ",vote";
            if (own) permissions += poll.ended ? ",reactivate,lock" : ",end,lock";
            user.addProperty("permissions", permissions);
        }
    }

    /** Every member of the event's network with their answer ("unspecified" when none), by user eid. */
    private Map<String, String> answers(StubTimeline.Post p, Event ev) {
        Map<String, String> answers = new LinkedHashMap<>();
        for (StubState.User u : state.members(p.networkEid())) answers.put(u.eid, ev.rsvps.getOrDefault(u.eid, "unspecified"));
        return answers;
    }

    private JsonObject audienceJson(String networkEid, String userEid, String rsvp) {
        StubState.User u = state.members(networkEid).stream().filter(m -> m.eid.equals(userEid)).findFirst().orElseThrow();
        JsonObject o = state.profileJson(u, state.membership(u.eid, networkEid).profileEid());
        JsonObject meta = new JsonObject();
        meta.addProperty("rsvp", rsvp);
        o.add("_meta", meta);
        return o;
    }

    private static JsonObject window(Instant at) {
        JsonObject o = new JsonObject();
        o.addProperty("timeZone", "UTC");
        o.addProperty("dateTime", at.atZone(ZoneOffset.UTC).toOffsetDateTime().toString());
        return o;
    }

    private static JsonObject reminder(int minutesBefore) {
        JsonObject o = new JsonObject();
        o.addProperty("minutesBefore", minutesBefore);
        return o;
    }

    /**
     * GET networks/{eid}/events/ (upcoming: not yet ended, soonest first) or events/past/ (ended, latest first). A
     * page starts after last_seen_eid; limit is its size.
     */
    private StubServer.Reply events(StubServer.Request r, boolean past) {
        StubState.Network n = state.network(r.eid(1));
        if (n == null || state.membership(r.user.eid, n.eid) == null) return notFound(r.eid(1));
        int limit;
        try {
            limit = Math.max(Integer.parseInt(r.query.getOrDefault("limit", "20")), 1);
        } catch (NumberFormatException e) {
            return StubServer.Reply.error(400, "invalid_limit", "limit is not a number");
        }
        Instant now = Instant.now();
        List<StubTimeline.Post> matching;
        synchronized (this) {
            Comparator<StubTimeline.Post> byStart = Comparator.comparing(p -> events.get(p.eid()).start);
            matching = timeline.posts(n.eid).stream().filter(p -> events.containsKey(p.eid()))
                .filter(p -> events.get(p.eid()).end.isAfter(now) != past)
                .sorted(past ? byStart.reversed() : byStart)
                .toList();
        }
        String lastSeen = r.query.get("last_seen_eid");
        int from = 0;
        for (int i = 0; lastSeen != null && i < matching.size(); i++) {
            if (matching.get(i).eid().equals(lastSeen)) from = i + 1;
        }
        return timeline.page(matching, from, limit, n, r.user, now);
    }

    /** POST networks/{eid}/messages/{eid}/rsvp (form: status): the user's answer to an event that still takes place. */
    private StubServer.Reply rsvp(StubServer.Request r) {
        String status = r.form().get("status");
        if (!RSVPS.contains(status)) return StubServer.Reply.error(400, "invalid_status", "status must be one of " + RSVPS);
        synchronized (this) {
            Event ev = event(r);
            if (ev == null) return notFound(r.eid(2));
            if (ev.canceled) return StubServer.Reply.error(400, "event_canceled", "the event is canceled");
            if (!ev.end.isAfter(Instant.now())) return StubServer.Reply.error(400, "event_past", "the event is over");
            ev.rsvps.put(r.user.eid, status);
        }
        return StubServer.Reply.empty(204);
    }

    /** POST networks/{eid}/messages/{eid}/cancel or reinstate: only the event's author may. */
    private StubServer.Reply cancel(StubServer.Request r, boolean cancel) {
        synchronized (this) {
            Event ev = event(r);
            if (ev == null) return notFound(r.eid(2));
            StubTimeline.Post p = timeline.find(r.eid(1), r.eid(2));
            if (!p.author().eid.equals(r.user.eid)) {
                return StubServer.Reply.error(403, "forbidden", "only the author may cancel or reinstate the event");
            }
            ev.canceled = cancel;
        }
        return StubServer.Reply.empty(204);
    }

    /** POST /networks/{eid}/events/{eid}/reminders/ ({"reminders": [{"minutesBefore": n}]}): replaces the user's. */
    private StubServer.Reply reminders(StubServer.Request r) {
        List<Integer> minutes = new ArrayList<>();
        try {
            JsonParser.parseString(r.body).getAsJsonObject().getAsJsonArray("reminders")
                .forEach(m -> minutes.add(m.getAsJsonObject().get("minutesBefore").getAsInt()));
        } catch (RuntimeException e) {
            return StubServer.Reply.error(400, "invalid_body", "expected {\"reminders\": [{\"minutesBefore\": n}]}");
        }
        if (minutes.stream().anyMatch(m -> m < 0)) return StubServer.Reply.error(400, "invalid_reminder", "minutesBefore < 0");
        JsonArray stored = new JsonArray();
        synchronized (this) {
            Event ev = event(r);
            if (ev == null) return notFound(r.eid(2));
            ev.reminders.put(r.user.eid, minutes);
        }
        minutes.forEach(m -> stored.add(reminder(m)));
        JsonObject o = new JsonObject();
        o.add("reminders", stored);
        return StubServer.Reply.json(200, o);
    }

    /** GET networks/{eid}/messages/{eid}/audience/?rsvp=…: the members who gave that answer (any when absent). */
    private StubServer.Reply audience(StubServer.Request r) {
        String rsvp = r.query.get("rsvp");
        if (rsvp != null && !RSVPS.contains(rsvp)) return StubServer.Reply.error(400, "invalid_rsvp", "rsvp must be one of " + RSVPS);
        JsonArray users = new JsonArray();
        synchronized (this) {
            Event ev = event(r);
            if (ev == null) return notFound(r.eid(2));
            answers(timeline.find(r.eid(1), r.eid(2)), ev).forEach((userEid, answer) -> {
                if (rsvp == null || rsvp.equals(answer)) users.add(audienceJson(r.eid(1), userEid, answer));
            });
        }
        JsonObject embedded = new JsonObject();
        embedded.add("users", users);
        JsonObject pagination = new JsonObject();
        pagination.addProperty("total", users.size());
        JsonObject o = new JsonObject();
        o.add("_embedded", embedded);
        o.add("_pagination", pagination);
        return StubServer.Reply.json(200, o);
    }

    /** POST networks/{eid}/messages/{eid}/vote (form: answer): votes, or changes the user's vote, in an open poll. */
    private StubServer.Reply vote(StubServer.Request r) {
        String answer = r.form().get("answer");
        synchronized (this) {
            Poll poll = poll(r);
            if (poll == null) return notFound(r.eid(2));
            if (poll.ended || poll.locked) return StubServer.Reply.error(400, "poll_closed", "the poll takes no votes");
            if (poll.answers.stream().noneMatch(a -> a.eid().equals(answer))) {
                return StubServer.Reply.error(400, "invalid_answer", "no answer " + answer + " in this poll");
            }
            poll.votes.put(r.user.eid, answer);
        }
        return message(r);
    }

    /** DELETE networks/{eid}/messages/{eid}/vote: takes the user's vote back while the poll is open. */
    private StubServer.Reply unvote(StubServer.Request r) {
        synchronized (this) {
            Poll poll = poll(r);
            if (poll == null) return notFound(r.eid(2));
            if (poll.ended || poll.locked) return StubServer.Reply.error(400, "poll_closed", "the poll takes no votes");
            if (poll.votes.remove(r.user.eid) == null) return StubServer.Reply.error(400, "not_voted", "no vote to retract");
        }
        return message(r);
    }

    /** POST networks/{eid}/messages/{eid}/end, reactivate, lock or unlock: only the poll's author may. */
    private StubServer.Reply pollState(StubServer.Request r) {
        String change = r.eid(3);
        synchronized (this) {
            Poll poll = poll(r);
            if (poll == null) return notFound(r.eid(2));
            if (!timeline.find(r.eid(1), r.eid(2)).author().eid.equals(r.user.eid)) {
                return StubServer.Reply.error(403, "forbidden", "only the author may " + change + " the poll");
            }
            switch (change) {
                case "end" -> poll.ended = true;
                case "reactivate" -> poll.ended = false;
                case "lock" -> poll.locked = true;
                default -> poll.locked = false;
            }
        }
        return message(r);
    }

    private StubServer.Reply message(StubServer.Request r) {
        return StubServer.Reply.json(200, timeline.postJson(timeline.find(r.eid(1), r.eid(2)), state.network(r.eid(1)), r.user, Instant.now()));
    }

    /** The event of the request's message, if the user is a member of its network. */
    private Event event(StubServer.Request r) {
        StubTimeline.Post p = visible(r);
        return p == null ? null : events.get(p.eid());
    }

    private Poll poll(StubServer.Request r) {
        StubTimeline.Post p = visible(r);
        return p == null ? null : polls.get(p.eid());
    }

    private StubTimeline.Post visible(StubServer.Request r) {
        if (state.membership(r.user.eid, r.eid(1)) == null) return null;
        return timeline.find(r.eid(1), r.eid(2));
    }

    private static StubServer.Reply notFound(String eid) {
        return StubServer.Reply.error(404, "not_found", "no " + eid + " for this user");
    }
}
