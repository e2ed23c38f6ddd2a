/*
 * Stand-in replacement of the Vallelix server for local runs and tests: the files and images the composers upload
 * (multipart, the name in the X-File-Name header), kept in memory next to a StubState until a post takes them as its
 * attachments; a post then embeds them as its files and images.
 */
package com.vallelix.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class StubUploads {
    private static final Map<StubState, StubUploads> ALL = new WeakHashMap<>();

    record Upload(String eid, String networkEid, String uploaderEid, String name, String mimeType, byte[] content, String url) {}

    private final StubState state;
    private final Map<String, Upload> uploads = new HashMap<>();
    /** A post's eid to its attached uploads, in the order given. */
    private final Map<String, List<Upload>> attachments = new HashMap<>();
    private int next = 1;

    private StubUploads(StubState state) {
        this.state = state;
    }

    public static StubUploads of(StubState state) {
        synchronized (ALL) {
            return ALL.computeIfAbsent(state, StubUploads::new);
        }
    }

    static void register(StubServer server, StubState state) {
        StubUploads u = of(state);
        server.route("POST", "/api/networks/([^/]+)/files/", true, u::upload);
        server.route("GET", "/api/networks/([^/]+)/uploads/([^/]+)/content", true, u::content);
        server.route("POST", "/api/networks/([^/]+)/files/([^/]+)/clone", true, u::copy);
    }

    /** The names of the files and images attached to [postEid], in their order. */
    public synchronized List<String> attachmentNames(String postEid) {
        return attachments.getOrDefault(postEid, List.of()).stream().map(Upload::name).toList();
    }

    /**
     * POST networks/{eid}/files/, multipart with the file as its part "file" and its name in X-File-Name: kept for the
     * uploader to attach. Refused: no name, no file part, or a file without content.
     */
    private synchronized StubServer.Reply upload(StubServer.Request r) {
        String networkEid = r.eid(1);
        if (state.membership(r.user.eid, networkEid) == null) return StubServer.Reply.error(404, "not_found", "no network " + networkEid);
        String name = r.exchange.getRequestHeaders().getFirst("X-File-Name");
        String contentType = r.exchange.getRequestHeaders().getFirst("Content-Type");
        if (name == null || name.isBlank()) return StubServer.Reply.error(400, "missing_name", "the file's name goes in X-File-Name");
        Map.Entry<String, byte[]> part = filePart(r.bytes, contentType);
        if (part == null) return StubServer.Reply.error(400, "missing_file", "the file is posted as the multipart part \"file\"");
        if (part.getValue().length == 0) return StubServer.Reply.error(422, "empty_file", "The file " + name + " is empty");
        return created(add(networkEid, r.user.eid, name, part.getKey(), part.getValue(), r.origin + "api/"));
    }

    /**
     * POST networks/{eid}/files/{eid}/clone: a copy of a file attached to a post the user sees, or of the user's own
     * upload, made a new upload of the user's with the same name and content (to attach to a duplicate).
     */
    private StubServer.Reply copy(StubServer.Request r) {
        Upload u = find(r.eid(1), r.eid(2));
        List<String> posts;
        synchronized (this) {
            posts = attachments.entrySet().stream().filter(a -> a.getValue().contains(u)).map(Map.Entry::getKey).toList();
        }
        // Asked outside this lock: the tasks ask for uploads inside theirs.
        boolean seen = u != null && (u.uploaderEid().equals(r.user.eid) || posts.stream().anyMatch(p -> StubTasks.of(state).sees(r.user.eid, p)));
        if (!seen || state.membership(r.user.eid, u.networkEid()) == null) return StubServer.Reply.error(404, "not_found", "no file " + r.eid(2));
        synchronized (this) {
            return created(add(u.networkEid(), r.user.eid, u.name(), u.mimeType(), u.content(), r.origin + "api/"));
        }
    }

    private Upload add(String networkEid, String uploaderEid, String name, String mimeType, byte[] content, String apiBase) {
        String eid = "upload-" + next++;
        Upload u = new Upload(eid, networkEid, uploaderEid, name, mimeType, content, apiBase + "networks/" + networkEid + "/uploads/" + eid + "/content");
        uploads.put(eid, u);
        return u;
    }

    private static StubServer.Reply created(Upload u) {
        JsonObject o = new JsonObject();
        o.addProperty("EID", u.eid());
        o.addProperty("type", "file");
        return StubServer.Reply.json(201, o);
    }

    /** Attaches a text file of the uploader (e-mail) to the post [postEid] (for tests); [apiBase] the server's API base. */
    public synchronized void attachText(String postEid, String networkEid, String uploaderEmail, String name, String text, String apiBase) {
        attachments.computeIfAbsent(postEid, k -> new ArrayList<>())
            .add(add(networkEid, state.user(uploaderEmail).eid, name, "text/plain", text.getBytes(StandardCharsets.UTF_8), apiBase));
    }

    /** The text of the files attached to [postEid], in their order (for tests). */
    public synchronized List<String> attachmentTexts(String postEid) {
        return attachments.getOrDefault(postEid, List.of()).stream().map(u -> new String(u.content(), StandardCharsets.UTF_8)).toList();
    }

    private synchronized StubServer.Reply content(StubServer.Request r) {
        Upload u = uploads.get(r.eid(2));
        if (u == null || !u.networkEid().equals(r.eid(1)) || state.membership(r.user.eid, u.networkEid()) == null) {
            return StubServer.Reply.error(404, "not_found", "no file " + r.eid(2));
        }
        return new StubServer.Reply(200, u.mimeType(), u.content(), Map.of());
    }

    /** The upload [eid] of the network, or null. */
    synchronized Upload find(String networkEid, String eid) {
        Upload u = uploads.get(eid);
        return u != null && u.networkEid().equals(networkEid) ? u : null;
    }

    /** Why [eids] can't be attached by [userEid] in the network (not their upload there, or attached already), or null. */
    synchronized String refusal(String networkEid, String userEid, JsonArray eids) {
        for (JsonElement e : eids) {
            Upload u = uploads.get(e.getAsString());
            if (u == null || !u.networkEid().equals(networkEid) || !u.uploaderEid().equals(userEid)) return "no upload " + e.getAsString();
            if (attachments.values().stream().anyMatch(list -> list.contains(u))) return "the upload " + u.eid() + " is attached already";
        }
        return null;
    }

    synchronized void attach(String postEid, JsonArray eids) {
        List<Upload> list = attachments.computeIfAbsent(postEid, k -> new ArrayList<>());
        eids.forEach(e -> list.add(uploads.get(e.getAsString())));
    }

    /** Adds the post's attachments to its embedded parts: images as "images", other files as "files". */
    synchronized void embed(String postEid, JsonObject embedded) {
        JsonArray images = new JsonArray();
        JsonArray files = new JsonArray();
        for (Upload u : attachments.getOrDefault(postEid, List.of())) {
            (u.mimeType().startsWith("image/") ? images : files).add(json(u));
        }
        embedded.add("images", images);
        embedded.add("files", files);
    }

    private static JsonObject json(Upload u) {
        JsonObject file = new JsonObject();
        file.addProperty("name", u.name());
        file.addProperty("filename", u.name());
        file.addProperty("extension", u.name().substring(u.name().lastIndexOf('.') + 1));
        file.addProperty("mimeType", u.mimeType());
        file.addProperty("size", u.content().length);
        file.add("path", new JsonArray());
        file.addProperty("url", u.url());
        JsonObject o = new JsonObject();
        o.addProperty("EID", u.eid());
        o.addProperty("type", "message");
        o.addProperty("messageType", "file");
        o.add("_user", new JsonObject());
        o.add("file", file);
        return o;
    }

    /** The multipart part named "file" of [body]: its content type and bytes, or null. */
    private static Map.Entry<String, byte[]> filePart(byte[] body, String contentType) {
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0) return null;
        String boundary = "--" + contentType.substring(b + 9).replace("\"", "").trim();
        // ISO-8859-1 maps each byte to one char and back, so the content keeps its bytes.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) continue;
            String headers = part.substring(0, end).toLowerCase(java.util.Locale.ROOT);
            if (!headers.contains("name=\"file\"")) continue;
            String type = "application/octet-stream";
            for (String line : part.substring(0, end).split("\r\n")) {
                if (line.toLowerCase(java.util.Locale.ROOT).startsWith("content-type:")) type = line.substring(13).trim();
            }
            String content = part.substring(end + 4, Math.max(end + 4, part.length() - 2));
            return Map.entry(type, content.getBytes(StandardCharsets.ISO_8859_1));
        }
        return null;
    }
}
