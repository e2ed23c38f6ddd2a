/*
 * Stand-in replacement of the Vallelix server for local runs and tests: what the news composer posts (through
 * StubCompose's messages/ resources). A new news item joins StubTimeline's store, addressed to the network or to a
 * group of it the author is a member of, published now or scheduled for its publishAt; an edit changes its title, text
 * and cover image (an upload of StubUploads) and whether it asks to be acknowledged.
 */
package com.vallelix.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.OffsetDateTime;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public final class StubComposeNews {
    private static final Map<StubState, StubComposeNews> ALL = new WeakHashMap<>();

    private final StubState state;
    /** The cover image of each news item that has one: the item's eid to the upload. */
    private final Map<String, StubUploads.Upload> headers = new HashMap<>();

    private StubComposeNews(StubState state) {
        this.state = state;
    }

    static StubComposeNews of(StubState state) {
        synchronized (ALL) {
            return ALL.computeIfAbsent(state, StubComposeNews::new);
        }
    }

    /**
     * POST networks/{eid}/messages/ {"messageType": "news", "title", "body", "recipients": [eid], "attachments": [upload
     * eid], "headerBackground": {"EID"}, "publishAt", "acknowledgeable"}: a news item of the user, published now, or
     * scheduled when publishAt is to come. Refused: no title, no text, no or another recipient, attachments or a cover
     * image that aren't uploads of the network.
     */
    StubServer.Reply create(StubServer.Request r, StubState.Network n, JsonObject o) {
        String title = string(o, "title");
        String body = string(o, "body");
        if (title == null || title.isBlank()) return StubServer.Reply.error(422, "empty_title", "A news item needs a title");
        if (body == null || body.isBlank()) return StubServer.Reply.error(422, "empty_body", "A news item needs text");
        JsonArray attachments = o.has("attachments") && o.get("attachments").isJsonArray() ? o.getAsJsonArray("attachments") : new JsonArray();
        String refusal = StubUploads.of(state).refusal(n.eid, r.user.eid, attachments);
        if (refusal != null) return StubServer.Reply.error(422, "invalid_attachments", refusal);
        StubUploads.Upload header;
        Instant publishAt;
        try {
            header = header(n, o);
            String at = string(o, "publishAt");
            publishAt = at == null ? null : OffsetDateTime.parse(at).toInstant();
        } catch (IllegalArgumentException | java.time.DateTimeException e) {
            return StubServer.Reply.error(422, "invalid_news", e.getMessage());
        }
        JsonArray recipients = o.has("recipients") && o.get("recipients").isJsonArray() ? o.getAsJsonArray("recipients") : new JsonArray();
        String recipient = recipients.size() == 1 ? recipients.get(0).getAsString() : null;
        if (recipient == null || !recipient.equals(n.eid) && (!StubPeople.of(state).isNetworkGroup(recipient, n.eid)
            || !StubPeople.of(state).isGroupMember(recipient, r.user.email))) {
            return StubServer.Reply.error(403, "forbidden_recipient", "you may not post to " + recipient);
        }
        Instant now = Instant.now();
        boolean scheduled = publishAt != null && publishAt.isAfter(now);
        StubTimeline.Post p = StubTimeline.of(state).add(n.eid, r.user.email, "news", scheduled ? "scheduled" : "published",
            title, body, now, scheduled ? publishAt : null);
        if (!recipient.equals(n.eid)) StubCompose.of(state).addressed(p.eid(), recipient);
        StubUploads.of(state).attach(p.eid(), attachments);
        keep(p.eid(), header, o);
        if (!scheduled) StubCompose.of(state).tell(n.eid, "create", p.eid());
        JsonObject reply = new JsonObject();
        reply.addProperty("EID", p.eid());
        reply.addProperty("type", "message");
        return StubServer.Reply.json(201, reply);
    }

    /** An edit of the news item [p] with a JSON body {"title", "body", "headerBackground", "acknowledgeable"}. */
    StubServer.Reply edit(StubServer.Request r, StubTimeline.Post p, JsonObject o) {
        String title = string(o, "title");
        String body = string(o, "body");
        if (title == null || title.isBlank()) return StubServer.Reply.error(422, "empty_title", "A news item needs a title");
        if (body == null || body.isBlank()) return StubServer.Reply.error(422, "empty_body", "A news item needs text");
        StubUploads.Upload header;
        try {
            header = header(state.network(p.networkEid()), o);
        } catch (IllegalArgumentException e) {
            return StubServer.Reply.error(422, "invalid_news", e.getMessage());
        }
        StubTimeline.edit(state, p.networkEid(), p.eid(), title, body);
        keep(p.eid(), header, o);
        return StubServer.Reply.empty(204);
    }

    /** The cover image of news item [eid] in its JSON [o], when it has one. */
    synchronized void decorate(String eid, JsonObject o) {
        StubUploads.Upload header = headers.get(eid);
        if (header == null) return;
        JsonObject h = new JsonObject();
        h.addProperty("EID", header.eid());
        h.addProperty("type", "file");
        o.add("headerBackground", h);
        o.addProperty("headerBackgroundUrl", header.url());
    }

    /** The file name of the cover image of the network's post titled [title], or null (for tests). */
    public static String coverImageName(StubState state, String networkEid, String title) {
        StubTimeline.Post p = StubTimeline.find(state, networkEid, post -> title.equals(post.title()));
        StubComposeNews c = of(state);
        synchronized (c) {
            StubUploads.Upload header = c.headers.get(p.eid());
            return header != null ? header.name() : null;
        }
    }

    private StubUploads.Upload header(StubState.Network n, JsonObject o) {
        if (!o.has("headerBackground") || !o.get("headerBackground").isJsonObject()) return null;
        String eid = string(o.getAsJsonObject("headerBackground"), "EID");
        StubUploads.Upload header = StubUploads.of(state).find(n.eid, eid);
        if (header == null) throw new IllegalArgumentException("no upload " + eid);
        return header;
    }

    private void keep(String eid, StubUploads.Upload header, JsonObject o) {
        synchronized (this) {
            if (header != null) headers.put(eid, header);
            else headers.remove(eid);
        }
        StubDetails.of(state).setAcknowledgeable(eid, o.has("acknowledgeable") && o.get("acknowledgeable").getAsBoolean());
    }

    private static String string(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
