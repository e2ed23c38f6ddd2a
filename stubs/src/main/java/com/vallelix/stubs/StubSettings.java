/*
 * Stand-in replacement of the Vallelix server for local runs and tests: each member's settings in a network (a map
 * of setting names to values, as the app's settings screens read and change them) and default event reminders, kept
 * in memory next to a StubState.
 */
package com.vallelix.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class StubSettings {
    private static final Map<StubState, StubSettings> SETTINGS = new WeakHashMap<>();

    private final StubState state;
    private final Map<String, JsonObject> settings = new LinkedHashMap<>();
    private final Map<String, JsonArray> reminders = new LinkedHashMap<>();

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
        server.route("GET", "/api/networks/([^/]+)/event-reminders/default/", true, s::defaultReminders);
        server.route("POST", "/api/networks/([^/]+)/event-reminders/default/", true, s::setDefaultReminders);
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

    private StubState.Membership membership(StubServer.Request r) {
        return state.network(r.eid(1)) == null ? null : state.membership(r.user.eid, r.eid(1));
    }

    private JsonObject remindersJson(StubState.Membership m) {
        JsonObject o = new JsonObject();
        o.add("data", reminders.computeIfAbsent(m.networkEid() + "/" + m.profileEid(), k -> new JsonArray()).deepCopy());
        return o;
    }

    /** The member's default event reminders; none until set. */
    private synchronized StubServer.Reply defaultReminders(StubServer.Request r) {
        StubState.Membership m = membership(r);
        if (m == null) return StubServer.Reply.error(404, "not_found", "no network " + r.eid(1) + " for this user");
        return StubServer.Reply.json(200, remindersJson(m));
    }

    /** Replaces the member's default event reminders: {"reminders": [{"minutesBefore": n}, ...]}, none negative. */
    private synchronized StubServer.Reply setDefaultReminders(StubServer.Request r) {
        StubState.Membership m = membership(r);
        if (m == null) return StubServer.Reply.error(404, "not_found", "no network " + r.eid(1) + " for this user");
        JsonElement body = JsonParser.parseString(r.body);
        JsonElement list = body.isJsonObject() ? body.getAsJsonObject().get("reminders") : null;
        if (list == null || !list.isJsonArray()) return StubServer.Reply.error(400, "invalid", "reminders are required");
        JsonArray stored = new JsonArray();
        for (JsonElement e : list.getAsJsonArray()) {
            int minutes = e.getAsJsonObject().get("minutesBefore").getAsInt();
            if (minutes < 0) return StubServer.Reply.error(400, "invalid", "a reminder can't be after the event");
            JsonObject reminder = new JsonObject();
            reminder.addProperty("minutesBefore", minutes);
            stored.add(reminder);
        }
        reminders.put(m.networkEid() + "/" + m.profileEid(), stored);
        return StubServer.Reply.json(200, remindersJson(m));
    }

    /** The minutes before an event of the member's default reminders (for tests). */
    public synchronized List<Integer> defaultReminders(String networkEid, String email) {
        List<Integer> minutes = new ArrayList<>();
        JsonArray a = reminders.get(networkEid + "/" + state.membership(state.user(email).eid, networkEid).profileEid());
        if (a != null) a.forEach(e -> minutes.add(e.getAsJsonObject().get("minutesBefore").getAsInt()));
        return minutes;
    }

    /** A member's setting as the server holds it, null if never set (for tests). */
    public synchronized JsonElement setting(String networkEid, String email, String name) {
        return of(networkEid, state.membership(state.user(email).eid, networkEid).profileEid()).get(name);
    }
}
