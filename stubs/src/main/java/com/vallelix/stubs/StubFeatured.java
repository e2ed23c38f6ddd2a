/*
 * Stand-in replacement of the Vallelix server for local runs and tests: the links and files (of its drive, StubFiles)
 * that a network features, kept in memory next to a StubState, with the endpoint the app lists them with.
 */
package com.vallelix.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class StubFeatured {
    private static final Map<StubState, StubFeatured> ALL = new WeakHashMap<>();

    record Item(String eid, String networkEid, String title, String url, String fileEid, String description) {}

    private final StubState state;
    private final List<Item> items = new ArrayList<>();
    private int next = 1;

    private StubFeatured(StubState state) {
        this.state = state;
    }

    public static StubFeatured of(StubState state) {
        synchronized (ALL) {
            return ALL.computeIfAbsent(state, StubFeatured::new);
        }
    }

    static void register(StubServer server, StubState state) {
        server.route("GET", "/api/networks/([^/]+)/featured/", true, of(state)::featured);
    }

    /** The crew's handbook link and its drive's "Crew roster.txt" (StubFiles seeds it first). */
    static void seed(StubState s, String networkEid) {
        StubFeatured f = of(s);
        f.addLink(networkEid, "Crew handbook", "https://crew.example/handbook", "How we work on board");
        f.addFile(networkEid, StubFiles.of(s).eidOf(networkEid, "Crew roster.txt"), "Who is on board");
    }

    public synchronized void addLink(String networkEid, String title, String url, String description) {
        items.add(new Item("featured" + next++, networkEid, title, url, null, description));
    }

    /** Features a file of the network's drive. */
    public synchronized void addFile(String networkEid, String fileEid, String description) {
        items.add(new Item("featured" + next++, networkEid, null, null, fileEid, description));
    }

    /** GET networks/{eid}/featured/: the network's featured links and files, in the order they were featured. */
    private synchronized StubServer.Reply featured(StubServer.Request r) {
        if (state.membership(r.user.eid, r.eid(1)) == null) return StubServer.Reply.error(404, "not_found", "no network " + r.eid(1));
        JsonArray links = new JsonArray();
        JsonArray files = new JsonArray();
        for (Item i : items) {
            if (!i.networkEid().equals(r.eid(1))) continue;
            JsonObject o = new JsonObject();
            o.addProperty("EID", i.fileEid() == null ? i.eid() : i.fileEid());
            o.addProperty("description", i.description());
            if (i.fileEid() == null) {
                o.addProperty("title", i.title());
                o.addProperty("url", i.url());
                links.add(o);
            } else {
                JsonObject file = StubFiles.of(state).fileJson(i.fileEid(), r.origin);
                if (file == null) continue;
                o.add("file", file);
                files.add(o);
            }
        }
        JsonObject o = new JsonObject();
        o.add("links", links);
        o.add("files", files);
        return StubServer.Reply.json(200, o);
    }
}
