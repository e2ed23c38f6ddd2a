/*
 * Stand-in replacement of the Vallelix server for local runs and tests: what a member does on a post's own screen.
 * Reactions given and taken back, news items to acknowledge with who acknowledged them, and who read a news item,
 * kept in memory next to StubTimeline's posts (reads) and StubInteractions' reactions.
 */
package com.vallelix.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class StubDetails {
    private static final Map<StubState, StubDetails> ALL = new WeakHashMap<>();
    private static final List<String> REACTIONS = List.of("LIKE", "LOVE", "CELEBRATE", "LAUGH", "SURPRISED", "SAD");

    private final StubState state;
    /** Eids of the news items their readers are asked to acknowledge. */
    private final Set<String> acknowledgeable = new HashSet<>();
    /** "userEid/postEid" of every acknowledgement. */
    private final Set<String> acknowledgements = new HashSet<>();

    /** A post's text before an edit, and when it was replaced. */
    record Version(StubTimeline.Post post, Instant replaced) {}

    /** Each edited post's earlier versions, oldest first. */
    private final Map<String, List<Version>> versions = new HashMap<>();

    private StubDetails(StubState state) {
        this.state = state;
    }

    public static StubDetails of(StubState state) {
        synchronized (ALL) {
            return ALL.computeIfAbsent(state, StubDetails::new);
        }
    }

    static void register(StubServer server, StubState state) {
        StubDetails d = of(state);
        server.route("POST", "/api/networks/([^/]+)/messages/([^/]+)/(like|unlike)", true, d::react);
        server.route("POST", "/api/networks/([^/]+)/messages/([^/]+)/markacknowledged", true, d::acknowledge);
        server.route("GET", "/api/networks/([^/]+)/messages/([^/]+)/(readers|acknowledgers)/", true, d::users);
        server.route("GET", "/api/networks/([^/]+)/messages/([^/]+)/history", true, d::history);
    }

    /** Margaret's news "Launch moved to Friday" asks its readers to acknowledge it. */
    static void seed(StubState s, String networkEid) {
        of(s).acknowledgeable.add(StubInteractions.postEid(s, networkEid, "The release window"));
    }

    /** Whether news item [postEid] asks its readers to acknowledge it. */
    public synchronized void setAcknowledgeable(String postEid, boolean asks) {
        if (asks) acknowledgeable.add(postEid);
        else acknowledgeable.remove(postEid);
    }

    /** The user with [email] acknowledges [postEid] (for tests). */
    public synchronized void acknowledge(String email, String postEid) {
        acknowledgements.add(state.user(email).eid + "/" + postEid);
    }

    /** The users who acknowledged [postEid], by e-mail address (for tests). */
    public synchronized Set<String> acknowledgedBy(String postEid) {
        Set<String> emails = new HashSet<>();
        acknowledgements.stream().filter(a -> a.endsWith("/" + postEid))
            .forEach(a -> emails.add(state.userByEid(a.substring(0, a.indexOf('/'))).email));
        return emails;
    }

    private StubTimeline.Post post(StubServer.Request r) {
        StubState.Network n = state.network(r.eid(1));
        if (n == null || state.membership(r.user.eid, n.eid) == null) return null;
        return StubTimeline.find(state, n.eid, p -> p.eid().equals(r.eid(2)));
    }

    /** POST networks/{eid}/messages/{eid}/like (form field reactionType, LIKE when absent) or unlike. */
    private StubServer.Reply react(StubServer.Request r) {
        StubTimeline.Post p = post(r);
        if (p == null) return StubServer.Reply.error(404, "not_found", "no message " + r.eid(2));
        StubInteractions interactions = StubInteractions.of(state);
        if (r.eid(3).equals("unlike")) {
            interactions.unreact(p.eid(), r.user.eid);
            return StubServer.Reply.empty(204);
        }
        String type = r.form().getOrDefault("reactionType", "LIKE").toUpperCase();
        if (!REACTIONS.contains(type)) return StubServer.Reply.error(400, "invalid_reaction", "no reaction " + type);
        if (!interactions.isReactable(p.eid())) return StubServer.Reply.error(403, "forbidden", "reactions are off");
        interactions.react(p.eid(), r.user.email, type);
        return StubServer.Reply.empty(204);
    }

    /** POST networks/{eid}/messages/{eid}/markacknowledged: a news item asked to be acknowledged, once read. */
    private synchronized StubServer.Reply acknowledge(StubServer.Request r) {
        StubTimeline.Post p = post(r);
        if (p == null) return StubServer.Reply.error(404, "not_found", "no message " + r.eid(2));
        if (!acknowledgeable.contains(p.eid())) {
            return StubServer.Reply.error(400, "not_acknowledgeable", "this news item asks for no acknowledgement");
        }
        acknowledgements.add(r.user.eid + "/" + p.eid());
        return StubServer.Reply.empty(204);
    }

    /** GET networks/{eid}/messages/{eid}/readers/ or acknowledgers/: for the news item's author only. */
    private StubServer.Reply users(StubServer.Request r) {
        StubTimeline.Post p = post(r);
        if (p == null) return StubServer.Reply.error(404, "not_found", "no message " + r.eid(2));
        if (!p.author().eid.equals(r.user.eid)) return StubServer.Reply.error(403, "forbidden", "only the author sees them");
        Set<String> eids = r.eid(3).equals("readers") ? StubTimeline.of(state).readers(p.eid()) : acknowledgers(p.eid());
        List<StubState.User> users = eids.stream().map(state::userByEid).sorted(Comparator.comparing(StubState.User::fullName)).toList();
        int offset = Math.max(Integer.parseInt(r.query.getOrDefault("offset", "0")), 0);
        int limit = Math.max(Integer.parseInt(r.query.getOrDefault("limit", "30")), 1);
        JsonArray array = new JsonArray();
        users.stream().skip(offset).limit(limit).forEach(u -> {
            StubState.Membership m = state.membership(u.eid, r.eid(1));
            array.add(state.profileJson(u, m != null ? m.profileEid() : u.eid));
        });
        JsonObject embedded = new JsonObject();
        embedded.add("users", array);
        JsonObject pagination = new JsonObject();
        pagination.addProperty("total", users.size());
        JsonObject o = new JsonObject();
        o.add("_embedded", embedded);
        o.add("_pagination", pagination);
        return StubServer.Reply.json(200, o);
    }

    private synchronized Set<String> acknowledgers(String postEid) {
        Set<String> eids = new HashSet<>();
        acknowledgements.stream().filter(a -> a.endsWith("/" + postEid)).forEach(a -> eids.add(a.substring(0, a.indexOf('/'))));
        return eids;
    }

    /** [before] was replaced by an edit now. */
    synchronized void edited(StubTimeline.Post before) {
        versions.computeIfAbsent(before.eid(), k -> new ArrayList<>()).add(new Version(before, Instant.now()));
    }

    /** GET networks/{eid}/messages/{eid}/history: the post's versions, the current one first, each with its edit time. */
    private StubServer.Reply history(StubServer.Request r) {
        StubTimeline.Post p = post(r);
        if (p == null) return StubServer.Reply.error(404, "not_found", "no message " + r.eid(2));
        List<Version> earlier;
        synchronized (this) {
            earlier = new ArrayList<>(versions.getOrDefault(p.eid(), List.of()));
        }
        StubTimeline timeline = StubTimeline.of(state);
        StubState.Network n = state.network(r.eid(1));
        Instant now = Instant.now();
        JsonArray messages = new JsonArray();
        for (int i = earlier.size(); i >= 0; i--) {
            JsonObject o = timeline.postJson(i == earlier.size() ? p : earlier.get(i).post(), n, r.user, now);
            if (i > 0) o.addProperty("lastEdited", earlier.get(i - 1).replaced().toString());
            else o.remove("lastEdited");
            messages.add(o);
        }
        JsonObject embedded = new JsonObject();
        embedded.add("messages", messages);
        JsonObject o = new JsonObject();
        o.add("_embedded", embedded);
        return StubServer.Reply.json(200, o);
    }

    /** When the post was last edited, and a news item's readers and acknowledgements on [o]; its author may see who they are. */
    void decorate(StubTimeline.Post p, StubState.User viewer, JsonObject o) {
        synchronized (this) {
            List<Version> earlier = versions.get(p.eid());
            if (earlier != null) o.addProperty("lastEdited", earlier.get(earlier.size() - 1).replaced().toString());
        }
        if (!p.messageType().equals("news")) return;
        boolean asks;
        synchronized (this) {
            asks = acknowledgeable.contains(p.eid());
            o.addProperty("acknowledgeable", asks);
            o.addProperty("numAcknowledged", acknowledgers(p.eid()).size());
            o.getAsJsonObject("_user").addProperty("acknowledged", acknowledgements.contains(viewer.eid + "/" + p.eid()));
        }
        o.addProperty("numReaders", StubTimeline.of(state).readers(p.eid()).size());
        if (p.author().eid.equals(viewer.eid)) {
            JsonObject user = o.getAsJsonObject("_user");
            user.addProperty("permissions", user.get("permissions").getAsString() + ",view_readers" + (asks ? ",view_acknowledgers" : ""));
        }
    }
}
