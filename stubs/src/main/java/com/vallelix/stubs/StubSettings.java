/*
 * Stand-in replacement of the Vallelix server for local runs and tests: each member's settings in a network (a map
 * of setting names to values, as the app's settings screens read and change them), kept in memory next to a
 * StubState.
 */
package com.vallelix.stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

public final class StubSettings {
    private static final Map<StubState, StubSettings> SETTINGS = new WeakHashMap<>();

    private final StubState state;
    private final Map<String, JsonObject> settings = new LinkedHashMap<>();

    private StubSettings(StubState state) {
        this.state = state;
    }

    public static StubSettings of(StubState state) {
        synchronized (SETTINGS) {
            return SETTINGS.computeIfAbsent(state, StubSettings::new);
        }
    }

    /** Adds the routes to the server working on [state]. */
    static void register(StubServer server, StubState state) {
        StubSettings s = of(state);
        server.route("GET", "/api/networks/([^/]+)/users/([^/]+)/settings/", true, s::settings);
        server.route("POST", "/api/networks/([^/]+)/users/([^/]+)/settings/", true, s::update);
    }

    private boolean own(StubServer.Request r) {
        StubState.Membership m = state.network(r.eid(1)) == null ? null : state.membership(r.user.eid, r.eid(1));
        return m != null && m.profileEid().equals(r.eid(2));
    }

    private JsonObject of(String networkEid, String userEid) {
        return settings.computeIfAbsent(networkEid + "/" + userEid, k -> new JsonObject());
    }

    private synchronized StubServer.Reply settings(StubServer.Request r) {
        if (!own(r)) return StubServer.Reply.error(403, "forbidden", "not your settings");
        JsonObject o = new JsonObject();
        o.add("settings", of(r.eid(1), r.eid(2)).deepCopy());
        return StubServer.Reply.json(200, o);
    }

    /** Changes the settings the body names ({"settings": {...}}); the others stay. */
    private synchronized StubServer.Reply update(StubServer.Request r) {
        if (!own(r)) return StubServer.Reply.error(403, "forbidden", "not your settings");
        JsonElement body = JsonParser.parseString(r.body);
        if (!body.isJsonObject() || !body.getAsJsonObject().has("settings") || !body.getAsJsonObject().get("settings").isJsonObject()) {
            return StubServer.Reply.error(400, "invalid", "settings are required");
        }
        JsonObject stored = of(r.eid(1), r.eid(2));
        body.getAsJsonObject().getAsJsonObject("settings").entrySet().forEach(e -> stored.add(e.getKey(), e.getValue()));
        JsonObject o = new JsonObject();
        o.addProperty("type", "success");
        o.addProperty("message", "settings saved");
        return StubServer.Reply.json(200, o);
    }

    /** A member's setting as the server holds it, null if never set (for tests). */
    public synchronized JsonElement setting(String networkEid, String email, String name) {
        return of(networkEid, state.membership(state.user(email).eid, networkEid).profileEid()).get(name);
    }
}
