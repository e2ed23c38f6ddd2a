/*
 * Stand-in replacement of the Vallelix server for local runs and tests: a network's messages. Members' posts
 * (updates, news: published, scheduled, drafts) kept in memory next to a StubState, and the endpoints the app's
 * Feed tab (the timeline) and News tab (messages of type news) read them with.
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
import java.util.Locale;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.function.Function;
import java.util.function.Predicate;

public final class StubTimeline {
    /** The messages of each state: a state has one store, made when first asked for. */
    private static final Map<StubState, StubTimeline> TIMELINES = new WeakHashMap<>();

    /** Pages the app asks for without a limit hold this many posts; no page holds more than MAX_LIMIT. */
    private static final int DEFAULT_LIMIT = 10;
    private static final int MAX_LIMIT = 100;

    private static final List<String> STATUSES = List.of("published", "scheduled", "draft", "duplicated");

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
     * A post on a network. [status] is as stored: a scheduled post counts as published once [publishAt] has come
     * (see status(Instant)); only news can be anything but published.
     */
    record Post(String eid, String networkEid, StubState.User author, String messageType, String status, String title,
                String body, Instant created, Instant publishAt) {
        String status(Instant now) {
            return status.equals("scheduled") && !publishAt.isAfter(now) ? "published" : status;
        }
    }

    private final StubState state;
    private final List<Post> posts = new ArrayList<>();
    /** Pinned posts: the post's eid to the user who pinned it. */
    private final Map<String, StubState.User> pinners = new HashMap<>();
    /** Posts with activity after they were written (a new comment): the post's eid to the last one. */
    private final Map<String, Instant> bubbled = new HashMap<>();
    /** "userEid/postEid" of every post a user marked read. */
    private final Set<String> reads = new HashSet<>();
    private int nextEid = 1;
    private StubEmitter emitter;

    private StubTimeline(StubState state) {
        this.state = state;
    }

    static StubTimeline of(StubState state) {
        synchronized (TIMELINES) {
            return TIMELINES.computeIfAbsent(state, StubTimeline::new);
        }
    }

    /** Adds the routes to the server working on [state]; live changes go out on [emitter]. */
    static void register(StubServer server, StubState state, StubEmitter emitter) {
        StubTimeline timeline = of(state);
        timeline.emitter = emitter;
        server.route("GET", "/api/networks/([^/]+)/timeline/", true, timeline::timeline);
        server.route("GET", "/api/networks/([^/]+)/messages/", true, timeline::messages);
        server.route("GET", "/api/networks/([^/]+)/messages/([^/]+)/", true, timeline::message);
        server.route("POST", "/api/networks/([^/]+)/messages/([^/]+)/(read|markread)", true, timeline::read);
    }

    /**
     * The seeded messages: updates and published news by Ada and Margaret, Ada's draft and her news scheduled for
     * tomorrow, and a draft of Margaret's that only she sees.
     */
    static void seed(StubState s, String networkEid) {
        StubTimeline t = of(s);
        Instant now = Instant.now().truncatedTo(ChronoUnit.SECONDS);
        String ada = StubState.SEED_EMAIL;
        String margaret = StubState.SEED_COLLEAGUE_EMAIL;
        t.add(networkEid, margaret, "news", "published", "Harbour hours over the holidays",
            "The harbour office closes at 15:00 from 24 December to 1 January.", now.minus(Duration.ofDays(2)), null);
        t.add(networkEid, ada, "news", "published", "New safety briefing for everyone",
            "Please read the updated safety briefing before your next shift.", now.minus(Duration.ofHours(5)), null);
        t.add(networkEid, ada, "update", "published", null,
            "Welcome to the Harbour timeline! Share what you are working on.", now.minus(Duration.ofHours(3)), null);
        t.add(networkEid, margaret, "news", "published", "Launch moved to Friday",
            "The release window is now Friday at 10:00. Please read the checklist before then.",
            now.minus(Duration.ofHours(2)), null);
        t.add(networkEid, margaret, "update", "published", null,
            "Test flight went well, all systems nominal.", now.minus(Duration.ofHours(1)), null);
        t.add(networkEid, ada, "news", "draft", "Plans for the first quarter",
            "Three goals for the first quarter: ...", now.minus(Duration.ofMinutes(50)), null);
        t.add(networkEid, ada, "news", "scheduled", "The year in review",
            "A look back at what we did together this year.", now.minus(Duration.ofMinutes(30)), now.plus(Duration.ofDays(1)));
        t.add(networkEid, margaret, "news", "draft", "Notes for the launch",
            "Checklist, people, times.", now.minus(Duration.ofMinutes(10)), null);
        t.pinners.put(t.eidOf("Harbour hours over the holidays"), s.user(margaret));
        t.bubbled.put(t.eidOf("New safety briefing for everyone"), now.minus(Duration.ofMinutes(5)));
    }

    private synchronized String eidOf(String title) {
        return posts.stream().filter(p -> title.equals(p.title())).findFirst().orElseThrow().eid();
    }

    /** Publishes an update or news item by the user with [authorEmail] now; returns its eid. */
    public static String post(StubState state, String networkEid, String authorEmail, String messageType, String title, String body) {
        StubTimeline t = of(state);
        synchronized (t) {
            t.add(networkEid, authorEmail, messageType, "published", title, body, Instant.now(), null);
            return t.posts.get(t.posts.size() - 1).eid();
        }
    }

    /** Changes the text of the post [eid]; the network's timeline channel tells its followers. */
    public static void edit(StubState state, String networkEid, String eid, String body) {
        edit(state, networkEid, eid, null, body);
    }

    /** Changes the title (when not null) and text of the post [eid]; the network's timeline channel tells it. */
    static void edit(StubState state, String networkEid, String eid, String title, String body) {
        StubTimeline t = of(state);
        synchronized (t) {
            Post p = t.find(networkEid, eid);
            if (p == null) throw new IllegalArgumentException("no post " + eid);
            StubDetails.of(state).edited(p);
            t.posts.set(t.posts.indexOf(p), new Post(p.eid(), p.networkEid(), p.author(), p.messageType(), p.status(),
                title != null ? title : p.title(), body, p.created(), p.publishAt()));
        }
        JsonObject event = new JsonObject();
        event.addProperty("event", "update");
        event.addProperty("message", eid);
        if (t.emitter != null) t.emitter.publish("timeline:" + networkEid, event);
    }

    /** Whether the user with [email] follows the network's timeline channel. */
    public static boolean followed(StubState state, String email, String networkEid) {
        StubTimeline t = of(state);
        return t.emitter != null && t.emitter.isSubscribed(state.user(email), "timeline:" + networkEid);
    }

    /** When the post was last active: its last comment, else its writing. */
    private synchronized Instant lastActivity(Post p) {
        return bubbled.getOrDefault(p.eid(), p.created());
    }

    synchronized Post add(String networkEid, String authorEmail, String messageType, String status, String title,
                                  String body, Instant created, Instant publishAt) {
        StubState.User author = state.user(authorEmail);
        if (author == null) throw new IllegalArgumentException("no user " + authorEmail);
        if (state.network(networkEid) == null) throw new IllegalArgumentException("no network " + networkEid);
        if (state.membership(author.eid, networkEid) == null) {
            throw new IllegalArgumentException(authorEmail + " is no member of " + networkEid);
        }
        Instant publish = publishAt != null ? publishAt : status.equals("published") ? created : null;
        Post p = new Post("post-" + nextEid++, networkEid, author, messageType, status, title, body, created, publish);
        posts.add(p);
        return p;
    }

    /** The post [eid] of the network, or null. */
    synchronized Post find(String networkEid, String eid) {
        return posts.stream().filter(p -> p.eid().equals(eid) && p.networkEid().equals(networkEid)).findFirst().orElse(null);
    }

    synchronized List<Post> posts(String networkEid) {
        return posts.stream().filter(p -> p.networkEid().equals(networkEid)).toList();
    }

    synchronized List<Post> posts() {
        return List.copyOf(posts);
    }

    /** GET networks/{eid}/messages/{eid}/: one message the user may see (a published one, or their own). */
    private StubServer.Reply message(StubServer.Request r) {
        StubState.Network n = memberNetwork(r);
        Post p = n == null ? null : find(n.eid, r.eid(2));
        if (p == null && n != null && StubTasks.of(state).has(n.eid, r.eid(2))) return StubTasks.of(state).message(r);
        if (p == null && n != null) return StubInteractions.of(state).comment(r);
        Instant now = Instant.now();
        if (p == null || StubInteractions.of(state).isDeleted(p.eid())
            || !(p.status(now).equals("published") || p.author().eid.equals(r.user.eid))) {
            return StubServer.Reply.error(404, "not_found", "no message " + r.eid(2) + " for this user");
        }
        return StubServer.Reply.json(200, postJson(p, n, r.user, now));
    }

    /** POST networks/{eid}/messages/{eid}/read (or markread): the user has read the message. */
    private StubServer.Reply read(StubServer.Request r) {
        StubState.Network n = memberNetwork(r);
        Post p = n == null ? null : find(n.eid, r.eid(2));
        if (p == null && n != null) return StubInteractions.of(state).comment(r);
        if (p == null) return StubServer.Reply.error(404, "not_found", "no message " + r.eid(2) + " for this user");
        synchronized (this) {
            reads.add(r.user.eid + "/" + p.eid());
        }
        return StubServer.Reply.empty(204);
    }

    /** The user with [email] has read [postEid] (for tests). */
    public static void read(StubState state, String email, String postEid) {
        StubTimeline t = of(state);
        synchronized (t) {
            t.reads.add(state.user(email).eid + "/" + postEid);
        }
    }

    /** The eids of the users who read [postEid]. */
    synchronized Set<String> readers(String postEid) {
        Set<String> users = new HashSet<>();
        reads.stream().filter(r -> r.endsWith("/" + postEid)).forEach(r -> users.add(r.substring(0, r.indexOf('/'))));
        return users;
    }

    /**
     * GET networks/{eid}/timeline/: the network's published posts, the last active first (bubbling=false: the last
     * written first). date_before / date_after bound that date (exclusive), type picks one messageType, status (news) one state, user one member's posts (by
     * profile eid), group a group's posts (none: this stand-in keeps no groups); limit is the page size.
     */
    private StubServer.Reply timeline(StubServer.Request r) {
        StubState.Network n = memberNetwork(r);
        if (n == null) return noNetwork(r);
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
            limit = limit(r);
        } catch (NumberFormatException e) {
            return StubServer.Reply.error(400, "invalid_limit", "limit is not a number");
        }
        String type = r.query.get("type");
        String status = r.query.get("status");
        String userProfileEid = r.query.get("user");
        String group = r.query.get("group");
        // By default posts bubble up by their last activity; bubbling=false orders them by writing only.
        Function<Post, Instant> date = "false".equals(r.query.get("bubbling")) ? Post::created : this::lastActivity;
        Instant now = Instant.now();
        List<Post> matching = matching(n, p -> p.status(now).equals("published")
            && (type == null || type.equals(p.messageType()))
            && (status == null || status.equals(p.status(now)))
            && (userProfileEid == null || userProfileEid.equals(profileEid(p)))
            && group == null
            && (before == null || date.apply(p).isBefore(before))
            && (after == null || date.apply(p).isAfter(after)), date);
        return page(matching, 0, limit, n, r.user, now);
    }

    /**
     * GET networks/{eid}/messages/?type=news: the network's news the user may see, newest written first. status
     * picks one state (published, scheduled, draft, duplicated; empty or absent: any); published news is
     * everyone's, the others only their author's. date_before bounds the creation date (exclusive), offset and
     * limit pick the page. pinned=true lists the posts pinned on the timeline instead. Other types are refused: the
     * app lists only news this way.
     */
    private StubServer.Reply messages(StubServer.Request r) {
        StubState.Network n = memberNetwork(r);
        if (n == null) return noNetwork(r);
        if (r.query.containsKey("parent")) return StubInteractions.of(state).comments(r);
        if (r.query.containsKey("parent_folder")) return StubFiles.of(state).folder(r);
        if ("true".equals(r.query.get("pinned"))) {
            // The posts pinned on the network's timeline (group: a group's, none here), the last written first.
            String group = r.query.get("group");
            Instant now = Instant.now();
            return page(matching(n, p -> group == null && pinned(p) && p.status(now).equals("published"), Post::created),
                0, limit(r), n, r.user, now);
        }
        if (!"news".equals(r.query.get("type"))) {
            return StubServer.Reply.error(400, "unsupported_type", "this stand-in lists only type=news messages");
        }
        String status = r.query.getOrDefault("status", "");
        if (!status.isEmpty() && !STATUSES.contains(status)) {
            return StubServer.Reply.error(400, "invalid_status", "status must be one of " + STATUSES);
        }
        Instant before;
        try {
            before = dateParam(r, "date_before");
        } catch (DateTimeParseException e) {
            return StubServer.Reply.error(400, "invalid_date", "date_before is not an ISO-8601 date");
        }
        int offset;
        int limit;
        try {
            offset = Math.max(Integer.parseInt(r.query.getOrDefault("offset", "0")), 0);
            limit = limit(r);
        } catch (NumberFormatException e) {
            return StubServer.Reply.error(400, "invalid_page", "offset and limit must be numbers");
        }
        Instant now = Instant.now();
        List<Post> matching = matching(n, p -> p.messageType().equals("news")
            && (p.status(now).equals("published") || p.author().eid.equals(r.user.eid))
            && (status.isEmpty() || status.equals(p.status(now)))
            && (before == null || p.created().isBefore(before)), Post::created);
        return page(matching, offset, limit, n, r.user, now);
    }

    /** The first post of the network that [filter] accepts, deleted or not; null when there is none. */
    static Post find(StubState state, String networkEid, Predicate<Post> filter) {
        StubTimeline t = of(state);
        synchronized (t) {
            return t.posts.stream().filter(p -> p.networkEid().equals(networkEid)).filter(filter).findFirst().orElse(null);
        }
    }

    private StubState.Network memberNetwork(StubServer.Request r) {
        StubState.Network n = state.network(r.eid(1));
        return n == null || state.membership(r.user.eid, n.eid) == null ? null : n;
    }

    private static StubServer.Reply noNetwork(StubServer.Request r) {
        return StubServer.Reply.error(404, "not_found", "no network " + r.eid(1) + " for this user");
    }

    private static int limit(StubServer.Request r) {
        return Math.min(Math.max(Integer.parseInt(r.query.getOrDefault("limit", String.valueOf(DEFAULT_LIMIT))), 1), MAX_LIMIT);
    }

    private synchronized List<Post> matching(StubState.Network n, Predicate<Post> filter, Function<Post, Instant> date) {
        StubInteractions interactions = StubInteractions.of(state);
        return posts.stream().filter(p -> p.networkEid().equals(n.eid) && !interactions.isDeleted(p.eid())).filter(filter)
            .sorted(Comparator.comparing(date).reversed()).toList();
    }

    private synchronized boolean pinned(Post p) {
        return pinners.containsKey(p.eid());
    }

    StubServer.Reply page(List<Post> matching, int offset, int limit, StubState.Network n, StubState.User viewer,
                                  Instant now) {
        JsonArray messages = new JsonArray();
        matching.stream().skip(offset).limit(limit).forEach(p -> messages.add(postJson(p, n, viewer, now)));
        JsonObject embedded = new JsonObject();
        embedded.add("messages", messages);
        JsonObject pagination = new JsonObject();
        pagination.addProperty("total", matching.size());
        JsonObject o = new JsonObject();
        o.add("_embedded", embedded);
        o.add("_pagination", pagination);
        return StubServer.Reply.json(200, o);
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
    JsonObject postJson(Post p, StubState.Network n, StubState.User viewer, Instant now) {
        JsonObject o = new JsonObject();
        o.addProperty("EID", p.eid());
        o.addProperty("type", "message");
        o.addProperty("messageType", p.messageType());
        if (p.title() != null) o.addProperty("title", p.title());
        o.addProperty("body", p.body());
        o.addProperty("created", p.created().toString());
        if (p.messageType().equals("news")) {
            o.addProperty("status", p.status(now));
            if (p.publishAt() != null) o.addProperty("publishAt", p.publishAt().toString());
        }
        o.addProperty("commentable", true);
        o.addProperty("reactable", true);
        boolean own = p.author().eid.equals(viewer.eid);
        JsonObject userData = new JsonObject();
        synchronized (this) {
            userData.addProperty("read", own || reads.contains(viewer.eid + "/" + p.eid()));
        }
        userData.addProperty("permissions", own ? "edit,delete,comment,react" : "comment,react");
        o.add("_user", userData);
        StubInteractions.of(state).decorate(o, p.eid(), own, viewer);
        StubComposeText.of(state).decorate(p.eid(), p.body(), o);
        JsonObject embedded = new JsonObject();
        embedded.add("author", state.profileJson(p.author(), profileEid(p)));
        embedded.add("attachments", new JsonArray());
        StubUploads.of(state).embed(p.eid(), embedded);
        JsonObject recipient = StubCompose.of(state).recipientJson(p, n);
        embedded.add("recipient", recipient);
        JsonArray recipients = new JsonArray();
        recipients.add(recipient);
        embedded.add("recipients", recipients);
        StubState.User pinner;
        Instant activity;
        synchronized (this) {
            pinner = pinners.get(p.eid());
            activity = bubbled.get(p.eid());
        }
        if (pinner != null) {
            o.add("pinned", new JsonObject());
            StubState.Membership m = state.membership(pinner.eid, p.networkEid());
            embedded.add("pinner", state.profileJson(pinner, m != null ? m.profileEid() : pinner.eid));
        }
        if (activity != null) {
            JsonObject bubble = new JsonObject();
            bubble.addProperty("bubbled", activity.toString());
            bubble.addProperty("numRecentCommenters", 1);
            bubble.addProperty("reason", "new_comment");
            o.add("bubble", bubble);
        }
        o.add("_embedded", embedded);
        StubEvents.of(state).decorate(p, viewer, o);
        StubDetails.of(state).decorate(p, viewer, o);
        StubComposeNews.of(state).decorate(p.eid(), o);
        return o;
    }

    /** The published posts of [networkEid] of [messageType] whose title or text holds [q] (lower case), the newest first, for StubSearch. */
    synchronized List<JsonObject> found(String networkEid, String messageType, String q, StubState.User viewer) {
        Instant now = Instant.now();
        StubState.Network n = state.network(networkEid);
        return posts.stream()
            .filter(p -> p.networkEid().equals(networkEid) && p.messageType().equals(messageType) && p.status(now).equals("published"))
            .filter(p -> (p.title() != null && p.title().toLowerCase(Locale.ROOT).contains(q)) || p.body().toLowerCase(Locale.ROOT).contains(q))
            .sorted(Comparator.comparing(Post::created).reversed())
            .map(p -> postJson(p, n, viewer, now))
            .toList();
    }
}
