/*
 * Stand-in replacement of the Vallelix server for local runs and tests: a network's tasks (who gave them, who has
 * them, who completed them, deleted ones that can be restored), kept in memory next to a StubState, with the
 * endpoints the app's tasks read and change them with. Each change is told on the network's "tasks:{network}"
 * emitter channel.
 */
package com.vallelix.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Duration;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class StubTasks {
    private static final Map<StubState, StubTasks> ALL = new WeakHashMap<>();
    private static final int DEFAULT_LIMIT = 20;

    /** A task; an individual task is completed by each assignee on their own, a shared one once by anyone. */
    public static final class Task {
        public final String eid;
        final String networkEid;
        final String authorEid;
        String title;
        String body;
        Instant due;
        List<String> assigneeEids;
        String taskType;
        final Instant created;
        final Map<String, Instant> completedBy = new LinkedHashMap<>();
        final List<String> tagEids = new ArrayList<>();
        /** The group the task was given to (its members are the assignees), or null. */
        String groupEid;
        boolean deleted;

        Task(String eid, String networkEid, String authorEid, String title, String body, Instant due,
             List<String> assigneeEids, String taskType, Instant created) {
            this.eid = eid;
            this.networkEid = networkEid;
            this.authorEid = authorEid;
            this.title = title;
            this.body = body;
            this.due = due;
            this.assigneeEids = assigneeEids;
            this.taskType = taskType;
            this.created = created;
        }

        boolean isCompletedFor(String userEid) {
            return taskType.equals("shared") ? !completedBy.isEmpty() : completedBy.containsKey(userEid);
        }
    }

    private final StubState state;
    private StubEmitter emitter;
    private final List<Task> tasks = new ArrayList<>();
    /** Each network's tags: eid to name. */
    private final Map<String, Map<String, String>> tags = new LinkedHashMap<>();
    private int nextEid = 1;

    private StubTasks(StubState state) {
        this.state = state;
    }

    public static StubTasks of(StubState state) {
        synchronized (ALL) {
            return ALL.computeIfAbsent(state, StubTasks::new);
        }
    }

    /** Adds the routes to the server working on [state]; changes are told on [emitter]. */
    static void register(StubServer server, StubState state, StubEmitter emitter) {
        StubTasks t = of(state);
        t.emitter = emitter;
        server.route("GET", "/api/networks/([^/]+)/tasks/", true, t::list);
        server.route("GET", "/api/networks/([^/]+)/tasks/([^/]+)/", true, t::task);
        server.route("POST", "/api/networks/([^/]+)/tasks/", true, t::create);
        server.route("PUT", "/api/networks/([^/]+)/tasks/([^/]+)/", true, t::update);
        server.route("DELETE", "/api/networks/([^/]+)/tasks/([^/]+)/", true, t::delete);
        server.route("POST", "/api/networks/([^/]+)/tasks/([^/]+)/status", true, t::status);
        server.route("POST", "/api/networks/([^/]+)/tasks/([^/]+)/undelete", true, t::undelete);
        server.route("GET", "/api/networks/([^/]+)/messages/([^/]+)/assignees/", true, t::assignees);
        server.route("GET", "/api/networks/([^/]+)/tags/", true, t::tags);
    }

    /** Margaret's tasks for Ada (one done already), and Ada's for Margaret, tagged; the network's menu lists tasks. */
    static void seed(StubState s, String networkEid) {
        StubTasks t = of(s);
        Instant now = Instant.now().truncatedTo(ChronoUnit.SECONDS);
        String ada = StubState.SEED_EMAIL;
        String margaret = StubState.SEED_COLLEAGUE_EMAIL;
        String safety = t.addTag(networkEid, "Safety");
        String maintenance = t.addTag(networkEid, "Maintenance");
        t.add(networkEid, margaret, "Check the mooring lines", "All lines on pier 3.", now.plus(Duration.ofDays(1)), "individual", ada)
            .tagEids.add(safety);
        t.add(networkEid, margaret, "Order new life jackets", "Twenty, adult size.", now.plus(Duration.ofDays(3)), "individual", ada)
            .tagEids.add(maintenance);
        Task painted = t.add(networkEid, margaret, "Paint the bollards", "Yellow.", now.minus(Duration.ofDays(1)), "individual", ada);
        painted.tagEids.add(maintenance);
        s.setNetworkFeature(networkEid, "tags", true);
        painted.completedBy.put(s.user(ada).eid, now.minus(Duration.ofHours(2)));
        t.add(networkEid, ada, "Update the crane schedule", "Next month's.", now.plus(Duration.ofDays(2)), "individual", margaret);
        StubMenu.of(s).addFeature(networkEid, "tasks", "Tasks", "/tasks");
    }

    /** Adds a task of the author (e-mail) for the assignees (e-mails). */
    public synchronized Task add(String networkEid, String authorEmail, String title, String body, Instant due,
                                 String taskType, String... assigneeEmails) {
        List<String> assignees = new ArrayList<>();
        for (String email : assigneeEmails) assignees.add(state.user(email).eid);
        Task task = new Task("task-" + nextEid++, networkEid, state.user(authorEmail).eid, title, body, due, assignees,
            taskType, Instant.now().truncatedTo(ChronoUnit.SECONDS).minusSeconds(tasks.size()));
        tasks.add(task);
        changed(networkEid);
        return task;
    }

    /** Adds a tag to the network; returns its eid. */
    public synchronized String addTag(String networkEid, String name) {
        String eid = "tag-" + nextEid++;
        tags.computeIfAbsent(networkEid, n -> new LinkedHashMap<>()).put(eid, name);
        return eid;
    }

    /** GET networks/{eid}/tags/: the network's tags. */
    private synchronized StubServer.Reply tags(StubServer.Request r) {
        if (!member(r)) return StubServer.Reply.error(404, "not_found", "no network " + r.eid(1) + " for this user");
        JsonArray list = new JsonArray();
        tags.getOrDefault(r.eid(1), Map.of()).keySet().forEach(eid -> list.add(tag(r.eid(1), eid)));
        JsonObject embedded = new JsonObject();
        embedded.add("tags", list);
        JsonObject o = new JsonObject();
        o.add("_embedded", embedded);
        return StubServer.Reply.json(200, o);
    }

    private JsonObject tag(String networkEid, String eid) {
        JsonObject o = new JsonObject();
        o.addProperty("EID", eid);
        o.addProperty("name", tags.get(networkEid).get(eid));
        return o;
    }

    /** Whether the network has the task (GET messages/{eid}/ of a task is answered here). */
    synchronized boolean has(String networkEid, String eid) {
        return tasks.stream().anyMatch(t -> t.eid.equals(eid) && t.networkEid.equals(networkEid));
    }

    /** Whether the user (eid) sees the task [eid]: its author or an assignee, and it isn't deleted. */
    synchronized boolean sees(String userEid, String eid) {
        return tasks.stream().anyMatch(t -> t.eid.equals(eid) && !t.deleted && (t.authorEid.equals(userEid) || t.assigneeEids.contains(userEid)));
    }

    /** Whether the user's app follows the network's task changes on the emitter. */
    public boolean isFollowed(String email, String networkEid) {
        return emitter != null && emitter.isSubscribed(state.user(email), "tasks:" + networkEid);
    }

    /** The task titled so, or null (for tests). */
    public synchronized Task byTitle(String title) {
        return tasks.stream().filter(t -> t.title.equals(title)).findFirst().orElse(null);
    }

    /** How many tasks titled so the network has, deleted ones not counted (for tests). */
    public synchronized long count(String title) {
        return tasks.stream().filter(t -> t.title.equals(title) && !t.deleted).count();
    }

    public synchronized boolean isCompleted(String title, String email) {
        return byTitle(title).isCompletedFor(state.user(email).eid);
    }

    /** The assignee (e-mail) completes the task titled so, as from another device (for tests). */
    public void complete(String title, String email) {
        Task t;
        synchronized (this) {
            t = byTitle(title);
            t.completedBy.put(state.user(email).eid, Instant.now().truncatedTo(ChronoUnit.SECONDS));
        }
        changed(t.networkEid);
    }

    /** Whether the user (e-mail) has the task [title] (for tests). */
    public synchronized boolean isAssigned(String title, String email) {
        return byTitle(title).assigneeEids.contains(state.user(email).eid);
    }

    /** Its author deletes the task titled so, as from another device (for tests). */
    public void delete(String title) {
        Task t;
        synchronized (this) {
            t = byTitle(title);
            t.deleted = true;
        }
        changed(t.networkEid);
    }

    public synchronized boolean isDeleted(String title) {
        return byTitle(title).deleted;
    }

    private boolean member(StubServer.Request r) {
        return state.network(r.eid(1)) != null && state.membership(r.user.eid, r.eid(1)) != null;
    }

    private Task visible(StubServer.Request r) {
        if (!member(r)) return null;
        return tasks.stream().filter(t -> t.eid.equals(r.eid(2)) && t.networkEid.equals(r.eid(1)) && !t.deleted
            && (t.authorEid.equals(r.user.eid) || t.assigneeEids.contains(r.user.eid))).findFirst().orElse(null);
    }

    private static StubServer.Reply notFound(StubServer.Request r) {
        return StubServer.Reply.error(404, "not_found", "no task " + r.eid(2) + " for this user");
    }

    /**
     * GET networks/{eid}/tasks/: the tasks assigned to the user (assigned=me) or that the user gave others
     * (assigned=others), by status (uncompleted, completed, all), due between due_from and due_to (local times),
     * sorted by due_date, creation_date or task_name in order asc or desc; offset and limit page them.
     */
    private synchronized StubServer.Reply list(StubServer.Request r) {
        if (!member(r)) return StubServer.Reply.error(404, "not_found", "no network " + r.eid(1) + " for this user");
        boolean mine = !"others".equals(r.query.get("assigned"));
        String status = r.query.getOrDefault("status", "uncompleted");
        Instant from = instant(r.query.get("due_from"));
        Instant to = instant(r.query.get("due_to"));
        Comparator<Task> order = switch (r.query.getOrDefault("sort", "due_date")) {
            case "creation_date" -> Comparator.comparing(t -> t.created);
            case "task_name" -> Comparator.comparing(t -> t.title.toLowerCase());
            default -> Comparator.comparing(t -> t.due, Comparator.nullsLast(Comparator.naturalOrder()));
        };
        if ("desc".equals(r.query.get("order"))) order = order.reversed();
        List<Task> matching = tasks.stream()
            .filter(t -> t.networkEid.equals(r.eid(1)) && !t.deleted)
            .filter(t -> mine ? t.assigneeEids.contains(r.user.eid)
                : t.authorEid.equals(r.user.eid) && !t.assigneeEids.contains(r.user.eid))
            .filter(t -> switch (status) {
                case "completed" -> t.isCompletedFor(r.user.eid);
                case "all" -> true;
                default -> !t.isCompletedFor(r.user.eid);
            })
            .filter(t -> from == null || (t.due != null && !t.due.isBefore(from)))
            .filter(t -> to == null || (t.due != null && !t.due.isAfter(to)))
            .sorted(order).toList();
        int offset = Integer.parseInt(r.query.getOrDefault("offset", "0"));
        int limit = Integer.parseInt(r.query.getOrDefault("limit", String.valueOf(DEFAULT_LIMIT)));
        JsonArray messages = new JsonArray();
        matching.stream().skip(offset).limit(limit).forEach(t -> messages.add(json(t, r.user)));
        JsonObject embedded = new JsonObject();
        embedded.add("messages", messages);
        JsonObject pagination = new JsonObject();
        pagination.addProperty("total", matching.size());
        JsonObject o = new JsonObject();
        o.add("_embedded", embedded);
        o.add("_pagination", pagination);
        return StubServer.Reply.json(200, o);
    }

    private static Instant instant(String localDateTime) {
        if (localDateTime == null || localDateTime.isEmpty()) return null;
        return LocalDateTime.parse(localDateTime).atZone(ZoneId.systemDefault()).toInstant();
    }

    StubServer.Reply message(StubServer.Request r) {
        return task(r);
    }

    private synchronized StubServer.Reply task(StubServer.Request r) {
        Task t = visible(r);
        return t == null ? notFound(r) : StubServer.Reply.json(200, json(t, r.user));
    }

    /**
     * GET networks/{eid}/messages/{eid}/assignees/: a task's assignees by name, those who completed it
     * (completed=true), who didn't (completed=false) or all; offset and limit page them.
     */
    private synchronized StubServer.Reply assignees(StubServer.Request r) {
        Task t = visible(r);
        if (t == null) return notFound(r);
        String completed = r.query.get("completed");
        List<JsonObject> people = t.assigneeEids.stream()
            .filter(a -> completed == null || Boolean.parseBoolean(completed) == t.isCompletedFor(a))
            .map(a -> person(a, t.networkEid))
            .sorted(Comparator.comparing(p -> p.get("fullName").getAsString())).toList();
        int offset = Integer.parseInt(r.query.getOrDefault("offset", "0"));
        int limit = Integer.parseInt(r.query.getOrDefault("limit", String.valueOf(DEFAULT_LIMIT)));
        JsonArray users = new JsonArray();
        people.stream().skip(offset).limit(limit).forEach(users::add);
        JsonObject embedded = new JsonObject();
        embedded.add("users", users);
        JsonObject pagination = new JsonObject();
        pagination.addProperty("total", people.size());
        JsonObject o = new JsonObject();
        o.add("_embedded", embedded);
        o.add("_pagination", pagination);
        return StubServer.Reply.json(200, o);
    }

    /**
     * POST networks/{eid}/tasks/ (JSON: title, body, dueDate, recipients, taskType, tags, attachments): the user gives a
     * task to colleagues (profile eids) or to a group (each of its members). Refused: no title, no or unknown recipients,
     * attachments that aren't the user's uploads.
     */
    private StubServer.Reply create(StubServer.Request r) {
        JsonObject reply;
        synchronized (this) {
            if (!member(r)) return StubServer.Reply.error(404, "not_found", "no network " + r.eid(1) + " for this user");
            JsonObject body = JsonParser.parseString(r.body).getAsJsonObject();
            StubServer.Reply refused = refused(body);
            if (refused != null) return refused;
            List<String> assignees = new ArrayList<>();
            String group = null;
            if (!body.has("recipients") || body.getAsJsonArray("recipients").isEmpty()) {
                return StubServer.Reply.error(422, "no_recipients", "a task is given to someone");
            }
            for (JsonElement e : body.getAsJsonArray("recipients")) {
                String eid = e.getAsString();
                StubState.User user = state.memberByProfile(r.eid(1), eid);
                if (user != null) {
                    assignees.add(user.eid);
                } else if (StubPeople.of(state).isNetworkGroup(eid, r.eid(1))) {
                    group = eid;
                    for (StubState.User u : state.members(r.eid(1))) {
                        if (StubPeople.of(state).isGroupMember(eid, u.email)) assignees.add(u.eid);
                    }
                } else {
                    return StubServer.Reply.error(422, "unknown_recipient", "no member or group " + eid);
                }
            }
            JsonArray attachments = body.has("attachments") ? body.getAsJsonArray("attachments") : new JsonArray();
            String refusal = StubUploads.of(state).refusal(r.eid(1), r.user.eid, attachments);
            if (refusal != null) return StubServer.Reply.error(422, "invalid_attachments", refusal);
            String taskType = body.has("taskType") ? body.get("taskType").getAsString() : "individual";
            Task t = new Task("task-" + nextEid++, r.eid(1), r.user.eid, "", "", null, assignees, taskType,
                Instant.now().truncatedTo(ChronoUnit.SECONDS));
            t.groupEid = group;
            edit(t, body);
            tasks.add(t);
            StubUploads.of(state).attach(t.eid, attachments);
            reply = json(t, r.user);
        }
        changed(r.eid(1));
        return StubServer.Reply.json(201, reply);
    }

    /** PUT networks/{eid}/tasks/{eid}/ (JSON as created): its author changes a task's title, body, due date, tags. */
    private StubServer.Reply update(StubServer.Request r) {
        JsonObject reply;
        synchronized (this) {
            Task t = visible(r);
            if (t == null) return notFound(r);
            if (!t.authorEid.equals(r.user.eid)) return StubServer.Reply.error(403, "forbidden", "only the author edits a task");
            JsonObject body = JsonParser.parseString(r.body).getAsJsonObject();
            StubServer.Reply refused = refused(body);
            if (refused != null) return refused;
            edit(t, body);
            // New uploads are attached; those the task has already stay.
            if (body.has("attachments")) body.getAsJsonArray("attachments").forEach(e -> {
                JsonArray one = new JsonArray();
                one.add(e);
                if (StubUploads.of(state).refusal(r.eid(1), r.user.eid, one) == null) StubUploads.of(state).attach(t.eid, one);
            });
            reply = json(t, r.user);
        }
        changed(r.eid(1));
        return StubServer.Reply.json(200, reply);
    }

    private static StubServer.Reply refused(JsonObject body) {
        if (!body.has("title") || body.get("title").getAsString().isBlank()) {
            return StubServer.Reply.error(422, "empty_title", "a task needs a title");
        }
        return null;
    }

    private void edit(Task t, JsonObject body) {
        t.title = body.get("title").getAsString();
        t.body = body.has("body") ? body.get("body").getAsString() : "";
        t.due = body.has("dueDate") && !body.get("dueDate").isJsonNull() ? Instant.parse(body.get("dueDate").getAsString()) : null;
        t.tagEids.clear();
        if (body.has("tags")) body.getAsJsonArray("tags").forEach(e -> {
            if (tags.getOrDefault(t.networkEid, Map.of()).containsKey(e.getAsString())) t.tagEids.add(e.getAsString());
        });
    }

    /** POST networks/{eid}/tasks/{eid}/status (completed=true|false): only an assignee completes a task. */
    private StubServer.Reply status(StubServer.Request r) {
        JsonObject reply;
        synchronized (this) {
            Task t = visible(r);
            if (t == null) return notFound(r);
            if (!t.assigneeEids.contains(r.user.eid)) {
                return StubServer.Reply.error(403, "forbidden", "only an assignee completes this task");
            }
            if (Boolean.parseBoolean(r.form().get("completed"))) {
                t.completedBy.putIfAbsent(r.user.eid, Instant.now().truncatedTo(ChronoUnit.SECONDS));
            } else if (t.taskType.equals("shared")) {
                t.completedBy.clear();
            } else {
                t.completedBy.remove(r.user.eid);
            }
            reply = json(t, r.user);
        }
        changed(r.eid(1));
        return StubServer.Reply.json(200, reply);
    }

    /** DELETE networks/{eid}/tasks/{eid}/: the author deletes a task; it can be restored. */
    private StubServer.Reply delete(StubServer.Request r) {
        synchronized (this) {
            Task t = visible(r);
            if (t == null) return notFound(r);
            if (!t.authorEid.equals(r.user.eid)) return StubServer.Reply.error(403, "forbidden", "only the author deletes a task");
            t.deleted = true;
        }
        changed(r.eid(1));
        return StubServer.Reply.empty(204);
    }

    /** POST networks/{eid}/tasks/{eid}/undelete: the author restores a deleted task. */
    private StubServer.Reply undelete(StubServer.Request r) {
        synchronized (this) {
            Task t = member(r) ? tasks.stream().filter(x -> x.eid.equals(r.eid(2)) && x.deleted
                && x.authorEid.equals(r.user.eid)).findFirst().orElse(null) : null;
            if (t == null) return notFound(r);
            t.deleted = false;
        }
        changed(r.eid(1));
        return StubServer.Reply.empty(204);
    }

    private void changed(String networkEid) {
        if (emitter == null) return;
        JsonObject data = new JsonObject();
        data.addProperty("networkEID", networkEid);
        emitter.publish("tasks:" + networkEid, data);
    }

    private JsonObject person(String userEid, String networkEid) {
        StubState.Membership m = state.membership(userEid, networkEid);
        return state.profileJson(state.userByEid(userEid), m != null ? m.profileEid() : userEid);
    }

    /** A task as a MessageResponse, completed or not as the viewer sees it. */
    synchronized JsonObject json(Task t, StubState.User viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("EID", t.eid);
        o.addProperty("type", "message");
        o.addProperty("messageType", "task");
        o.addProperty("title", t.title);
        o.addProperty("body", t.body);
        o.addProperty("created", t.created.toString());
        if (t.due != null) o.addProperty("dueDate", t.due.toString());
        o.addProperty("taskType", t.taskType);
        boolean completed = t.isCompletedFor(viewer.eid);
        o.addProperty("completed", completed);
        Instant at = t.taskType.equals("shared") ? t.completedBy.values().stream().findFirst().orElse(null) : t.completedBy.get(viewer.eid);
        if (completed && at != null) o.addProperty("completedAt", at.toString());
        o.addProperty("numAssignees", t.assigneeEids.size());
        o.addProperty("numRecipients", t.assigneeEids.size());
        o.addProperty("numCompleted", t.completedBy.size());
        o.addProperty("commentable", true);
        JsonObject userData = new JsonObject();
        boolean own = t.authorEid.equals(viewer.eid);
        // Every member may give tasks (StubState's permissions), so each may duplicate a task they see.
        userData.addProperty("permissions", own ? "edit,delete,duplicate,comment" : "duplicate,comment");
        o.add("_user", userData);
        JsonObject embedded = new JsonObject();
        embedded.add("author", person(t.authorEid, t.networkEid));
        JsonArray recipients = new JsonArray();
        if (t.groupEid != null) {
            JsonObject group = new JsonObject();
            group.addProperty("EID", t.groupEid);
            group.addProperty("type", "group");
            group.addProperty("name", StubPeople.of(state).groupName(t.groupEid));
            recipients.add(group);
        } else {
            t.assigneeEids.forEach(a -> recipients.add(person(a, t.networkEid)));
        }
        embedded.add("recipients", recipients);
        if (completed) {
            String by = t.taskType.equals("shared") ? t.completedBy.keySet().iterator().next() : viewer.eid;
            embedded.add("completedBy", person(by, t.networkEid));
        }
        JsonArray taskTags = new JsonArray();
        t.tagEids.forEach(eid -> taskTags.add(tag(t.networkEid, eid)));
        embedded.add("tags", taskTags);
        embedded.add("attachments", new JsonArray());
        StubUploads.of(state).embed(t.eid, embedded);
        o.add("_embedded", embedded);
        return o;
    }
}
