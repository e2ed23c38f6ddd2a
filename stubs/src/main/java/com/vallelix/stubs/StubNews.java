/*
 * Stand-in replacement of the Vallelix server for local runs and tests: a network's news. News items (published,
 * scheduled, drafts) kept in memory next to a StubState, and the messages endpoint the app's News tab lists them
 * with.
 */
package com.vallelix.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class StubNews {
    /** The news of each state: a state has one, made when first asked for. */
    private static final Map<StubState, StubNews> NEWS = new WeakHashMap<>();

    /** Pages the app asks for without a limit hold this many items; no page holds more than MAX_LIMIT. */
    private static final int DEFAULT_LIMIT = 10;
    private static final int MAX_LIMIT = 100;

    private static final List<String> STATUSES = List.of("published", "scheduled", "draft", "duplicated");

    /**
     * A news item in a network. [status] is as stored: a scheduled item counts as published once [publishAt] has
     * come (see status(Instant)); a draft has no [publishAt] unless one is planned.
     */
    record Item(String eid, String networkEid, StubState.User author, String status, String title, String body,
                Instant created, Instant publishAt) {
        String status(Instant now) {
            return status.equals("scheduled") && !publishAt.isAfter(now) ? "published" : status;
        }
    }

    private final StubState state;
    private final List<Item> items = new ArrayList<>();
    private int nextEid = 1;

    private StubNews(StubState state) {
        this.state = state;
    }

    /** The state's news. */
    public static StubNews of(StubState state) {
        synchronized (NEWS) {
            return NEWS.computeIfAbsent(state, StubNews::new);
        }
    }

    /** Adds the news routes to the server working on [state]. */
    static void register(StubServer server, StubState state) {
        StubNews news = of(state);
        server.route("GET", "/api/networks/([^/]+)/messages/", true, news::messages);
    }

    /**
     * The seeded news: Margaret's and Ada's published items, Ada's draft and her item scheduled for tomorrow, and a
     * draft of Margaret's that only she sees.
     */
    static void seed(StubState s, String networkEid) {
        StubNews n = of(s);
        Instant now = Instant.now().truncatedTo(ChronoUnit.SECONDS);
        n.add(networkEid, StubState.SEED_COLLEAGUE_EMAIL, "published", "Harbour hours over the holidays",
            "The harbour office closes at 15:00 from 24 December to 1 January.", now.minus(Duration.ofDays(2)), null);
        n.add(networkEid, StubState.SEED_EMAIL, "published", "New safety briefing for everyone",
            "Please read the updated safety briefing before your next shift.", now.minus(Duration.ofHours(5)), null);
        n.add(networkEid, StubState.SEED_EMAIL, "draft", "Plans for the first quarter",
            "Three goals for the first quarter: ...", now.minus(Duration.ofHours(1)), null);
        n.add(networkEid, StubState.SEED_EMAIL, "scheduled", "The year in review",
            "A look back at what we did together this year.", now.minus(Duration.ofMinutes(30)), now.plus(Duration.ofDays(1)));
        n.add(networkEid, StubState.SEED_COLLEAGUE_EMAIL, "draft", "Notes for the launch",
            "Checklist, people, times.", now.minus(Duration.ofMinutes(10)), null);
    }

    /**
     * Adds a news item written now by the member with this e-mail address, in [status] published or draft (a
     * published item is published now). Returns its eid.
     */
    public String addNews(String networkEid, String authorEmail, String status, String title, String body) {
        if (!status.equals("published") && !status.equals("draft")) {
            throw new IllegalArgumentException("status must be published or draft, not " + status);
        }
        return add(networkEid, authorEmail, status, title, body, Instant.now().truncatedTo(ChronoUnit.SECONDS), null);
    }

    /** Adds a news item written now by the member with this e-mail address, to be published at [publishAt]. */
    public String scheduleNews(String networkEid, String authorEmail, String title, String body, Instant publishAt) {
        return add(networkEid, authorEmail, "scheduled", title, body, Instant.now().truncatedTo(ChronoUnit.SECONDS),
            publishAt.truncatedTo(ChronoUnit.SECONDS));
    }

    private synchronized String add(String networkEid, String authorEmail, String status, String title, String body,
                                    Instant created, Instant publishAt) {
        StubState.User author = state.user(authorEmail);
        if (author == null) throw new IllegalArgumentException("no user " + authorEmail);
        if (state.network(networkEid) == null) throw new IllegalArgumentException("no network " + networkEid);
        if (state.membership(author.eid, networkEid) == null) {
            throw new IllegalArgumentException(authorEmail + " is no member of " + networkEid);
        }
        Instant publish = publishAt != null ? publishAt : status.equals("published") ? created : null;
        String eid = "news-" + nextEid++;
        items.add(new Item(eid, networkEid, author, status, title, body, created, publish));
        return eid;
    }

    /**
     * GET networks/{eid}/messages/?type=news: the network's news items the user may see, newest written first.
     * status picks one state (published, scheduled, draft, duplicated; empty or absent: any); published items are
     * everyone's, the others only their author's. date_before bounds the creation date (exclusive), offset and limit
     * pick the page. This stand-in keeps no other messages: another type is refused.
     */
    private StubServer.Reply messages(StubServer.Request r) {
        StubState.Network n = state.network(r.eid(1));
        if (n == null || state.membership(r.user.eid, n.eid) == null) {
            return StubServer.Reply.error(404, "not_found", "no network " + r.eid(1) + " for this user");
        }
        if (!"news".equals(r.query.get("type"))) {
            return StubServer.Reply.error(400, "unsupported_type", "this stand-in serves only type=news messages");
        }
        String status = r.query.getOrDefault("status", "");
        if (!status.isEmpty() && !STATUSES.contains(status)) {
            return StubServer.Reply.error(400, "invalid_status", "status must be one of " + STATUSES);
        }
        Instant before;
        try {
            String value = r.query.get("date_before");
            // A '+' sent unescaped in the query arrives as a space.
            before = value == null || value.isEmpty() ? null : OffsetDateTime.parse(value.trim().replace(' ', '+')).toInstant();
        } catch (DateTimeParseException e) {
            return StubServer.Reply.error(400, "invalid_date", "date_before is not an ISO-8601 date");
        }
        int offset;
        int limit;
        try {
            offset = Math.max(Integer.parseInt(r.query.getOrDefault("offset", "0")), 0);
            limit = Math.min(Math.max(Integer.parseInt(r.query.getOrDefault("limit", String.valueOf(DEFAULT_LIMIT))), 1), MAX_LIMIT);
        } catch (NumberFormatException e) {
            return StubServer.Reply.error(400, "invalid_page", "offset and limit must be numbers");
        }
        Instant now = Instant.now();
        List<Item> matching;
        synchronized (this) {
            matching = items.stream()
                .filter(i -> i.networkEid().equals(n.eid))
                .filter(i -> i.status(now).equals("published") || i.author().eid.equals(r.user.eid))
                .filter(i -> status.isEmpty() || status.equals(i.status(now)))
                .filter(i -> before == null || i.created().isBefore(before))
                .sorted(Comparator.comparing(Item::created).reversed())
                .toList();
        }
        JsonArray messages = new JsonArray();
        matching.stream().skip(offset).limit(limit).forEach(i -> messages.add(itemJson(i, n, r.user, now)));
        JsonObject embedded = new JsonObject();
        embedded.add("messages", messages);
        JsonObject pagination = new JsonObject();
        pagination.addProperty("total", matching.size());
        JsonObject o = new JsonObject();
        o.add("_embedded", embedded);
        o.add("_pagination", pagination);
        return StubServer.Reply.json(200, o);
    }

    /** A news item as a MessageResponse, with its author (the member's profile) and the network as recipient. */
    private JsonObject itemJson(Item i, StubState.Network n, StubState.User viewer, Instant now) {
        JsonObject o = new JsonObject();
        o.addProperty("EID", i.eid());
        o.addProperty("type", "message");
        o.addProperty("messageType", "news");
        o.addProperty("title", i.title());
        o.addProperty("body", i.body());
        o.addProperty("created", i.created().toString());
        o.addProperty("status", i.status(now));
        if (i.publishAt() != null) o.addProperty("publishAt", i.publishAt().toString());
        o.addProperty("commentable", true);
        o.addProperty("reactable", true);
        boolean own = i.author().eid.equals(viewer.eid);
        JsonObject userData = new JsonObject();
        userData.addProperty("read", own);
        userData.addProperty("permissions", own ? "edit,delete,comment,react" : "comment,react");
        o.add("_user", userData);
        JsonObject embedded = new JsonObject();
        StubState.Membership m = state.membership(i.author().eid, i.networkEid());
        embedded.add("author", state.profileJson(i.author(), m != null ? m.profileEid() : i.author().eid));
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
