/*
 * Stand-in replacement of the Vallelix server for local runs and tests: the network timeline. Members' posts
 * (updates, news, polls, events) on a network, kept in memory next to a StubState, and the timeline endpoint the
 * app's Feed tab reads them with.
 */
package com.vallelix.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class StubTimeline {
    /** The timeline of each state: a state has one, made when first asked for. */
    private static final Map<StubState, StubTimeline> TIMELINES = new WeakHashMap<>();

    /** Pages the app asks for without a limit hold this many posts; no page holds more than MAX_LIMIT. */
    private static final int DEFAULT_LIMIT = 10;
    private static final int MAX_LIMIT = 100;

    /**
     * The date parameters as the app sends them (yyyy-MM-dd'T'HH:mm:ss.SSS with a +0000 offset), or as ISO-8601
     * with +00:00 or Z.
     */
    private static final DateTimeFormatter DATE_PARAM = new DateTimeFormatterBuilder()
        .append(DateTimeFormatter.ISO_LOCAL_DATE_TIME)
        .optionalStart().appendOffset("+HH:MM", "Z").optionalEnd()
        .optionalStart().appendOffset("+HHMM", "Z").optionalEnd()
        .toFormatter();

    /**
     * A post on a network's timeline. [bubbled] is its last activity (a comment, a change), when there was any
     * after it was posted: by activity the timeline orders a post by that, else by [created].
     */
    record Post(String eid, String networkEid, StubState.User author, String messageType, String title, String body,
                Instant created, Instant bubbled) {
        Instant activity() {
            return bubbled != null ? bubbled : created;
        }
    }

    private final StubState state;
    private final List<Post> posts = new ArrayList<>();
    private int nextEid = 1;

    private StubTimeline(StubState state) {
        this.state = state;
    }

    /** The state's timeline. */
    public static StubTimeline of(StubState state) {
        synchronized (TIMELINES) {
            return TIMELINES.computeIfAbsent(state, StubTimeline::new);
        }
    }

    /** Adds the timeline's routes to the server working on [state]. */
    static void register(StubServer server, StubState state) {
        StubTimeline timeline = of(state);
        server.route("GET", "/api/networks/([^/]+)/timeline/", true, timeline::timeline);
    }

    /** The seeded timeline: a welcome by Ada, then news and an update by Margaret, newest last. */
    static void seed(StubState s, String networkEid) {
        StubTimeline t = of(s);
        Instant now = Instant.now().truncatedTo(ChronoUnit.SECONDS);
        t.addPost(networkEid, StubState.SEED_EMAIL, "update", null,
            "Welcome to the Harbour timeline! Share what you are working on.", now.minus(Duration.ofHours(3)));
        t.addPost(networkEid, StubState.SEED_COLLEAGUE_EMAIL, "news", "Launch moved to Friday",
            "The release window is now Friday at 10:00. Please read the checklist before then.",
            now.minus(Duration.ofHours(2)));
        t.addPost(networkEid, StubState.SEED_COLLEAGUE_EMAIL, "update", null,
            "Test flight went well, all systems nominal.", now.minus(Duration.ofHours(1)));
    }

    /**
     * Posts on the network's timeline now, as the member with this e-mail address; [messageType] is update, news,
     * poll or event, [title] null for an update. Returns the post's eid.
     */
    public String addPost(String networkEid, String authorEmail, String messageType, String title, String body) {
        return addPost(networkEid, authorEmail, messageType, title, body, Instant.now().truncatedTo(ChronoUnit.SECONDS));
    }

    private synchronized String addPost(String networkEid, String authorEmail, String messageType, String title,
                                        String body, Instant created) {
        StubState.User author = state.user(authorEmail);
        if (author == null) throw new IllegalArgumentException("no user " + authorEmail);
        if (state.network(networkEid) == null) throw new IllegalArgumentException("no network " + networkEid);
        if (state.membership(author.eid, networkEid) == null) {
            throw new IllegalArgumentException(authorEmail + " is no member of " + networkEid);
        }
        String eid = "post-" + nextEid++;
        posts.add(new Post(eid, networkEid, author, messageType, title, body, created, null));
        return eid;
    }

    /** Marks activity on a post now (say, a new comment): by activity it moves to the top of its timeline. */
    public synchronized void bubble(String postEid) {
        for (int i = 0; i < posts.size(); i++) {
            Post p = posts.get(i);
            if (p.eid().equals(postEid)) {
                posts.set(i, new Post(p.eid(), p.networkEid(), p.author(), p.messageType(), p.title(), p.body(),
                    p.created(), Instant.now().truncatedTo(ChronoUnit.SECONDS)));
                return;
            }
        }
        throw new IllegalArgumentException("no post " + postEid);
    }

    /**
     * GET networks/{eid}/timeline/: the network's posts, newest first; by last activity unless bubbling=false.
     * date_before / date_after bound that date (exclusive), type picks one messageType, status (news) only
     * published posts, user one member's posts (by profile eid), group a group's posts (none: this stand-in keeps
     * no groups); limit is the page size.
     */
    private StubServer.Reply timeline(StubServer.Request r) {
        StubState.Network n = state.network(r.eid(1));
        if (n == null || state.membership(r.user.eid, n.eid) == null) {
            return StubServer.Reply.error(404, "not_found", "no network " + r.eid(1) + " for this user");
        }
        Instant before;
        Instant after;
        int limit;
        try {
            before = dateParam(r, "date_before");
            after = dateParam(r, "date_after");
        } catch (DateTimeParseException e) {
            return StubServer.Reply.error(400, "invalid_date", "date_before/date_after is not an ISO-8601 date");
        }
        try {
            limit = Math.min(Math.max(Integer.parseInt(r.query.getOrDefault("limit", String.valueOf(DEFAULT_LIMIT))), 1), MAX_LIMIT);
        } catch (NumberFormatException e) {
            return StubServer.Reply.error(400, "invalid_limit", "limit is not a number");
        }
        boolean bubbling = !"false".equals(r.query.get("bubbling"));
        String type = r.query.get("type");
        String status = r.query.get("status");
        String userProfileEid = r.query.get("user");
        String group = r.query.get("group");

        List<Post> matching;
        synchronized (this) {
            matching = posts.stream()
                .filter(p -> p.networkEid().equals(n.eid))
                .filter(p -> type == null || type.equals(p.messageType()))
                // Posts here are published as soon as they are posted; only news carries a status.
                .filter(p -> status == null || status.equals("published"))
                .filter(p -> userProfileEid == null || userProfileEid.equals(profileEid(p)))
                .filter(p -> group == null)
                .filter(p -> before == null || date(p, bubbling).isBefore(before))
                .filter(p -> after == null || date(p, bubbling).isAfter(after))
                .sorted(Comparator.comparing((Post p) -> date(p, bubbling)).reversed())
                .toList();
        }
        JsonArray messages = new JsonArray();
        matching.stream().limit(limit).forEach(p -> messages.add(postJson(p, n, r.user)));
        JsonObject embedded = new JsonObject();
        embedded.add("messages", messages);
        JsonObject pagination = new JsonObject();
        pagination.addProperty("total", matching.size());
        JsonObject o = new JsonObject();
        o.add("_embedded", embedded);
        o.add("_pagination", pagination);
        return StubServer.Reply.json(200, o);
    }

    private static Instant date(Post p, boolean bubbling) {
        return bubbling ? p.activity() : p.created();
    }

    private static Instant dateParam(StubServer.Request r, String name) {
        String value = r.query.get(name);
        if (value == null || value.isEmpty()) return null;
        // A '+' sent unescaped in the query arrives as a space.
        return OffsetDateTime.parse(value.trim().replace(' ', '+'), DATE_PARAM).toInstant();
    }

    private String profileEid(Post p) {
        StubState.Membership m = state.membership(p.author().eid, p.networkEid());
        return m != null ? m.profileEid() : p.author().eid;
    }

    /** A post as a MessageResponse, with its author (the member's profile) and the network as recipient. */
    private JsonObject postJson(Post p, StubState.Network n, StubState.User viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("EID", p.eid());
        o.addProperty("type", "message");
        o.addProperty("messageType", p.messageType());
        if (p.title() != null) o.addProperty("title", p.title());
        o.addProperty("body", p.body());
        o.addProperty("created", p.created().toString());
        if (p.messageType().equals("news")) {
            o.addProperty("status", "published");
            o.addProperty("publishAt", p.created().toString());
        }
        if (p.bubbled() != null) {
            JsonObject bubble = new JsonObject();
            bubble.addProperty("bubbled", p.bubbled().toString());
            bubble.addProperty("numRecentCommenters", 0);
            o.add("bubble", bubble);
        }
        o.addProperty("commentable", true);
        o.addProperty("reactable", true);
        boolean own = p.author().eid.equals(viewer.eid);
        JsonObject userData = new JsonObject();
        userData.addProperty("read", own);
        userData.addProperty("permissions", own ? "edit,delete,comment,react" : "comment,react");
        o.add("_user", userData);
        JsonObject embedded = new JsonObject();
        embedded.add("author", state.profileJson(p.author(), profileEid(p)));
        embedded.add("attachments", new JsonArray());
        JsonObject recipient = new JsonObject();
        recipient.addProperty("EID", n.eid);
        recipient.addProperty("type", "network");
        recipient.addProperty("name", n.name);
        embedded.add("recipient", recipient);
        o.add("_embedded", embedded);
        return o;
    }
}
