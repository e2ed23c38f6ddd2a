/*
 * Stand-in for the Vallelix server's machine translation, which no served package provides: it translates nothing
 * itself. It holds, in memory next to a StubState, the translations set for a message (an update, news item, comment
 * or page) into a language, serves them where the app asks for a translation, and refuses a message it holds none for.
 */
package com.vallelix.stubs;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public final class StubTranslations {
    private static final Map<StubState, StubTranslations> ALL = new WeakHashMap<>();

    record Translation(String title, String body) {}

    private final StubState state;
    private final Map<String, Translation> translations = new HashMap<>();

    private StubTranslations(StubState state) {
        this.state = state;
    }

    public static StubTranslations of(StubState state) {
        synchronized (ALL) {
            return ALL.computeIfAbsent(state, StubTranslations::new);
        }
    }

    static void register(StubServer server, StubState state) {
        server.route("GET", "/api/networks/([^/]+)/messages/([^/]+)/translation", true, of(state)::translation);
    }

    /** Sets the translation of the message [messageEid] into [language] (e.g. "en"); [title] may be null. */
    public synchronized void set(String messageEid, String language, String title, String body) {
        translations.put(messageEid + "/" + language, new Translation(title, body));
    }

    /** GET networks/{eid}/messages/{message}/translation?language=: the translation held, else refused. */
    private synchronized StubServer.Reply translation(StubServer.Request r) {
        if (state.membership(r.user.eid, r.eid(1)) == null) return StubServer.Reply.error(404, "not_found", "no network " + r.eid(1));
        Translation t = translations.get(r.eid(2) + "/" + r.query.get("language"));
        if (t == null) return StubServer.Reply.error(422, "translation_failed", "no translation of " + r.eid(2));
        JsonObject translation = new JsonObject();
        translation.addProperty("body", t.body());
        translation.addProperty("title", t.title());
        JsonObject o = new JsonObject();
        o.addProperty("EID", r.eid(2));
        o.add("translations", translation);
        return StubServer.Reply.json(200, o);
    }
}
