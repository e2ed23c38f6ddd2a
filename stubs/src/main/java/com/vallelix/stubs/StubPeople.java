/*
 * Stand-in replacement of the Vallelix server for local runs and tests: the people of a network and its groups.
 * Members' birthdays, the network's groups (basic groups and the organization's units and
 * departments, with their members and admins) are kept here; the directory, birthdays, group profiles, members and
 * joining or leaving are served from them.
 */
package com.vallelix.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.MonthDay;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class StubPeople {
    private static final Map<StubState, StubPeople> ALL = new WeakHashMap<>();

    static final class Group {
        final String eid;
        final String networkEid;
        final String name;
        final String groupType;
        final String parentEid;
        String description;
        /** Profile eids of the members; admins are members too. */
        final Set<String> members = new LinkedHashSet<>();
        final Set<String> admins = new LinkedHashSet<>();
        /** Profile eids of the members who turned the group's notifications off. */
        final Set<String> muted = new LinkedHashSet<>();

        Group(String eid, String networkEid, String name, String groupType, String parentEid) {
            this.eid = eid;
            this.networkEid = networkEid;
            this.name = name;
            this.groupType = groupType;
            this.parentEid = parentEid;
        }
    }

    private final StubState state;
    /** Birthdays by profile eid (job titles are the profiles', StubProfiles). */
    private final Map<String, LocalDate> birthdays = new HashMap<>();
    /** How a birthday goes out: month and day, the year kept back. */
    private static final DateTimeFormatter BIRTHDAY_FORMAT = DateTimeFormatter.ofPattern("MM-dd");
    private final Map<String, Group> groups = new LinkedHashMap<>();
    /** Each network's roles: key to name, by network eid. */
    private final Map<String, Map<String, String>> roles = new HashMap<>();
    private int nextGroup = 1;

    private StubPeople(StubState state) {
        this.state = state;
    }

    public static StubPeople of(StubState state) {
        synchronized (ALL) {
            return ALL.computeIfAbsent(state, StubPeople::new);
        }
    }

    static void register(StubServer server, StubState state) {
        StubPeople p = of(state);
        server.route("GET", "/api/networks/([^/]+)/users/", true, p::users);
        server.route("GET", "/api/networks/([^/]+)/groups/", true, p::groups);
        server.route("GET", "/api/networks/([^/]+)/roles/", true, p::roles);
        server.route("GET", "/api/networks/([^/]+)/groups/([^/]+)/", true, p::group);
        server.route("GET", "/api/networks/([^/]+)/groups/([^/]+)/users/", true, p::groupMembers);
        server.route("POST", "/api/networks/([^/]+)/groups/([^/]+)/(join|leave)", true, p::joinOrLeave);
        server.route("POST", "/api/networks/([^/]+)/groups/([^/]+)/notifications/(enable|disable)", true, p::notifications);
    }

    /** Crew's colleagues: Katherine, Dorothy and Mary, with job titles; Ada's and Katherine's birthdays; Katherine's book club; the Operations unit (Ada's) with its local departments, the hangar (Mary's) and the control room. */
    static void seed(StubState s, String networkEid) {
        StubPeople p = of(s);
        p.addColleague(networkEid, "katherine@vallelix.test", "Katherine", "Johnson", "Flight engineer");
        p.addColleague(networkEid, "dorothy@vallelix.test", "Dorothy", "Vaughan", "Programmer");
        p.addColleague(networkEid, "mary@vallelix.test", "Mary", "Jackson", "Aerospace engineer");
        p.setJobTitle(StubState.SEED_EMAIL, networkEid, "Analyst");
        LocalDate today = LocalDate.now();
        p.setBirthday(StubState.SEED_EMAIL, networkEid, today.plusDays(10).withYear(1990));
        p.setBirthday("katherine@vallelix.test", networkEid, today.plusDays(2).withYear(1985));
        String club = p.addGroup(networkEid, "Book club", "public", null, "A book a month, talked over on Fridays.");
        p.addGroupMember(club, "katherine@vallelix.test", true);
        p.addGroupMember(club, "dorothy@vallelix.test", false);
        String operations = p.addGroup(networkEid, "Operations", "business_unit", null, "Everything on the ground.");
        p.addGroupMember(operations, StubState.SEED_EMAIL, false);
        p.addGroupMember(p.addGroup(networkEid, "Hangar", "local_department", operations, null), "mary@vallelix.test", false);
        p.addGroup(networkEid, "Control room", "local_department", operations, null);
        p.addRole(networkEid, "admin", "Administrators");
        p.addRole(networkEid, "communicator", "Communicators");
    }

    /** A role of the network that members and integrations can hold. */
    public synchronized void addRole(String networkEid, String key, String name) {
        roles.computeIfAbsent(networkEid, n -> new LinkedHashMap<>()).put(key, name);
    }

    /** GET networks/{n}/roles/: the network's roles by name. */
    private synchronized StubServer.Reply roles(StubServer.Request r) {
        if (asker(r) == null) return StubServer.Reply.error(403, "forbidden", "not a member of " + r.eid(1));
        JsonArray list = new JsonArray();
        roles.getOrDefault(r.eid(1), Map.of()).entrySet().stream().sorted(Map.Entry.comparingByValue()).forEach(e -> {
            JsonObject o = new JsonObject();
            o.addProperty("key", e.getKey());
            o.addProperty("name", e.getValue());
            list.add(o);
        });
        JsonObject embedded = new JsonObject();
        embedded.add("roles", list);
        JsonObject o = new JsonObject();
        o.add("_embedded", embedded);
        return StubServer.Reply.json(200, o);
    }

    /** A new group of the network (groupType e.g. "public", "organization", "department"); returns its eid. */
    public synchronized String addGroup(String networkEid, String name, String groupType, String parentEid, String description) {
        Group g = new Group("group-" + nextGroup++, networkEid, name, groupType, parentEid);
        g.description = description;
        groups.put(g.eid, g);
        return g.eid;
    }

    /** Makes the network's member with [email] a member of the group, an admin of it if [admin]. */
    public synchronized void addGroupMember(String groupEid, String email, boolean admin) {
        Group g = groups.get(groupEid);
        String profile = profileEid(email, g.networkEid);
        g.members.add(profile);
        if (admin) g.admins.add(profile);
    }

    /** Whether the group's member with [email] is notified of its posts (members are, until they turn it off). */
    public synchronized boolean isNotified(String groupEid, String email) {
        Group g = groups.get(groupEid);
        String profile = profileEid(email, g.networkEid);
        return g.members.contains(profile) && !g.muted.contains(profile);
    }

    /** The eid of the group named [name]. */
    public synchronized String groupEid(String name) {
        return groups.values().stream().filter(g -> g.name.equals(name)).findFirst().orElseThrow().eid;
    }

    /** Whether [groupEid] is a group of the network [networkEid]. */
    public synchronized boolean isNetworkGroup(String groupEid, String networkEid) {
        Group g = groups.get(groupEid);
        return g != null && g.networkEid.equals(networkEid);
    }

    public synchronized String groupName(String groupEid) {
        return groups.get(groupEid).name;
    }

    public synchronized boolean isGroupMember(String groupEid, String email) {
        Group g = groups.get(groupEid);
        return g.members.contains(profileEid(email, g.networkEid));
    }

    /** A new user (password "vallelix") who is a member of the network, with a job title; returns the profile eid. */
    public synchronized String addColleague(String networkEid, String email, String firstName, String familyName, String jobTitle) {
        state.addUser(email, StubState.SEED_PASSWORD, firstName, familyName);
        String profile = state.addMembership(email, networkEid);
        setJobTitle(email, networkEid, jobTitle);
        return profile;
    }

    public synchronized void setJobTitle(String email, String networkEid, String jobTitle) {
        JsonObject fields = new JsonObject();
        fields.addProperty("jobTitle", jobTitle);
        StubProfiles.of(state).put(profileEid(email, networkEid), fields);
    }

    public synchronized void setBirthday(String email, String networkEid, LocalDate birthday) {
        birthdays.put(profileEid(email, networkEid), birthday);
    }

    /** The profile eid of the user with [email] in the network. */
    public synchronized String profileEid(String email, String networkEid) {
        StubState.Membership m = state.membership(state.userEid(email), networkEid);
        if (m == null) throw new IllegalArgumentException(email + " is no member of " + networkEid);
        return m.profileEid();
    }

    /** A member as a user of a list: the profile with birthday. */
    private JsonObject userJson(StubState.Membership m) {
        return withDetails(state.profileJson(state.userByEid(m.userEid()), m.profileEid()), m.profileEid());
    }

    /** [profile] (of profile eid [profileEid]) with the member's birthday (month and day, MM-dd), where known. */
    synchronized JsonObject withDetails(JsonObject profile, String profileEid) {
        LocalDate birthday = birthdays.get(profileEid);
        if (birthday != null) profile.addProperty("birthday", BIRTHDAY_FORMAT.format(birthday));
        return profile;
    }

    private List<StubState.Membership> memberships(String networkEid) {
        List<StubState.Membership> list = new ArrayList<>();
        for (StubState.User u : state.members(networkEid)) list.add(state.membership(u.eid, networkEid));
        return list;
    }

    private static int intParam(StubServer.Request r, String name, int fallback) {
        try {
            return r.query.containsKey(name) ? Integer.parseInt(r.query.get(name)) : fallback;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** A page (offset, limit) of users as a collection, with the total count. */
    static StubServer.Reply page(StubServer.Request r, List<JsonObject> all) {
        int offset = intParam(r, "offset", 0);
        int limit = intParam(r, "limit", 20);
        if (offset < 0 || limit < 1) return StubServer.Reply.error(400, "invalid_page", "offset >= 0 and limit >= 1");
        JsonArray users = new JsonArray();
        all.stream().skip(offset).limit(limit).forEach(users::add);
        JsonObject embedded = new JsonObject();
        embedded.add("users", users);
        JsonObject pagination = new JsonObject();
        pagination.addProperty("total", all.size());
        JsonObject o = new JsonObject();
        o.add("_embedded", embedded);
        o.add("_pagination", pagination);
        return StubServer.Reply.json(200, o);
    }

    /**
     * GET networks/{n}/users/: the members by name, those whose name holds q, in group when given; asked for their
     * dayOfBirth, those with a birthday, the next birthday first.
     */
    private synchronized StubServer.Reply users(StubServer.Request r) {
        String networkEid = r.eid(1);
        if (state.membership(r.user.eid, networkEid) == null) return StubServer.Reply.error(403, "forbidden", "not a member of " + networkEid);
        String q = r.query.getOrDefault("q", "").toLowerCase(Locale.ROOT);
        String groupEid = r.query.get("group");
        Group group = groupEid == null ? null : groups.get(groupEid);
        if (groupEid != null && (group == null || !group.networkEid.equals(networkEid))) {
            return StubServer.Reply.error(404, "not_found", "no group " + groupEid);
        }
        boolean birthdaysOnly = r.query.getOrDefault("properties[users]", "").contains("dayOfBirth");
        MonthDay today = MonthDay.now();
        Comparator<StubState.Membership> order = birthdaysOnly
            ? Comparator.comparing((StubState.Membership m) -> {
                MonthDay day = MonthDay.from(birthdays.get(m.profileEid()));
                return (day.isBefore(today) ? 1 : 0) * 10000 + day.getMonthValue() * 100 + day.getDayOfMonth();
            })
            : Comparator.comparing(m -> state.userByEid(m.userEid()).fullName().toLowerCase(Locale.ROOT));
        List<JsonObject> all = memberships(networkEid).stream()
            .filter(m -> state.userByEid(m.userEid()).fullName().toLowerCase(Locale.ROOT).contains(q))
            .filter(m -> group == null || group.members.contains(m.profileEid()))
            .filter(m -> !birthdaysOnly || birthdays.containsKey(m.profileEid()))
            .sorted(order)
            .map(this::userJson)
            .toList();
        return page(r, all);
    }

    /** The group of the request's path (network, group), or null when the network holds none such. */
    private Group group(StubServer.Request r, String networkEid) {
        Group g = groups.get(r.eid(2));
        return g != null && g.networkEid.equals(networkEid) ? g : null;
    }

    /** A group as the app reads it (GroupResponse), with the asking member's relation to it. */
    private JsonObject groupJson(Group g, String profileEid) {
        JsonObject o = new JsonObject();
        o.addProperty("EID", g.eid);
        o.addProperty("type", "group");
        o.addProperty("name", g.name);
        o.addProperty("groupType", g.groupType);
        if (g.description != null) o.addProperty("description", g.description);
        o.addProperty("numMembers", g.members.size());
        Group parent = g.parentEid == null ? null : groups.get(g.parentEid);
        if (parent != null) {
            JsonObject p = new JsonObject();
            p.addProperty("EID", parent.eid);
            p.addProperty("type", "group");
            p.addProperty("name", parent.name);
            p.addProperty("groupType", parent.groupType);
            o.add("parent", p);
        }
        JsonObject user = new JsonObject();
        user.addProperty("member", g.members.contains(profileEid));
        user.addProperty("notificationsEnabled", g.members.contains(profileEid) && !g.muted.contains(profileEid));
        user.addProperty("role", g.admins.contains(profileEid) ? "admin" : g.members.contains(profileEid) ? "member" : "none");
        // Members post updates, polls and events to their groups; admins news too.
        user.addProperty("permissions", !g.members.contains(profileEid) ? "" : g.admins.contains(profileEid)
            ? "post_message,post_poll,post_event,post_news" : "post_message,post_poll,post_event");
        o.add("_user", user);
        return o;
    }

    /** The asking user's profile eid in the request's network, or null when they are no member of it. */
    private String asker(StubServer.Request r) {
        StubState.Membership m = state.membership(r.user.eid, r.eid(1));
        return m == null ? null : m.profileEid();
    }

    /** GET networks/{n}/groups/{g}/: the group. */
    private synchronized StubServer.Reply group(StubServer.Request r) {
        String me = asker(r);
        if (me == null) return StubServer.Reply.error(403, "forbidden", "not a member of " + r.eid(1));
        Group g = group(r, r.eid(1));
        if (g == null) return StubServer.Reply.error(404, "not_found", "no group " + r.eid(2));
        return StubServer.Reply.json(200, groupJson(g, me));
    }

    /** GET networks/{n}/groups/{g}/users/?q=…: the group's members by name, admins marked. */
    private synchronized StubServer.Reply groupMembers(StubServer.Request r) {
        if (asker(r) == null) return StubServer.Reply.error(403, "forbidden", "not a member of " + r.eid(1));
        Group g = group(r, r.eid(1));
        if (g == null) return StubServer.Reply.error(404, "not_found", "no group " + r.eid(2));
        String q = r.query.getOrDefault("q", "").toLowerCase(Locale.ROOT);
        List<JsonObject> all = memberships(g.networkEid).stream()
            .filter(m -> g.members.contains(m.profileEid()))
            .filter(m -> state.userByEid(m.userEid()).fullName().toLowerCase(Locale.ROOT).contains(q))
            .sorted(Comparator.comparing(m -> state.userByEid(m.userEid()).fullName().toLowerCase(Locale.ROOT)))
            .map(m -> {
                JsonObject o = userJson(m);
                JsonObject membership = new JsonObject();
                membership.addProperty("admin", g.admins.contains(m.profileEid()));
                o.add("_membership", membership);
                return o;
            })
            .toList();
        return page(r, all);
    }

    /** POST networks/{n}/groups/{g}/join or leave: one joins a group one isn't in, leaves one one is in. */
    private synchronized StubServer.Reply joinOrLeave(StubServer.Request r) {
        String me = asker(r);
        if (me == null) return StubServer.Reply.error(403, "forbidden", "not a member of " + r.eid(1));
        Group g = group(r, r.eid(1));
        if (g == null) return StubServer.Reply.error(404, "not_found", "no group " + r.eid(2));
        if (r.path.group(3).equals("join")) {
            if (!g.members.add(me)) return StubServer.Reply.error(409, "already_member", "already a member of " + g.name);
            JsonObject o = new JsonObject();
            o.addProperty("message", "joined " + g.name);
            return StubServer.Reply.json(200, o);
        }
        if (!g.members.remove(me)) return StubServer.Reply.error(409, "not_member", "not a member of " + g.name);
        g.admins.remove(me);
        return StubServer.Reply.empty(204);
    }

    /**
     * GET networks/{n}/groups/?groupType=a,b&parent=…&q=…&member=true: the network's groups of those types (any when
     * absent), below that parent, whose name holds q (with member=true only the asker's), by name, a page (offset,
     * limit) of them.
     */
    private synchronized StubServer.Reply groups(StubServer.Request r) {
        String me = asker(r);
        if (me == null) return StubServer.Reply.error(403, "forbidden", "not a member of " + r.eid(1));
        List<String> types = r.query.containsKey("groupType") ? List.of(r.query.get("groupType").split(",")) : null;
        String parent = r.query.get("parent");
        String q = r.query.getOrDefault("q", "").toLowerCase(Locale.ROOT);
        int offset = intParam(r, "offset", 0);
        int limit = intParam(r, "limit", 20);
        if (offset < 0 || limit < 1) return StubServer.Reply.error(400, "invalid_page", "offset >= 0 and limit >= 1");
        JsonArray list = new JsonArray();
        groups.values().stream()
            .filter(g -> g.networkEid.equals(r.eid(1)))
            .filter(g -> types == null || types.contains(g.groupType))
            .filter(g -> parent == null || parent.equals(g.parentEid))
            .filter(g -> !"true".equals(r.query.get("member")) || g.members.contains(me))
            .filter(g -> g.name.toLowerCase(Locale.ROOT).contains(q))
            // The "my groups" collections hold only the groups the user is a member of.
            .filter(g -> !r.query.getOrDefault("collection", "").startsWith("my_groups") || g.members.contains(me))
            .sorted(Comparator.comparing(g -> g.name.toLowerCase(Locale.ROOT)))
            .skip(offset).limit(limit)
            .forEach(g -> list.add(groupJson(g, me)));
        JsonObject embedded = new JsonObject();
        embedded.add("groups", list);
        JsonObject o = new JsonObject();
        o.add("_embedded", embedded);
        return StubServer.Reply.json(200, o);
    }

    /** POST networks/{n}/groups/{g}/notifications/enable or disable: a member turns the group's notifications on or off. */
    private synchronized StubServer.Reply notifications(StubServer.Request r) {
        String me = asker(r);
        if (me == null) return StubServer.Reply.error(403, "forbidden", "not a member of " + r.eid(1));
        Group g = group(r, r.eid(1));
        if (g == null) return StubServer.Reply.error(404, "not_found", "no group " + r.eid(2));
        if (!g.members.contains(me)) return StubServer.Reply.error(403, "not_member", "not a member of " + g.name);
        if (r.path.group(3).equals("enable")) g.muted.remove(me); else g.muted.add(me);
        return StubServer.Reply.empty(204);
    }

    /** The groups of [networkEid] of [groupTypes] whose name holds [q] (lower case), by name, for StubSearch; secret ones only for their members. */
    synchronized List<JsonObject> found(String networkEid, List<String> groupTypes, String q, String profileEid) {
        return groups.values().stream()
            .filter(g -> g.networkEid.equals(networkEid) && groupTypes.contains(g.groupType) && g.name.toLowerCase(Locale.ROOT).contains(q))
            .filter(g -> !"secret".equals(g.groupType) || g.members.contains(profileEid))
            .sorted(Comparator.comparing(g -> g.name))
            .map(g -> groupJson(g, profileEid))
            .toList();
    }
}
