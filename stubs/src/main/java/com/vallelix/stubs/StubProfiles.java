/*
 * Stand-in replacement of the Vallelix server for local runs and tests: what members edit of their own profile in a
 * network (job title, pronouns, phone numbers, e-mail addresses, address), kept in memory next to a StubState and
 * added to the profile as the server sends it.
 */
package com.vallelix.stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class StubProfiles {
    private static final Map<StubState, StubProfiles> PROFILES = new WeakHashMap<>();
    private static final List<String> FIELDS = List.of("jobTitle", "pronouns", "telephoneNumbers", "emailAddresses", "address");

    private final StubState state;
    private final Map<String, JsonObject> profiles = new LinkedHashMap<>();

    private StubProfiles(StubState state) {
        this.state = state;
    }

    public static StubProfiles of(StubState state) {
        synchronized (PROFILES) {
            return PROFILES.computeIfAbsent(state, StubProfiles::new);
        }
    }

    static void register(StubServer server, StubState state) {
        server.route("POST", "/api/networks/([^/]+)/users/([^/]+)/", true, of(state)::update);
    }

    /** Seeds the member [email]'s profile in [networkEid]: a job title, an address and a phone number. */
    static void seed(StubState s, String networkEid, String email) {
        String profileEid = s.membership(s.user(email).eid, networkEid).profileEid();
        of(s).put(profileEid, JsonParser.parseString("{\"jobTitle\":\"Analyst\",\"address\":{\"address\":\"Quay 1\","
            + "\"optionalAddress\":\"\",\"postalCode\":\"1011 AB\",\"city\":\"Amsterdam\",\"country\":\"Netherlands\"},"
            + "\"telephoneNumbers\":[{\"country\":\"NL\",\"number\":\"201234567\"}]}").getAsJsonObject());
    }

    /** Adds what the member edited of profile [profileEid] to its JSON [profile]. */
    synchronized void addTo(String profileEid, JsonObject profile) {
        JsonObject edited = profiles.get(profileEid);
        if (edited != null) edited.entrySet().forEach(e -> profile.add(e.getKey(), e.getValue().deepCopy()));
    }

    synchronized void put(String profileEid, JsonObject fields) {
        JsonObject stored = profiles.computeIfAbsent(profileEid, k -> new JsonObject());
        fields.entrySet().forEach(e -> stored.add(e.getKey(), e.getValue()));
    }

    /**
     * POST networks/{n}/users/{u}/: one's own profile only; the parts the body holds (of FIELDS) replace the stored
     * ones. E-mail addresses must be addresses.
     */
    private StubServer.Reply update(StubServer.Request r) {
        StubState.Membership m = state.network(r.eid(1)) == null ? null : state.membership(r.user.eid, r.eid(1));
        if (m == null || !m.profileEid().equals(r.eid(2))) return StubServer.Reply.error(403, "forbidden", "not your profile");
        JsonElement body = JsonParser.parseString(r.body);
        if (!body.isJsonObject()) return StubServer.Reply.error(400, "invalid", "a profile is required");
        JsonObject fields = new JsonObject();
        for (String field : FIELDS) {
            if (body.getAsJsonObject().has(field)) fields.add(field, body.getAsJsonObject().get(field));
        }
        if (fields.has("emailAddresses")) {
            for (JsonElement e : fields.getAsJsonArray("emailAddresses")) {
                JsonElement email = e.getAsJsonObject().get("email");
                if (email == null || !email.getAsString().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                    return StubServer.Reply.error(400, "invalid", "not an e-mail address: " + email);
                }
            }
        }
        put(m.profileEid(), fields);
        JsonObject o = new JsonObject();
        o.addProperty("type", "success");
        o.addProperty("message", "profile saved");
        return StubServer.Reply.json(200, o);
    }

    /** A part of a member's profile as the server holds it, null if never edited (for tests). */
    public JsonElement field(String networkEid, String email, String field) {
        String profileEid = state.membership(state.user(email).eid, networkEid).profileEid();
        synchronized (this) {
            JsonObject edited = profiles.get(profileEid);
            return edited == null ? null : edited.get(field);
        }
    }
}
