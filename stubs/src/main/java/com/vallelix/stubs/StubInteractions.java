/*
 * Stand-in replacement of the Vallelix server for local runs and tests: what members do with a network's posts. The
 * comments under them (with replies), each post's switches (locked, comments, reactions), who follows it, reports, and
 * the deletion of posts and comments, kept in memory next to a StubTimeline.
 */
package com.vallelix.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Duration;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class StubInteractions {
    private static final Map<StubState, StubInteractions> ALL = new WeakHashMap<>();

    /** A comment on a post; [parentCommentEid] is set on a reply to another comment. */
    static final class Comment {
        final String eid;
        final String postEid;
        final String parentCommentEid;
        final StubState.User author;
        final Instant created;
        String body;
        Instant edited;

        Comment(String eid, String postEid, String parentCommentEid, StubState.User author, String body, Instant created) {
            this.eid = eid;
            this.postEid = postEid;
            this.parentCommentEid = parentCommentEid;
            this.author = author;
            this.body = body;
            this.created = created;
        }
    }

    /** A post's switches as its author set them. */
    static final class Switches {
        boolean locked;
        boolean commentable = true;
        boolean reactable = true;
    }

    /** A file kept for a network's posts. */
    record StoredFile(String eid, String networkEid, String name, String mimeType, byte[] content) {}

    private final StubState state;
    private final List<StoredFile> files = new ArrayList<>();
    private final List<Comment> comments = new ArrayList<>();
    private final Map<String, Switches> switches = new HashMap<>();
    /** Eids of deleted posts and comments. */
    private final Set<String> deleted = new HashSet<>();
    /** Post eid to the eids of the users following it. */
    private final Map<String, Set<String>> subscribers = new HashMap<>();
    /** Message eid to the eids of the users who reported it. */
    final Map<String, Set<String>> reports = new HashMap<>();
    /** Message eid to each reacting user's eid and reaction type (LIKE, LOVE, CELEBRATE, LAUGH, SURPRISED, SAD). */
    private final Map<String, Map<String, String>> reactions = new HashMap<>();
    private int nextEid = 1;

    private StubInteractions(StubState state) {
        this.state = state;
    }

    public static StubInteractions of(StubState state) {
        synchronized (ALL) {
            return ALL.computeIfAbsent(state, StubInteractions::new);
        }
    }

    static void register(StubServer server, StubState state) {
        StubInteractions i = of(state);
        server.route("POST", "/api/networks/([^/]+)/messages/([^/]+)/", true, i::update);
        server.route("DELETE", "/api/networks/([^/]+)/messages/([^/]+)/", true, i::delete);
        server.route("POST", "/api/networks/([^/]+)/messages/([^/]+)/(subscribe|unsubscribe)", true, i::subscribe);
        server.route("POST", "/networks/([^/]+)/messages/([^/]+)/report", true, i::report);
        server.route("GET", "/api/networks/([^/]+)/messages/([^/]+)/recipients/", true, i::recipients);
        server.route("GET", "/api/networks/([^/]+)/messages/([^/]+)/(reactors|likers)/", true, i::reactors);
        server.route("GET", "/api/networks/([^/]+)/files/([^/]+)/download", true, i::download);
    }

    /** Seeds comments on Margaret's test flight update: one by Ada, one by Margaret with Ada's reply. */
    static void seed(StubState s, String networkEid) {
        StubInteractions i = of(s);
        StubTimeline.Post post = StubTimeline.find(s, networkEid, p -> p.body().startsWith("Test flight"));
        Instant now = Instant.now().truncatedTo(ChronoUnit.SECONDS);
        i.addComment(post.eid(), null, StubState.SEED_EMAIL, "Great news, well done!", now.minus(Duration.ofMinutes(40)));
        Comment c = i.addComment(post.eid(), null, StubState.SEED_COLLEAGUE_EMAIL, "Thanks! Next one on Friday.",
            now.minus(Duration.ofMinutes(30)));
        i.addComment(post.eid(), c.eid, StubState.SEED_EMAIL, "I'll be there.", now.minus(Duration.ofMinutes(20)));
        i.files.add(new StoredFile("file-1", networkEid, "launch-checklist.txt", "text/plain",
            "1. Fuel\n2. Weather\n3. Crew".getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        i.react(post.eid(), StubState.SEED_EMAIL, "CELEBRATE");
        i.react(post.eid(), StubState.SEED_COLLEAGUE_EMAIL, "LIKE");
    }

    /** The eid of the network's post whose body starts with [bodyStart] (for tests and local runs). */
    public static String postEid(StubState s, String networkEid, String bodyStart) {
        return StubTimeline.find(s, networkEid, p -> p.body().startsWith(bodyStart)).eid();
    }

    /** The comments on [postEid] as their bodies, oldest first, deleted ones left out. */
    public synchronized List<String> commentBodies(String postEid) {
        return comments.stream().filter(c -> c.postEid.equals(postEid) && !deleted.contains(c.eid)).map(c -> c.body).toList();
    }

    /** The eid of the comment on [postEid] with [body]. */
    public synchronized String commentEid(String postEid, String body) {
        return comments.stream().filter(c -> c.postEid.equals(postEid) && c.body.equals(body)).findFirst().orElseThrow().eid;
    }

    /** Deletes the comment on [postEid] with [body], as its author would. */
    public synchronized void deleteComment(String postEid, String body) {
        comments.stream().filter(c -> c.postEid.equals(postEid) && c.body.equals(body)).forEach(c -> deleted.add(c.eid));
    }

    synchronized Comment addComment(String postEid, String parentCommentEid, String authorEmail, String body, Instant created) {
        Comment c = new Comment("comment-" + nextEid++, postEid, parentCommentEid, state.user(authorEmail), body, created);
        comments.add(c);
        return c;
    }

    /**
     * A new comment of the user on the network's post [recipientEid], or a reply when it names a comment (a composed
     * message of type comment). Refused: no text, an unknown post, comments off or the post locked.
     */
    synchronized StubServer.Reply createComment(StubServer.Request r, String networkEid, String recipientEid, String body) {
        if (body == null || body.isBlank()) return StubServer.Reply.error(422, "empty_body", "a comment needs text");
        Comment parent = comment(recipientEid);
        String postEid = parent != null ? parent.postEid : recipientEid;
        if (deleted.contains(postEid) || !takesComments(networkEid, postEid)) {
            return StubServer.Reply.error(404, "not_found", "no message " + recipientEid);
        }
        Switches sw = switches.getOrDefault(postEid, new Switches());
        if (!sw.commentable || sw.locked) return StubServer.Reply.error(403, "forbidden", "comments are off");
        Comment c = addComment(postEid, parent != null ? parent.eid : null, r.user.email, body, Instant.now().truncatedTo(ChronoUnit.SECONDS));
        JsonObject reply = new JsonObject();
        reply.addProperty("EID", c.eid);
        reply.addProperty("type", "message");
        return StubServer.Reply.json(201, reply);
    }

    /** Whether [eid] is the network's timeline post or task, the messages that are commented on. */
    private boolean takesComments(String networkEid, String eid) {
        return StubTimeline.find(state, networkEid, p -> p.eid().equals(eid)) != null || StubTasks.of(state).has(networkEid, eid);
    }

    synchronized boolean isDeleted(String eid) {
        return deleted.contains(eid);
    }

    /** Its author deleted the post [eid] (for tests). */
    public synchronized void delete(String eid) {
        deleted.add(eid);
    }

    private synchronized Comment comment(String eid) {
        return comments.stream().filter(c -> c.eid.equals(eid) && !deleted.contains(c.eid)).findFirst().orElse(null);
    }

    public synchronized void react(String messageEid, String userEmail, String type) {
        reactions.computeIfAbsent(messageEid, k -> new HashMap<>()).put(state.user(userEmail).eid, type);
    }

    /** The reaction type the user with [userEmail] gave [messageEid], or null. */
    public synchronized String reaction(String messageEid, String userEmail) {
        return reactions.getOrDefault(messageEid, Map.of()).get(state.user(userEmail).eid);
    }

    public synchronized void unreact(String messageEid, String userEid) {
        reactions.getOrDefault(messageEid, new HashMap<>()).remove(userEid);
    }

    synchronized boolean isReactable(String postEid) {
        Switches sw = switches.getOrDefault(postEid, new Switches());
        return sw.reactable && !sw.locked;
    }

    /** Sets the post's switches, what the user may do with it and whether the user follows it on [o]. */
    synchronized void decorate(JsonObject o, String postEid, boolean own, StubState.User viewer) {
        Switches sw = switches.getOrDefault(postEid, new Switches());
        o.addProperty("locked", sw.locked);
        o.addProperty("commentable", sw.commentable && !sw.locked);
        o.addProperty("reactable", sw.reactable && !sw.locked);
        boolean subscribed = subscribers.getOrDefault(postEid, Set.of()).contains(viewer.eid);
        String follow = subscribed ? "unsubscribe" : "subscribe";
        JsonObject userData = o.getAsJsonObject("_user");
        userData.addProperty("permissions", own ? "edit,delete,lock," + follow + ",comment,react" : follow + ",comment,react,report");
        userData.addProperty("subscribed", subscribed);
        Map<String, String> given = reactions.getOrDefault(postEid, Map.of());
        userData.addProperty("hasLiked", given.containsKey(viewer.eid));
        if (given.containsKey(viewer.eid)) userData.addProperty("reactionType", given.get(viewer.eid));
        o.addProperty("numLikes", given.size());
        JsonArray stats = new JsonArray();
        given.values().stream().distinct().sorted().forEach(type -> {
            JsonObject stat = new JsonObject();
            stat.addProperty("type", type);
            stat.addProperty("total", given.values().stream().filter(type::equals).count());
            stats.add(stat);
        });
        o.add("reactionStats", stats);
        o.addProperty("numComments", comments.stream()
            .filter(c -> c.postEid.equals(postEid) && c.parentCommentEid == null && !deleted.contains(c.eid)).count());
    }

    /**
     * GET networks/{eid}/messages/?parent={post}: the post's comments, newest first, offset and limit pick the page;
     * each comes with its replies (oldest first, at most limit[messages.replies]).
     */
    synchronized StubServer.Reply comments(StubServer.Request r) {
        String parentEid = r.query.get("parent");
        Comment parentComment = comment(parentEid);
        if (parentComment != null) return replies(parentComment, r);
        if (!takesComments(r.eid(1), parentEid) || deleted.contains(parentEid)) return StubServer.Reply.error(404, "not_found", "no message " + parentEid);
        String postEid = parentEid;
        int offset;
        int limit;
        int replies;
        try {
            offset = Math.max(Integer.parseInt(r.query.getOrDefault("offset", "0")), 0);
            limit = Math.max(Integer.parseInt(r.query.getOrDefault("limit", "10")), 1);
            replies = Math.max(Integer.parseInt(r.query.getOrDefault("limit[messages.replies]", "0")), 0);
        } catch (NumberFormatException e) {
            return StubServer.Reply.error(400, "invalid_page", "offset and limit must be numbers");
        }
        List<Comment> top = comments.stream()
            .filter(c -> c.postEid.equals(postEid) && c.parentCommentEid == null && !deleted.contains(c.eid))
            .sorted(Comparator.comparing((Comment c) -> c.created).reversed()).toList();
        JsonArray messages = new JsonArray();
        top.stream().skip(offset).limit(limit).forEach(c -> {
            JsonObject o = commentJson(c, r);
            JsonArray replyArray = new JsonArray();
            comments.stream().filter(x -> c.eid.equals(x.parentCommentEid) && !deleted.contains(x.eid))
                .sorted(Comparator.comparing((Comment x) -> x.created)).limit(replies)
                .forEach(x -> replyArray.add(commentJson(x, r)));
            o.getAsJsonObject("_embedded").add("replies", replyArray);
            messages.add(o);
        });
        JsonObject embedded = new JsonObject();
        embedded.add("messages", messages);
        JsonObject pagination = new JsonObject();
        pagination.addProperty("total", top.size());
        JsonObject o = new JsonObject();
        o.add("_embedded", embedded);
        o.add("_pagination", pagination);
        return StubServer.Reply.json(200, o);
    }

    /** GET networks/{eid}/messages/{comment}/: one comment (with its replies embedded). */
    synchronized StubServer.Reply comment(StubServer.Request r) {
        Comment c = comment(r.eid(2));
        if (c == null) return StubServer.Reply.error(404, "not_found", "no message " + r.eid(2) + " for this user");
        return StubServer.Reply.json(200, commentJson(c, r));
    }

    /** The replies to [c] as a page of messages, oldest first. */
    private StubServer.Reply replies(Comment c, StubServer.Request r) {
        JsonArray messages = new JsonArray();
        List<Comment> replies = comments.stream().filter(x -> c.eid.equals(x.parentCommentEid) && !deleted.contains(x.eid))
            .sorted(Comparator.comparing((Comment x) -> x.created)).toList();
        replies.forEach(x -> messages.add(commentJson(x, r)));
        JsonObject embedded = new JsonObject();
        embedded.add("messages", messages);
        JsonObject pagination = new JsonObject();
        pagination.addProperty("total", replies.size());
        JsonObject o = new JsonObject();
        o.add("_embedded", embedded);
        o.add("_pagination", pagination);
        return StubServer.Reply.json(200, o);
    }

    private JsonObject commentJson(Comment c, StubServer.Request r) {
        JsonObject o = new JsonObject();
        o.addProperty("EID", c.eid);
        o.addProperty("type", "message");
        o.addProperty("messageType", "comment");
        o.addProperty("parentEID", c.postEid);
        if (c.parentCommentEid != null) {
            JsonObject parentComment = new JsonObject();
            parentComment.addProperty("EID", c.parentCommentEid);
            o.add("parentComment", parentComment);
        }
        o.addProperty("body", c.body);
        o.addProperty("created", c.created.toString());
        if (c.edited != null) o.addProperty("lastEdited", c.edited.toString());
        o.addProperty("numReplies", comments.stream().filter(x -> c.eid.equals(x.parentCommentEid) && !deleted.contains(x.eid)).count());
        o.addProperty("reactable", true);
        boolean own = c.author.eid.equals(r.user.eid);
        JsonObject userData = new JsonObject();
        userData.addProperty("permissions", own ? "edit,delete,react" : "react,report");
        o.add("_user", userData);
        JsonObject embedded = new JsonObject();
        StubState.Membership m = state.membership(c.author.eid, r.eid(1));
        embedded.add("author", state.profileJson(c.author, m != null ? m.profileEid() : c.author.eid));
        embedded.add("attachments", new JsonArray());
        o.add("_embedded", embedded);
        return o;
    }

    /**
     * POST networks/{eid}/messages/{message}/: the author edits a comment (JSON body {"body": ...}) or sets a post's
     * switches (form fields locked, commentable, reactable). A locked post keeps its comment and reaction switches.
     */
    private synchronized StubServer.Reply update(StubServer.Request r) {
        String eid = r.eid(2);
        Comment c = comment(eid);
        if (c != null) {
            if (!c.author.eid.equals(r.user.eid)) return StubServer.Reply.error(403, "forbidden", "not your comment");
            String body;
            try {
                body = JsonParser.parseString(r.body).getAsJsonObject().get("body").getAsString();
            } catch (RuntimeException e) {
                return StubServer.Reply.error(400, "invalid_body", "a comment is edited with {\"body\": ...}");
            }
            if (body.isBlank()) return StubServer.Reply.error(422, "empty_body", "a comment needs text");
            c.body = body;
            c.edited = Instant.now().truncatedTo(ChronoUnit.SECONDS);
            return StubServer.Reply.empty(204);
        }
        StubTimeline.Post post = ownPost(r);
        if (post == null) return StubServer.Reply.error(404, "not_found", "no message " + eid + " of yours");
        if (r.body.startsWith("{")) return StubCompose.of(state).edit(r, post);
        Map<String, String> form = r.form();
        Switches sw = switches.computeIfAbsent(eid, k -> new Switches());
        if (form.containsKey("locked")) sw.locked = Boolean.parseBoolean(form.get("locked"));
        if (form.containsKey("commentable")) sw.commentable = Boolean.parseBoolean(form.get("commentable"));
        if (form.containsKey("reactable")) sw.reactable = Boolean.parseBoolean(form.get("reactable"));
        return StubServer.Reply.empty(204);
    }

    /** DELETE networks/{eid}/messages/{message}/: the author deletes a post or a comment (and its replies). */
    private synchronized StubServer.Reply delete(StubServer.Request r) {
        String eid = r.eid(2);
        Comment c = comment(eid);
        if (c != null) {
            if (!c.author.eid.equals(r.user.eid)) return StubServer.Reply.error(403, "forbidden", "not your comment");
            deleted.add(eid);
            comments.stream().filter(x -> eid.equals(x.parentCommentEid)).forEach(x -> deleted.add(x.eid));
            return StubServer.Reply.empty(204);
        }
        if (ownPost(r) == null) return StubServer.Reply.error(404, "not_found", "no message " + eid + " of yours");
        deleted.add(eid);
        return StubServer.Reply.empty(204);
    }

    /** POST networks/{eid}/messages/{message}/subscribe|unsubscribe: the user follows a post or stops following it. */
    private synchronized StubServer.Reply subscribe(StubServer.Request r) {
        if (post(r) == null) return StubServer.Reply.error(404, "not_found", "no message " + r.eid(2));
        Set<String> users = subscribers.computeIfAbsent(r.eid(2), k -> new HashSet<>());
        if (r.eid(3).equals("subscribe")) users.add(r.user.eid); else users.remove(r.user.eid);
        return StubServer.Reply.empty(204);
    }

    /** POST /networks/{eid}/messages/{message}/report: the user reports someone else's post or comment. */
    private synchronized StubServer.Reply report(StubServer.Request r) {
        String eid = r.eid(2);
        Comment c = comment(eid);
        StubTimeline.Post post = post(r);
        StubState.User author = c != null ? c.author : post != null ? post.author() : null;
        if (author == null) return StubServer.Reply.error(404, "not_found", "no message " + eid);
        if (author.eid.equals(r.user.eid)) return StubServer.Reply.error(422, "own_message", "you can't report your own message");
        reports.computeIfAbsent(eid, k -> new HashSet<>()).add(r.user.eid);
        return StubServer.Reply.empty(204);
    }

    /**
     * GET networks/{eid}/messages/{message}/recipients/: who a post is addressed to, a page (offset, limit) at a time.
     * Posts here go to their whole network.
     */
    private synchronized StubServer.Reply recipients(StubServer.Request r) {
        if (post(r) == null) return StubServer.Reply.error(404, "not_found", "no message " + r.eid(2));
        StubState.Network n = state.network(r.eid(1));
        JsonObject network = new JsonObject();
        network.addProperty("EID", n.eid);
        network.addProperty("type", "network");
        network.addProperty("name", n.name);
        List<JsonObject> all = List.of(network);
        int offset = Math.max(Integer.parseInt(r.query.getOrDefault("offset", "0")), 0);
        int limit = Math.max(Integer.parseInt(r.query.getOrDefault("limit", "30")), 1);
        JsonArray recipients = new JsonArray();
        all.stream().skip(offset).limit(limit).forEach(recipients::add);
        JsonObject embedded = new JsonObject();
        embedded.add("recipients", recipients);
        JsonObject pagination = new JsonObject();
        pagination.addProperty("total", all.size());
        JsonObject o = new JsonObject();
        o.add("_embedded", embedded);
        o.add("_pagination", pagination);
        return StubServer.Reply.json(200, o);
    }

    /**
     * GET networks/{eid}/messages/{message}/reactors/?reactionType=: who gave that reaction (any type when absent);
     * likers/: who reacted at all. Sorted by full name, a page (offset, limit) at a time.
     */
    private synchronized StubServer.Reply reactors(StubServer.Request r) {
        if (post(r) == null) return StubServer.Reply.error(404, "not_found", "no message " + r.eid(2));
        String type = r.eid(3).equals("reactors") ? r.query.get("reactionType") : null;
        List<StubState.User> users = reactions.getOrDefault(r.eid(2), Map.of()).entrySet().stream()
            .filter(e -> type == null || type.isEmpty() || e.getValue().equalsIgnoreCase(type))
            .map(e -> state.userByEid(e.getKey())).sorted(Comparator.comparing(StubState.User::fullName)).toList();
        int offset = Math.max(Integer.parseInt(r.query.getOrDefault("offset", "0")), 0);
        int limit = Math.max(Integer.parseInt(r.query.getOrDefault("limit", "30")), 1);
        JsonArray array = new JsonArray();
        users.stream().skip(offset).limit(limit).forEach(u -> {
            StubState.Membership m = state.membership(u.eid, r.eid(1));
            array.add(state.profileJson(u, m != null ? m.profileEid() : u.eid));
        });
        JsonObject embedded = new JsonObject();
        embedded.add("users", array);
        JsonObject pagination = new JsonObject();
        pagination.addProperty("total", users.size());
        JsonObject o = new JsonObject();
        o.add("_embedded", embedded);
        o.add("_pagination", pagination);
        return StubServer.Reply.json(200, o);
    }

    /** The eid of the network's stored file named [name]. */
    public synchronized String fileEid(String networkEid, String name) {
        return files.stream().filter(f -> f.networkEid().equals(networkEid) && f.name().equals(name)).findFirst().orElseThrow().eid();
    }

    /** GET networks/{eid}/files/{file}/download: a stored file's content, for the network's members. */
    private synchronized StubServer.Reply download(StubServer.Request r) {
        StoredFile f = files.stream().filter(x -> x.eid().equals(r.eid(2)) && x.networkEid().equals(r.eid(1))).findFirst().orElse(null);
        if (f == null || state.membership(r.user.eid, r.eid(1)) == null) {
            return StubServer.Reply.error(404, "not_found", "no file " + r.eid(2));
        }
        return new StubServer.Reply(200, f.mimeType(), f.content(), Map.of());
    }

    private StubTimeline.Post post(StubServer.Request r) {
        String eid = r.eid(2);
        if (deleted.contains(eid) || state.membership(r.user.eid, r.eid(1)) == null) return null;
        return StubTimeline.find(state, r.eid(1), p -> p.eid().equals(eid));
    }

    private StubTimeline.Post ownPost(StubServer.Request r) {
        StubTimeline.Post p = post(r);
        return p != null && p.author().eid.equals(r.user.eid) ? p : null;
    }
}
