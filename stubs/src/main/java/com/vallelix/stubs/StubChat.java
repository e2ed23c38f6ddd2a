/*
 * Stand-in replacement of the Vallelix server: the chat endpoints over the conversations and messages a StubState
 * keeps (one conversation, its messages, sending, marking read, starting one), and the emitter events they cause:
 * each new message is pushed as {"event":"created",...} on the "messages:{accountEid}" channel of every participant.
 */
package com.vallelix.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class StubChat {
    private static final int DEFAULT_LIMIT = 50;

    private final StubState state;
    private final StubEmitter emitter;
    /** Do-not-disturb settings as last set, by "networkEid/profileEid"; unset is off. */
    private final Map<String, JsonObject> dnd = new ConcurrentHashMap<>();
    /** Each member's time zone as the app last sent it, by "networkEid/profileEid". */
    private final Map<String, String> timezones = new ConcurrentHashMap<>();

    private StubChat(StubState state, StubEmitter emitter) {
        this.state = state;
        this.emitter = emitter;
    }

    static StubChat register(StubServer server, StubState state, StubEmitter emitter) {
        StubChat chat = new StubChat(state, emitter);
        server.route("GET", "/api/networks/([^/]+)/users/([^/]+)/dnd", true, chat::dnd);
        server.route("POST", "/api/networks/([^/]+)/users/([^/]+)/dnd", true, chat::setDnd);
        server.route("GET", "/api/networks/([^/]+)/users/([^/]+)/presence", true, chat::presence);
        server.route("POST", "/api/networks/([^/]+)/users/([^/]+)/timezone", true, chat::setTimezone);
        server.route("GET", "/api/networks/([^/]+)/conversations/([^/]+)/", true, chat::conversation);
        server.route("POST", "/api/networks/([^/]+)/conversations/", true, chat::startConversation);
        server.route("GET", "/api/networks/([^/]+)/conversations/([^/]+)/messages/", true, chat::messages);
        server.route("POST", "/api/networks/([^/]+)/conversations/([^/]+)/messages/", true, chat::send);
        server.route("POST", "/api/networks/([^/]+)/conversations/([^/]+)/markread", true, chat::markRead);
        state.onChatMessage(chat::pushCreated);
        return chat;
    }

    /** The user's conversation in a network he is a member of, or null. */
    private StubState.Conversation conversation(StubServer.Request r, StubState.Network n) {
        StubState.Conversation c = state.conversation(r.eid(2));
        return c != null && c.networkEid().equals(n.eid) && c.userEids().contains(r.user.eid) ? c : null;
    }

    private StubState.Network network(StubServer.Request r) {
        StubState.Network n = state.network(r.eid(1));
        return n != null && state.membership(r.user.eid, n.eid) != null ? n : null;
    }

    private static StubServer.Reply notFound(String what) {
        return StubServer.Reply.error(404, "not_found", "no " + what);
    }

    /** GET networks/{n}/conversations/{c}/: the conversation as the inbox lists it. */
    private StubServer.Reply conversation(StubServer.Request r) {
        StubState.Network n = network(r);
        if (n == null) return notFound("network " + r.eid(1));
        StubState.Conversation c = conversation(r, n);
        if (c == null) return notFound("conversation " + r.eid(2));
        return StubServer.Reply.json(200, conversationJson(r.user, n, c.eid()));
    }

    private JsonObject conversationJson(StubState.User u, StubState.Network n, String conversationEid) {
        return state.conversationsJson(u, n.eid, 0, Integer.MAX_VALUE).stream()
            .filter(o -> o.get("EID").getAsString().equals(conversationEid)).findFirst().orElseThrow();
    }

    /**
     * POST networks/{n}/conversations/ with form field participant (a member's profile eid): the one-on-one
     * conversation with that member, started now unless there is one already (200 then, 201 when new).
     */
    private StubServer.Reply startConversation(StubServer.Request r) {
        StubState.Network n = network(r);
        if (n == null) return notFound("network " + r.eid(1));
        StubState.User other = state.memberByProfile(n.eid, r.form().getOrDefault("participant", ""));
        if (other == null) return StubServer.Reply.error(400, "invalid_participant", "participant is no member of this network");
        if (other.eid.equals(r.user.eid)) return StubServer.Reply.error(400, "invalid_participant", "a conversation needs someone else");
        synchronized (state) {
            String existing = state.conversationsJson(r.user, n.eid, 0, Integer.MAX_VALUE).stream()
                .map(o -> state.conversation(o.get("EID").getAsString()))
                .filter(c -> c.userEids().size() == 2 && c.userEids().contains(other.eid))
                .map(StubState.Conversation::eid).findFirst().orElse(null);
            if (existing != null) return StubServer.Reply.json(200, conversationJson(r.user, n, existing));
            String eid = state.addConversation(n.eid, r.user.email, other.email);
            return StubServer.Reply.json(201, conversationJson(r.user, n, eid));
        }
    }

    /** GET networks/{n}/conversations/{c}/messages/: newest first; offset and limit pick the page. */
    private StubServer.Reply messages(StubServer.Request r) {
        StubState.Network n = network(r);
        if (n == null) return notFound("network " + r.eid(1));
        StubState.Conversation c = conversation(r, n);
        if (c == null) return notFound("conversation " + r.eid(2));
        int offset;
        int limit;
        try {
            offset = Integer.parseInt(r.query.getOrDefault("offset", "0"));
            limit = Integer.parseInt(r.query.getOrDefault("limit", String.valueOf(DEFAULT_LIMIT)));
        } catch (NumberFormatException e) {
            return StubServer.Reply.error(400, "invalid_page", "offset and limit are numbers");
        }
        List<StubState.ChatMessage> all = state.chatMessages(c.eid());
        JsonArray list = new JsonArray();
        for (int i = all.size() - 1 - offset; i >= 0 && list.size() < limit; i--) {
            list.add(state.chatMessageJson(r.user, all.get(i), n.eid));
        }
        JsonObject embedded = new JsonObject();
        embedded.add("messages", list);
        JsonObject o = new JsonObject();
        o.add("_embedded", embedded);
        o.addProperty("total", all.size());
        return StubServer.Reply.json(200, o);
    }

    /** POST networks/{n}/conversations/{c}/messages/ with form field body: the message sent (201). */
    private StubServer.Reply send(StubServer.Request r) {
        StubState.Network n = network(r);
        if (n == null) return notFound("network " + r.eid(1));
        StubState.Conversation c = conversation(r, n);
        if (c == null) return notFound("conversation " + r.eid(2));
        String body = r.form().getOrDefault("body", "").trim();
        if (body.isEmpty()) return StubServer.Reply.error(400, "empty_body", "a message needs a text");
        String eid = state.addChatMessage(c.eid(), r.user.email, body);
        state.markConversationRead(c.eid(), r.user);
        StubState.ChatMessage m = state.chatMessages(c.eid()).stream().filter(x -> x.eid().equals(eid)).findFirst().orElseThrow();
        return StubServer.Reply.json(201, state.chatMessageJson(r.user, m, n.eid));
    }

    /** POST networks/{n}/conversations/{c}/markread: the user has read the conversation so far. */
    private StubServer.Reply markRead(StubServer.Request r) {
        StubState.Network n = network(r);
        if (n == null) return notFound("network " + r.eid(1));
        StubState.Conversation c = conversation(r, n);
        if (c == null) return notFound("conversation " + r.eid(2));
        state.markConversationRead(c.eid(), r.user);
        return StubServer.Reply.empty(204);
    }

    private void pushCreated(StubState.ChatMessage m) {
        StubState.Conversation c = state.conversation(m.conversationEid());
        for (String userEid : c.userEids()) {
            JsonObject data = new JsonObject();
            data.addProperty("event", "created");
            data.addProperty("networkEid", c.networkEid());
            data.addProperty("conversationEid", c.eid());
            data.addProperty("messageEid", m.eid());
            emitter.publish("messages:" + userEid, data);
        }
    }

    /** Whether the user's app follows the user's conversation events on the emitter. */
    public boolean followsConversations(String email) {
        StubState.User u = state.user(email);
        return emitter.isSubscribed(u, "messages:" + u.eid);
    }

    /** Whether the user's app follows the network's do-not-disturb changes on the emitter. */
    public boolean followsDnd(String email, String networkEid) {
        return emitter.isSubscribed(state.user(email), "dnd:" + networkEid);
    }

    // ---- do-not-disturb, presence, time zone ----

    /** Turns a member's do-not-disturb on or off (keeping the schedule) and tells the network over the emitter. */
    public void setDnd(String email, String networkEid, boolean enabled) {
        StubState.Membership m = state.membership(state.user(email).eid, networkEid);
        JsonObject settings = dndJson(networkEid, m.profileEid());
        settings.addProperty("dndEnabled", enabled);
        storeDnd(networkEid, m.profileEid(), settings);
    }

    /** Whether a member's do-not-disturb is on. */
    public boolean isDndEnabled(String email, String networkEid) {
        StubState.Membership m = state.membership(state.user(email).eid, networkEid);
        return dndJson(networkEid, m.profileEid()).get("dndEnabled").getAsBoolean();
    }

    /** The time zone a member's app last sent, or null. */
    public String timezone(String email, String networkEid) {
        StubState.Membership m = state.membership(state.user(email).eid, networkEid);
        return timezones.get(networkEid + "/" + m.profileEid());
    }

    private JsonObject dndJson(String networkEid, String profileEid) {
        JsonObject stored = dnd.get(networkEid + "/" + profileEid);
        if (stored != null) return stored.deepCopy();
        JsonObject o = new JsonObject();
        o.addProperty("dndEnabled", false);
        o.addProperty("scheduleEnabled", false);
        o.addProperty("start", "18:00");
        o.addProperty("end", "09:00");
        return o;
    }

    private void storeDnd(String networkEid, String profileEid, JsonObject settings) {
        dnd.put(networkEid + "/" + profileEid, settings);
        JsonObject data = new JsonObject();
        data.addProperty("userEid", profileEid);
        data.addProperty("dndEnabled", settings.get("dndEnabled").getAsBoolean());
        emitter.publish("dnd:" + networkEid, data);
    }

    /** The network's member with the profile eid of path group 2, or null. */
    private StubState.User member(StubServer.Request r, StubState.Network n) {
        return state.memberByProfile(n.eid, r.eid(2));
    }

    /** GET networks/{n}/users/{u}/dnd: any member's do-not-disturb setting. */
    private StubServer.Reply dnd(StubServer.Request r) {
        StubState.Network n = network(r);
        if (n == null) return notFound("network " + r.eid(1));
        if (member(r, n) == null) return notFound("user " + r.eid(2));
        return StubServer.Reply.json(200, dndJson(n.eid, r.eid(2)));
    }

    /**
     * POST networks/{n}/users/{u}/dnd with {dndEnabled, scheduleEnabled, start, end}: one's own setting only; start
     * and end are kept as sent.
     */
    private StubServer.Reply setDnd(StubServer.Request r) {
        StubState.Network n = network(r);
        if (n == null) return notFound("network " + r.eid(1));
        StubState.User u = member(r, n);
        if (u == null) return notFound("user " + r.eid(2));
        if (!u.eid.equals(r.user.eid)) return StubServer.Reply.error(403, "forbidden", "only one's own do-not-disturb can be set");
        JsonObject body;
        try {
            body = com.google.gson.JsonParser.parseString(r.body).getAsJsonObject();
        } catch (RuntimeException e) {
            return StubServer.Reply.error(400, "invalid_body", "a JSON object is expected");
        }
        if (!body.has("dndEnabled") || !body.get("dndEnabled").isJsonPrimitive()) {
            return StubServer.Reply.error(400, "invalid_body", "dndEnabled is required");
        }
        JsonObject settings = dndJson(n.eid, r.eid(2));
        for (String key : List.of("dndEnabled", "scheduleEnabled", "start", "end")) {
            if (body.has(key) && !body.get(key).isJsonNull()) settings.add(key, body.get(key));
        }
        storeDnd(n.eid, r.eid(2), settings);
        return StubServer.Reply.json(200, settings);
    }

    /** GET networks/{n}/users/{u}/presence: online while the member has the emitter open. */
    private StubServer.Reply presence(StubServer.Request r) {
        StubState.Network n = network(r);
        if (n == null) return notFound("network " + r.eid(1));
        StubState.User u = member(r, n);
        if (u == null) return notFound("user " + r.eid(2));
        JsonObject o = new JsonObject();
        o.addProperty("status", emitter.isConnected(u) ? "online" : "offline");
        return StubServer.Reply.json(200, o);
    }

    /** POST networks/{n}/users/{u}/timezone with {timezone}: one's own time zone. */
    private StubServer.Reply setTimezone(StubServer.Request r) {
        StubState.Network n = network(r);
        if (n == null) return notFound("network " + r.eid(1));
        StubState.User u = member(r, n);
        if (u == null || !u.eid.equals(r.user.eid)) return StubServer.Reply.error(403, "forbidden", "only one's own time zone can be set");
        String zone;
        try {
            zone = com.google.gson.JsonParser.parseString(r.body).getAsJsonObject().get("timezone").getAsString();
            java.time.ZoneId.of(zone);
        } catch (RuntimeException e) {
            return StubServer.Reply.error(400, "invalid_timezone", "timezone is not a time zone id");
        }
        timezones.put(n.eid + "/" + r.eid(2), zone);
        return StubServer.Reply.empty(204);
    }
}
