/*
 * Stand-in replacement of the Vallelix server for local runs and tests: files uploaded for a message (a cover image,
 * an attachment), kept in memory by EID until a message refers to them.
 */
package com.vallelix.stubs;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public final class StubUploads {
    private static final Map<StubState, StubUploads> ALL = new WeakHashMap<>();

    record Upload(String eid, String networkEid, String name, String type) {}

    private final StubState state;
    private final Map<String, Upload> uploads = new HashMap<>();
    private int next = 1;

    private StubUploads(StubState state) {
        this.state = state;
    }

    static StubUploads of(StubState state) {
        synchronized (ALL) {
            return ALL.computeIfAbsent(state, StubUploads::new);
        }
    }

    static void register(StubServer server, StubState state) {
        server.route("POST", "/api/networks/([^/]+)/files/", true, of(state)::upload);
    }

    /**
     * POST networks/{eid}/files/ (multipart, the name in X-File-Name, the kind of upload in the part "type"): the
     * file's EID. Refused: no name, or a network the user isn't a member of.
     */
    private StubServer.Reply upload(StubServer.Request r) {
        StubState.Network n = state.network(r.eid(1));
        if (n == null || state.membership(r.user.eid, n.eid) == null) {
            return StubServer.Reply.error(404, "not_found", "no network " + r.eid(1) + " for this user");
        }
        String name = r.exchange.getRequestHeaders().getFirst("X-File-Name");
        if (name == null || name.isBlank()) return StubServer.Reply.error(400, "no_file_name", "X-File-Name is required");
        java.util.regex.Matcher type = java.util.regex.Pattern.compile("name=\"type\"\\r?\\n(?:[^\\r\\n]+\\r?\\n)*\\r?\\n([^\\r\\n]*)").matcher(r.body);
        Upload u;
        synchronized (this) {
            u = new Upload("upload" + next++, n.eid, name, type.find() ? type.group(1) : null);
            uploads.put(u.eid(), u);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("EID", u.eid());
        reply.addProperty("type", "file");
        return StubServer.Reply.json(201, reply);
    }

    /** The upload [eid] of the network, or null. */
    synchronized Upload find(String networkEid, String eid) {
        Upload u = uploads.get(eid);
        return u != null && u.networkEid().equals(networkEid) ? u : null;
    }
}
