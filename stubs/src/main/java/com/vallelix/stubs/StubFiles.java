/*
 * Stand-in replacement of the Vallelix server for local runs and tests: a network's drive (its root folder and the
 * files in it, with their content), kept in memory next to a StubState, with the endpoints the app lists, searches and
 * downloads them with.
 */
package com.vallelix.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

public final class StubFiles {
    private static final Map<StubState, StubFiles> ALL = new WeakHashMap<>();

    record DriveFile(String eid, String networkEid, String folderEid, String name, String mimeType, byte[] content, Instant created) {}

    private final StubState state;
    /** Read without the lock: StubState asks for it while holding its own. */
    private final Map<String, String> rootFolders = new ConcurrentHashMap<>();
    private final List<DriveFile> files = new ArrayList<>();
    private int next = 1;

    private StubFiles(StubState state) {
        this.state = state;
    }

    public static StubFiles of(StubState state) {
        synchronized (ALL) {
            return ALL.computeIfAbsent(state, StubFiles::new);
        }
    }

    static void register(StubServer server, StubState state) {
        StubFiles f = of(state);
        server.route("GET", "/api/networks/([^/]+)/recentfiles/", true, f::recent);
        server.route("GET", "/api/networks/([^/]+)/drive/([^/]+)/content", true, f::content);
    }

    /** The crew's drive: "Crew roster.txt" and, added later, "Crane manual.txt" in its root folder. */
    static void seed(StubState s, String networkEid) {
        StubFiles f = of(s);
        Instant now = Instant.now().truncatedTo(ChronoUnit.SECONDS);
        f.add(networkEid, "Crew roster.txt", "Ada, Katherine, Dorothy, Mary", now.minusSeconds(7200));
        f.add(networkEid, "Crane manual.txt", "Lift slowly.", now.minusSeconds(3600));
    }

    /** Adds a text file to the network's root folder (made with the first file). */
    public synchronized String add(String networkEid, String name, String text, Instant created) {
        String root = rootFolders.computeIfAbsent(networkEid, n -> "folder" + next++);
        String eid = "drivefile" + next++;
        files.add(new DriveFile(eid, networkEid, root, name, "text/plain", text.getBytes(StandardCharsets.UTF_8), created));
        return eid;
    }

    /** The eid of the network's file called [name], or null. */
    public synchronized String eidOf(String networkEid, String name) {
        return files.stream().filter(f -> f.networkEid().equals(networkEid) && f.name().equals(name)).map(DriveFile::eid).findFirst().orElse(null);
    }

    /** The file [eid] as a message's `file` holds it, or null when there is none. */
    synchronized JsonObject fileJson(String eid, String origin) {
        return files.stream().filter(f -> f.eid().equals(eid)).findFirst().map(f -> json(f, origin).getAsJsonObject("file")).orElse(null);
    }

    /** The network's root folder as a NetworkResponse holds it, or null when it has no drive. */
    JsonObject rootFolderJson(String networkEid) {
        String root = rootFolders.get(networkEid);
        if (root == null) return null;
        JsonObject o = new JsonObject();
        o.addProperty("EID", root);
        o.addProperty("type", "folder");
        return o;
    }

    private boolean member(StubServer.Request r) {
        return state.membership(r.user.eid, r.eid(1)) != null;
    }

    /** The files whose name holds the request's `q`, if it has one. */
    private static Stream<DriveFile> matching(Stream<DriveFile> files, StubServer.Request r) {
        String q = r.query.getOrDefault("q", "").toLowerCase(Locale.ROOT);
        return files.filter(f -> f.name().toLowerCase(Locale.ROOT).contains(q));
    }

    /** GET networks/{eid}/messages/?parent_folder={folder}: the folder's files by name (answered for StubTimeline). */
    synchronized StubServer.Reply folder(StubServer.Request r) {
        if (!member(r)) return StubServer.Reply.error(404, "not_found", "no network " + r.eid(1));
        String folder = r.query.get("parent_folder");
        return list(r, matching(files.stream().filter(f -> f.networkEid().equals(r.eid(1)) && f.folderEid().equals(folder)), r)
            .sorted(Comparator.comparing(DriveFile::name)));
    }

    /** GET networks/{eid}/recentfiles/: the network's files, the newest first. */
    private synchronized StubServer.Reply recent(StubServer.Request r) {
        if (!member(r)) return StubServer.Reply.error(404, "not_found", "no network " + r.eid(1));
        return list(r, matching(files.stream().filter(f -> f.networkEid().equals(r.eid(1))), r)
            .sorted(Comparator.comparing(DriveFile::created).reversed()));
    }

    private synchronized StubServer.Reply content(StubServer.Request r) {
        DriveFile f = member(r) ? files.stream().filter(x -> x.eid().equals(r.eid(2)) && x.networkEid().equals(r.eid(1))).findFirst().orElse(null) : null;
        return f == null ? StubServer.Reply.error(404, "not_found", "no file " + r.eid(2)) : new StubServer.Reply(200, f.mimeType(), f.content(), Map.of());
    }

    private StubServer.Reply list(StubServer.Request r, Stream<DriveFile> found) {
        int offset = Integer.parseInt(r.query.getOrDefault("offset", "0"));
        int limit = Integer.parseInt(r.query.getOrDefault("limit", "30"));
        JsonArray messages = new JsonArray();
        found.skip(offset).limit(limit).forEach(f -> messages.add(json(f, r.origin)));
        JsonObject embedded = new JsonObject();
        embedded.add("messages", messages);
        JsonObject o = new JsonObject();
        o.add("_embedded", embedded);
        return StubServer.Reply.json(200, o);
    }

    private static JsonObject json(DriveFile f, String origin) {
        JsonObject file = new JsonObject();
        file.addProperty("name", f.name());
        file.addProperty("filename", f.name());
        file.addProperty("extension", f.name().substring(f.name().lastIndexOf('.') + 1));
        file.addProperty("mimeType", f.mimeType());
        file.addProperty("size", f.content().length);
        file.add("path", new JsonArray());
        file.addProperty("url", origin + "api/networks/" + f.networkEid() + "/drive/" + f.eid() + "/content");
        JsonObject o = new JsonObject();
        o.addProperty("EID", f.eid());
        o.addProperty("type", "message");
        o.addProperty("messageType", "file");
        o.addProperty("created", f.created().toString());
        o.add("_user", new JsonObject());
        o.add("file", file);
        return o;
    }

    /** The drive files of [networkEid] whose name holds [q] (lower case), by name, as file messages, for StubSearch. */
    synchronized List<JsonObject> found(String networkEid, String q, String origin) {
        return files.stream()
            .filter(f -> f.networkEid().equals(networkEid) && f.name().toLowerCase(Locale.ROOT).contains(q))
            .sorted(Comparator.comparing(DriveFile::name))
            .map(f -> json(f, origin))
            .toList();
    }
}
