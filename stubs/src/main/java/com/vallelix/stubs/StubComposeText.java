/*
 * Stand-in replacement of the Vallelix server for local runs and tests: what a post's text carries beyond itself.
 * Link previews: the metadata of the pages it knows (no page outside 127.0.0.1 is fetched; "Vallelix Harbour"'s tide
 * tables are seeded), asked by the composers and embedded in each post whose text links to one. Mentions: the users a
 * post's text mentions, kept as it is posted.
 */
package com.vallelix.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

public final class StubComposeText {
    private static final Map<StubState, StubComposeText> ALL = new WeakHashMap<>();

    record Page(String url, String title, String description, String provider) {}

    private final Map<String, Page> pages = new LinkedHashMap<>();
    /** A post's eid to its mentions as posted. */
    private final Map<String, JsonArray> mentions = new HashMap<>();

    private StubComposeText() {}

    public static StubComposeText of(StubState state) {
        synchronized (ALL) {
            return ALL.computeIfAbsent(state, s -> new StubComposeText());
        }
    }

    static void register(StubServer server, StubState state) {
        StubComposeText t = of(state);
        t.addPage("https://harbour.vallelix.test/tides", "Tide tables", "This week's tides in the harbour", "harbour.vallelix.test");
        server.route("GET", "/api/urls/meta/", true, t::meta);
    }

    public synchronized void addPage(String url, String title, String description, String provider) {
        pages.put(url, new Page(url, title, description, provider));
    }

    /** GET urls/meta/?url=: the metadata of a known page; 404 for another. */
    private synchronized StubServer.Reply meta(StubServer.Request r) {
        Page p = pages.get(r.query.get("url"));
        return p == null ? StubServer.Reply.error(404, "not_found", "no metadata for " + r.query.get("url")) : StubServer.Reply.json(200, embed(p));
    }

    private static JsonObject embed(Page p) {
        JsonObject metadata = new JsonObject();
        metadata.addProperty("type", "link");
        metadata.addProperty("title", p.title());
        metadata.addProperty("description", p.description());
        metadata.addProperty("providerName", p.provider());
        metadata.addProperty("providerUrl", "https://" + p.provider());
        metadata.addProperty("url", p.url());
        JsonObject o = new JsonObject();
        o.addProperty("url", p.url());
        o.addProperty("desktopThumbnailUrl", "");
        o.add("metadata", metadata);
        return o;
    }

    synchronized void setMentions(String postEid, JsonArray postMentions) {
        mentions.put(postEid, postMentions);
    }

    /** The eids of the users the post [postEid] mentions. */
    public synchronized java.util.List<String> mentionedEids(String postEid) {
        java.util.List<String> eids = new java.util.ArrayList<>();
        mentions.getOrDefault(postEid, new JsonArray()).forEach(m -> eids.add(m.getAsJsonObject().get("EID").getAsString()));
        return eids;
    }

    /** Adds to the post's JSON [o] the previews of the known pages its [body] links to, and its mentions. */
    synchronized void decorate(String postEid, String body, JsonObject o) {
        JsonArray embeds = new JsonArray();
        pages.values().stream().filter(p -> body != null && body.contains(p.url())).forEach(p -> embeds.add(embed(p)));
        if (!embeds.isEmpty()) o.add("embeds", embeds);
        if (mentions.containsKey(postEid)) o.add("mentions", mentions.get(postEid));
    }
}
