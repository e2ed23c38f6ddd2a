/*
 * Stand-in replacement of the Vallelix server for local runs and tests: the search of a network's content (GET search/),
 * answered from what the other parts hold: the members (StubState), the posts (StubTimeline), the drive's files
 * (StubFiles), the groups (StubPeople) and the knowledge base's articles (StubKnowledgeBase).
 */
package com.vallelix.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class StubSearch {
    /** Each kind of result the app asks for (`type`), with the name of its list in `_embedded`. */
    private static final Map<String, String> LISTS = new LinkedHashMap<>();

    static {
        for (String[] t : new String[][] {{"user", "users"}, {"message:update", "messages:update"}, {"message:poll", "messages:poll"},
            {"message:comment", "messages:comment"}, {"conversation>message", "conversations"}, {"message:news", "messages:news"},
            {"message:file:document", "messages:file:document"}, {"message:event", "messages:event"},
            {"message:file:image", "messages:file:image"}, {"message:file:video", "messages:file:video"}, {"group:basic", "groups:basic"},
            {"group:business_unit", "groups:business_unit"}, {"group:any_department", "groups:any_department"},
            {"knowledge_base_article", "knowledge_base_articles"}}) {
            LISTS.put(t[0], t[1]);
        }
    }

    private StubSearch() {
    }

    static void register(StubServer server, StubState state) {
        server.route("GET", "/api/search/", true, r -> search(state, r));
    }

    /**
     * GET search/?networks=…&q=…&type=a,b: for each asked type, what of the asked networks holds the query (a network the
     * user is no member of is refused),
     * in the window `offset[list]`, `limit[list]` (20 without a limit); `_meta.numHits` counts all of each type's hits.
     * Types not asked for come as empty lists. Comments, conversations, images and videos have nothing to be found here.
     */
    private static StubServer.Reply search(StubState state, StubServer.Request r) {
        String q = r.query.getOrDefault("q", "").trim().toLowerCase(Locale.ROOT);
        List<String> types = List.of(r.query.getOrDefault("type", "").split(","));
        List<String> networks = List.of(r.query.getOrDefault("networks", "").split(","));
        for (String n : networks) {
            if (state.network(n) == null || state.membership(r.user.eid, n) == null) {
                return StubServer.Reply.error(403, "forbidden", "not a member of " + n);
            }
        }
        JsonObject embedded = new JsonObject();
        JsonObject hits = new JsonObject();
        for (Map.Entry<String, String> list : LISTS.entrySet()) {
            List<JsonObject> found = new ArrayList<>();
            if (types.contains(list.getKey()) && !q.isEmpty()) {
                for (String n : networks) found.addAll(find(state, r, n, list.getKey(), q));
            }
            int offset = Integer.parseInt(r.query.getOrDefault("offset[" + list.getValue() + "]", "0"));
            int limit = Integer.parseInt(r.query.getOrDefault("limit[" + list.getValue() + "]", "20"));
            JsonArray page = new JsonArray();
            found.stream().skip(offset).limit(limit).forEach(page::add);
            embedded.add(list.getValue(), page);
            hits.addProperty(list.getKey(), found.size());
        }
        JsonObject meta = new JsonObject();
        meta.add("numHits", hits);
        JsonObject o = new JsonObject();
        o.add("_embedded", embedded);
        o.add("_meta", meta);
        return StubServer.Reply.json(200, o);
    }

    private static List<JsonObject> find(StubState state, StubServer.Request r, String networkEid, String type, String q) {
        String profileEid = state.membership(r.user.eid, networkEid).profileEid();
        return switch (type) {
            case "user" -> state.members(networkEid).stream()
                .filter(u -> u.fullName().toLowerCase(Locale.ROOT).contains(q))
                .map(u -> state.profileJson(u, state.membership(u.eid, networkEid).profileEid()))
                .toList();
            case "message:update", "message:news", "message:event", "message:poll" ->
                StubTimeline.of(state).found(networkEid, type.substring("message:".length()), q, r.user);
            case "message:file:document" -> StubFiles.of(state).found(networkEid, q, r.origin);
            case "group:basic" -> StubPeople.of(state).found(networkEid, List.of("public", "restricted", "private", "secret"), q, profileEid);
            case "group:business_unit" -> StubPeople.of(state).found(networkEid, List.of("business_unit"), q, profileEid);
            case "group:any_department" -> StubPeople.of(state).found(networkEid, List.of("department", "local_department"), q, profileEid);
            case "knowledge_base_article" -> StubKnowledgeBase.of(state).articles(List.of(networkEid), r.user.eid, q, r.origin);
            default -> List.of();
        };
    }
}
