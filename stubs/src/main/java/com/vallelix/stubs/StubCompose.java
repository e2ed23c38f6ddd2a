/*
 * Stand-in replacement of the Vallelix server for local runs and tests: what the app's composers post. A new
 * message joins StubTimeline's store, addressed to the network or to one of its groups that the author may post
 * to; an edit changes its text and adds files. Both are told on the network's timeline channel.
 */
package com.vallelix.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class StubCompose {
    private static final Map<StubState, StubCompose> ALL = new WeakHashMap<>();

    /** The types the composers post here. */
    private static final List<String> TYPES = List.of("update", "poll");

    private final StubState state;
    /** The group each post addressed to one was posted to: the post's eid to the group's. */
    private final Map<String, String> groupRecipients = new HashMap<>();
    private StubEmitter emitter;

    private StubCompose(StubState state) {
        this.state = state;
    }

    static StubCompose of(StubState state) {
        synchronized (ALL) {
            return ALL.computeIfAbsent(state, StubCompose::new);
        }
    }

    static void register(StubServer server, StubState state, StubEmitter emitter) {
        StubCompose c = of(state);
        c.emitter = emitter;
        server.route("POST", "/api/networks/([^/]+)/messages/", true, c::create);
    }

    /**
     * POST networks/{eid}/messages/ {"messageType", "body", "recipients": [eid], "attachments": [upload eid], "mentions"}: a new message of the user, to the
     * network or to a group of it they are a member of. Refused: another type, no text nor attachments, no or another recipient, attachments that aren't the user's uploads.
     */
    private StubServer.Reply create(StubServer.Request r) {
        StubState.Network n = state.network(r.eid(1));
        if (n == null || state.membership(r.user.eid, n.eid) == null) {
            return StubServer.Reply.error(404, "not_found", "no network " + r.eid(1) + " for this user");
        }
        JsonObject o;
        try {
            o = JsonParser.parseString(r.body).getAsJsonObject();
        } catch (RuntimeException e) {
            return StubServer.Reply.error(400, "invalid_body", "a message is posted as JSON");
        }
        String type = string(o, "messageType");
        String body = string(o, "body");
        if ("comment".equals(type)) {
            JsonArray to = o.has("recipients") && o.get("recipients").isJsonArray() ? o.getAsJsonArray("recipients") : new JsonArray();
            if (to.size() != 1) return StubServer.Reply.error(422, "invalid_recipients", "a comment is on one message");
            return StubInteractions.of(state).createComment(r, n.eid, to.get(0).getAsString(), body);
        }
        if ("news".equals(type)) return StubComposeNews.of(state).create(r, n, o);
        if (!TYPES.contains(type)) return StubServer.Reply.error(400, "unsupported_type", "messageType must be one of " + TYPES);
        JsonArray attachments = o.has("attachments") && o.get("attachments").isJsonArray() ? o.getAsJsonArray("attachments") : new JsonArray();
        if (type.equals("update") && (body == null || body.isBlank()) && attachments.isEmpty()) {
            return StubServer.Reply.error(422, "empty_body", "an update needs text or attachments");
        }
        String refusal = StubUploads.of(state).refusal(n.eid, r.user.eid, attachments);
        if (refusal != null) return StubServer.Reply.error(422, "invalid_attachments", refusal);
        JsonArray recipients = o.has("recipients") && o.get("recipients").isJsonArray() ? o.getAsJsonArray("recipients") : new JsonArray();
        if (recipients.size() != 1) return StubServer.Reply.error(422, "invalid_recipients", "a message has one recipient");
        String title = string(o, "title");
        List<String> answers = new java.util.ArrayList<>();
        if (o.has("answers") && o.get("answers").isJsonArray()) {
            o.getAsJsonArray("answers").forEach(a -> answers.add(string(a.getAsJsonObject(), "title")));
        }
        if (type.equals("poll") && (title == null || title.isBlank() || answers.size() < 2 || answers.stream().anyMatch(a -> a == null || a.isBlank()))) {
            return StubServer.Reply.error(422, "invalid_poll", "a poll needs a question and two answers or more");
        }
        String recipient = recipients.get(0).getAsString();
        String group = null;
        if (!recipient.equals(n.eid)) {
            StubPeople people = StubPeople.of(state);
            if (!people.isNetworkGroup(recipient, n.eid) || !people.isGroupMember(recipient, r.user.email)) {
                return StubServer.Reply.error(403, "forbidden_recipient", "you may not post to " + recipient);
            }
            group = recipient;
        }
        StubTimeline.Post p = type.equals("poll")
            ? StubEvents.of(state).addPoll(n.eid, r.user.email, title, java.time.Instant.now(), answers.toArray(new String[0]))
            : StubTimeline.of(state).add(n.eid, r.user.email, type, "published", null, body, java.time.Instant.now(), null);
        if (type.equals("poll") && body != null) StubTimeline.edit(state, n.eid, p.eid(), title, body);
        synchronized (this) {
            if (group != null) groupRecipients.put(p.eid(), group);
        }
        StubUploads.of(state).attach(p.eid(), attachments);
        if (o.has("mentions") && o.get("mentions").isJsonArray()) StubComposeText.of(state).setMentions(p.eid(), o.getAsJsonArray("mentions"));
        tell(n.eid, "create", p.eid());
        JsonObject reply = new JsonObject();
        reply.addProperty("EID", p.eid());
        reply.addProperty("type", "message");
        return StubServer.Reply.json(201, reply);
    }

    /**
     * An edit of the post [p] with a JSON body {"body", "title", "attachments": [upload eid]}: its new text (a poll's question) and
     * the user's uploads added to its files, told on the timeline channel.
     */
    StubServer.Reply edit(StubServer.Request r, StubTimeline.Post p) {
        String body;
        String title;
        JsonArray attachments;
        try {
            JsonObject o = JsonParser.parseString(r.body).getAsJsonObject();
            body = string(o, "body");
            title = string(o, "title");
            attachments = o.has("attachments") && o.get("attachments").isJsonArray() ? o.getAsJsonArray("attachments") : new JsonArray();
        } catch (RuntimeException e) {
            return StubServer.Reply.error(400, "invalid_body", "a message is edited with {\"body\": ...}");
        }
        if (p.messageType().equals("news")) return StubComposeNews.of(state).edit(r, p, JsonParser.parseString(r.body).getAsJsonObject());
        boolean poll = p.messageType().equals("poll");
        if (poll ? title == null || title.isBlank() : body == null || body.isBlank()) {
            return StubServer.Reply.error(422, "empty_body", poll ? "a poll needs a question" : "a message needs text");
        }
        String refusal = StubUploads.of(state).refusal(p.networkEid(), r.user.eid, attachments);
        if (refusal != null) return StubServer.Reply.error(422, "invalid_attachments", refusal);
        StubUploads.of(state).attach(p.eid(), attachments);
        StubTimeline.edit(state, p.networkEid(), p.eid(), poll ? title : null, body == null ? "" : body);
        return StubServer.Reply.empty(204);
    }

    /** Notes that the post [postEid] was posted to the group [groupEid]. */
    synchronized void addressed(String postEid, String groupEid) {
        groupRecipients.put(postEid, groupEid);
    }

    /** The recipient of [p] as a MessageResponse embeds it: its group, or the network. */
    synchronized JsonObject recipientJson(StubTimeline.Post p, StubState.Network n) {
        String group = groupRecipients.get(p.eid());
        JsonObject recipient = new JsonObject();
        recipient.addProperty("EID", group != null ? group : n.eid);
        recipient.addProperty("type", group != null ? "group" : "network");
        recipient.addProperty("name", group != null ? StubPeople.of(state).groupName(group) : n.name);
        return recipient;
    }

    /** The name of the recipient (group or network) of the network's post with the text [body]. */
    public static String recipientName(StubState state, String networkEid, String body) {
        StubTimeline.Post p = StubTimeline.find(state, networkEid, post -> body.equals(post.body()));
        return of(state).recipientJson(p, state.network(networkEid)).get("name").getAsString();
    }

    void tell(String networkEid, String event, String messageEid) {
        if (emitter == null) return;
        JsonObject o = new JsonObject();
        o.addProperty("event", event);
        o.addProperty("message", messageEid);
        emitter.publish("timeline:" + networkEid, o);
    }

    private static String string(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
