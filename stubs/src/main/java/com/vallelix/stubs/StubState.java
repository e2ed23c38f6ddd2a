/*
 * Stand-in replacement of the Vallelix server for local runs and tests: the server's state, kept in memory
 * (users, networks, memberships, invites, legal documents, tokens, devices), with a small Java API for tests
 * and the JSON shapes the app's Gson models read.
 */
package com.vallelix.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.Duration;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StubState {
    public static final String SEED_EMAIL = "ada@vallelix.test";
    public static final String SEED_PASSWORD = "vallelix";
    public static final String SEED_COLLEAGUE_EMAIL = "margaret@vallelix.test";
    public static final String SEED_INVITED_EMAIL = "grace@vallelix.test";
    public static final String SEED_INVITED_PASSWORD = "invited";
    /** Seeded networks: Ada is in both; the first has terms of use v1 and Grace's e-mail invite. */
    public static final String SEED_NETWORK = "Vallelix Crew";
    public static final String SEED_NETWORK_2 = "Vallelix Harbour";

    /** Every network feature key the app reads (FeaturesResponse); all off unless a network turns one on. */
    private static final String[] FEATURE_KEYS = {
        "task_management", "task_management_feedback", "journeys_100", "private_messages", "tracking_users",
        "user_online_status", "dynamic_pages", "multiple_dynamic_pages", "terms_at_login", "personal_timeline", "tags",
        "knowledge_base_mobile", "knowledge_base_search", "knowledge_base", "comments_on_comments",
        "personalisation_benchmark_experience", "personalisation_benchmark_time", "allow_comments_and_or_reactions",
        "feature_announcements", "activity_control", "search_feedback", "custom_menu", "timeline_formatting",
        "timeline_formatting_mobile", "improved_flow_for_primary_email_activation_for_android", "activation_in_app",
        "news_resharing_mobile", "task_completed_filter", "page_translations", "task_formatting", "polls_new",
        "translate_button_android", "task_improved_tabs_filter", "task_improved_tabs_filter_disabled_android",
        "allow_giphy_integration",
    };
    public static final String FEATURE_IN_APP_ACTIVATION = "activation_in_app";
    public static final String FEATURE_EMAIL_CONFIRMATION = "improved_flow_for_primary_email_activation_for_android";

    static final class User {
        final String eid;
        final String email;
        String password;
        String firstName;
        String familyName;
        String primaryEmail;
        /** The address asked to become the primary one, the token sent to it and the link holding both. */
        String emailToConfirm;
        String emailConfirmationToken;
        String emailConfirmationLink;
        String trackingBehaviour;
        String identityProvider = "default";

        User(String eid, String email) {
            this.eid = eid;
            this.email = email;
        }

        String fullName() {
            return (firstName + " " + familyName).trim();
        }
    }

    static final class Network {
        final String eid;
        final String name;
        final String subdomain;
        String headerColor = "#1F4E79";
        String linkColor = "#2E75B6";
        String buttonColor = "#2E75B6";
        final Map<String, Boolean> features = new LinkedHashMap<>();
        boolean translationsEnabled;

        Network(String eid, String name) {
            this.eid = eid;
            this.name = name;
            this.subdomain = name.toLowerCase().replaceAll("[^a-z0-9]+", "-").replaceAll("^-|-$", "");
            for (String key : FEATURE_KEYS) features.put(key, false);
        }
    }

    record Membership(String networkEid, String userEid, String profileEid) {}

    record Invite(String networkEid, String userEid, String profileEid, String type) {}

    /** A versioned legal text of a network (terms of use or privacy statement). */
    record Document(int version, String name, String text, Instant effectuated) {}

    static final class AccessToken {
        final String userEid;
        final String refreshToken;
        Instant expiresAt;

        AccessToken(String userEid, String refreshToken, Instant expiresAt) {
            this.userEid = userEid;
            this.refreshToken = refreshToken;
            this.expiresAt = expiresAt;
        }
    }

    record Device(String userEid, JsonObject body) {}

    record Conversation(String eid, String networkEid, List<String> userEids, Instant started) {}

    record ChatMessage(String eid, String conversationEid, String authorEid, String body, Instant created) {}

    static final class Alert {
        final String eid;
        final String networkEid;
        final String userEid;
        final String actorEid;
        final String text;
        final Instant created;
        boolean read;

        Alert(String eid, String networkEid, String userEid, String actorEid, String text, Instant created) {
            this.eid = eid;
            this.networkEid = networkEid;
            this.userEid = userEid;
            this.actorEid = actorEid;
            this.text = text;
            this.created = created;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Network> networks = new LinkedHashMap<>();
    private final List<Membership> memberships = new ArrayList<>();
    private final List<Invite> invites = new ArrayList<>();
    private final Map<String, Document> terms = new LinkedHashMap<>();
    private final Map<String, Document> privacyStatements = new LinkedHashMap<>();
    private final Map<String, Document> legalNotices = new LinkedHashMap<>();
    private final Map<String, Integer> acceptedTerms = new LinkedHashMap<>();
    private final Map<String, Integer> acceptedPrivacy = new LinkedHashMap<>();
    private final Map<String, AccessToken> accessTokens = new LinkedHashMap<>();
    private final Map<String, String> refreshTokens = new LinkedHashMap<>();
    private final Map<String, Device> devices = new LinkedHashMap<>();
    private final List<String> passwordLinkRequests = new ArrayList<>();
    private final Map<String, JsonArray> featureAnnouncements = new LinkedHashMap<>();
    private final JsonArray platformAnnouncements = new JsonArray();
    private final List<Conversation> conversations = new ArrayList<>();
    private final List<ChatMessage> chatMessages = new ArrayList<>();
    private final List<Alert> alerts = new ArrayList<>();
    /** How many of a conversation's messages each participant has read, by "conversationEid/userEid". */
    private final Map<String, Integer> readMessages = new LinkedHashMap<>();
    /** Network permissions withheld from members, as "networkEid/userEid/permission". */
    private final java.util.Set<String> withheldPermissions = new java.util.HashSet<>();
    private final List<java.util.function.Consumer<ChatMessage>> chatListeners = new java.util.concurrent.CopyOnWriteArrayList<>();
    private Duration accessTokenLifetime = Duration.ofHours(1);

    /** A state holding the seed: Ada in two networks (terms v1 on the first), Grace invited by e-mail. */
    public static StubState seeded() {
        StubState s = new StubState();
        s.addUser(SEED_EMAIL, SEED_PASSWORD, "Ada", "Lovelace");
        s.setTrackingConsent(SEED_EMAIL, "accepted");
        String crew = s.addNetwork(SEED_NETWORK);
        String harbour = s.addNetwork(SEED_NETWORK_2);
        s.setNetworkFeature(crew, "terms_at_login", true);
        s.setNetworkFeature(harbour, FEATURE_EMAIL_CONFIRMATION, true);
        s.setTerms(crew, 1, "Be kind to each other. Share only what you may share.");
        s.addMembership(SEED_EMAIL, crew);
        s.addMembership(SEED_EMAIL, harbour);
        s.addUser(SEED_INVITED_EMAIL, SEED_INVITED_PASSWORD, "Grace", "Hopper");
        s.addInvite(SEED_INVITED_EMAIL, crew, "email");
        s.addUser(SEED_COLLEAGUE_EMAIL, SEED_PASSWORD, "Margaret", "Hamilton");
        s.addMembership(SEED_COLLEAGUE_EMAIL, harbour);
        String chat = s.addConversation(harbour, SEED_EMAIL, SEED_COLLEAGUE_EMAIL);
        s.addChatMessage(chat, SEED_COLLEAGUE_EMAIL, "Is the launch still on for Friday?");
        s.addAlert(harbour, SEED_EMAIL, SEED_COLLEAGUE_EMAIL, "Margaret Hamilton mentioned you in an update");
        s.setNetworkFeature(harbour, "feature_announcements", true);
        s.addFeatureAnnouncement(harbour, "Tasks", "Plan work together and see who does what.",
            "News", "Read what is new in your network, saved for later.");
        StubTimeline.seed(s, harbour);
        StubMenu.seed(s, harbour);
        StubInteractions.seed(s, harbour);
        StubDetails.seed(s, harbour);
        StubEvents.seed(s, harbour);
        StubPeople.seed(s, crew);
        StubKnowledgeBase.seed(s, harbour);
        StubTasks.seed(s, harbour);
        StubJourneys.seed(s, harbour);
        StubFiles.seed(s, crew);
        StubFeatured.seed(s, crew);
        StubProfiles.seed(s, harbour, SEED_EMAIL);
        return s;
    }

    private String newEid() {
        byte[] bytes = new byte[12];
        random.nextBytes(bytes);
        return HexFormat.of().formatHex(bytes);
    }

    private String newToken() {
        byte[] bytes = new byte[32];
        random.nextBytes(bytes);
        return HexFormat.of().formatHex(bytes);
    }

    // ---- test API ----

    public synchronized String addUser(String email, String password, String firstName, String familyName) {
        if (user(email) != null) throw new IllegalArgumentException("user exists: " + email);
        User u = new User(newEid(), email);
        u.password = password;
        u.firstName = firstName;
        u.familyName = familyName;
        u.primaryEmail = email;
        users.put(u.eid, u);
        return u.eid;
    }

    public synchronized void setPrimaryEmail(String email, String primaryEmail) {
        requireUser(email).primaryEmail = primaryEmail;
    }

    /** accepted, declined, unknown; null when tracking consent does not apply to the user. */
    public synchronized void setTrackingConsent(String email, String trackingBehaviour) {
        requireUser(email).trackingBehaviour = trackingBehaviour;
    }

    /** The tracking consent of a signed-in user, as the app's accept or decline sets it. */
    synchronized void setTrackingConsent(User user, String trackingBehaviour) {
        user.trackingBehaviour = trackingBehaviour;
    }

    public synchronized String trackingConsent(String email) {
        return requireUser(email).trackingBehaviour;
    }

    /** A "what's new" announcement of a network: slides of title and description, the newest first. */
    public synchronized String addFeatureAnnouncement(String networkEid, String... titlesAndDescriptions) {
        JsonObject a = new JsonObject();
        String eid = newEid();
        a.addProperty("EID", eid);
        a.addProperty("published", Instant.now().truncatedTo(ChronoUnit.SECONDS).toString());
        JsonArray slides = new JsonArray();
        for (int i = 0; i + 1 < titlesAndDescriptions.length; i += 2) {
            JsonObject slide = new JsonObject();
            slide.addProperty("title", titlesAndDescriptions[i]);
            slide.addProperty("description", titlesAndDescriptions[i + 1]);
            slides.add(slide);
        }
        a.add("slides", slides);
        JsonArray list = new JsonArray();
        list.add(a);
        list.addAll(featureAnnouncements.getOrDefault(requireNetwork(networkEid).eid, new JsonArray()));
        featureAnnouncements.put(networkEid, list);
        return eid;
    }

    synchronized JsonArray featureAnnouncementsJson(String networkEid) {
        return featureAnnouncements.getOrDefault(networkEid, new JsonArray()).deepCopy();
    }

    /** A platform-wide announcement: maintenance (scheduled at [on]), maintenance_in_progress or outage. */
    public synchronized String addPlatformAnnouncement(String type, Instant on) {
        JsonObject a = new JsonObject();
        String eid = newEid();
        a.addProperty("EID", eid);
        a.addProperty("type", type);
        if (on != null) a.addProperty("maintenanceScheduledOn", on.truncatedTo(ChronoUnit.SECONDS).toString());
        platformAnnouncements.add(a);
        return eid;
    }

    synchronized JsonArray platformAnnouncementsJson() {
        return platformAnnouncements.deepCopy();
    }

    /** A conversation in a network between members, given by e-mail address. */
    public synchronized String addConversation(String networkEid, String... emails) {
        String eid = newEid();
        List<String> userEids = new ArrayList<>();
        for (String email : emails) userEids.add(requireUser(email).eid);
        conversations.add(new Conversation(eid, requireNetwork(networkEid).eid, userEids, Instant.now().truncatedTo(ChronoUnit.SECONDS)));
        return eid;
    }

    public synchronized String addChatMessage(String conversationEid, String authorEmail, String body) {
        String eid = newEid();
        ChatMessage m = new ChatMessage(eid, conversationEid, requireUser(authorEmail).eid, body, Instant.now().truncatedTo(ChronoUnit.SECONDS));
        chatMessages.add(m);
        chatListeners.forEach(l -> l.accept(m));
        return eid;
    }

    /** The user's conversations in a network, most recently active first: [offset, offset + limit). */
    synchronized List<JsonObject> conversationsJson(User u, String networkEid, int offset, int limit) {
        List<JsonObject> list = new ArrayList<>();
        for (Conversation c : conversations) {
            if (!c.networkEid().equals(networkEid) || !c.userEids().contains(u.eid)) continue;
            List<ChatMessage> messages = chatMessages.stream().filter(m -> m.conversationEid().equals(c.eid())).toList();
            ChatMessage last = messages.isEmpty() ? null : messages.get(messages.size() - 1);
            JsonObject o = new JsonObject();
            o.addProperty("EID", c.eid());
            o.addProperty("type", "conversation");
            o.addProperty("conversationType", c.userEids().size() > 2 ? "group" : "one_on_one");
            o.addProperty("started", c.started().toString());
            o.addProperty("lastUpdated", (last != null ? last.created() : c.started()).toString());
            o.addProperty("numUnreadMessages", messages.stream().skip(readMessages.getOrDefault(c.eid() + "/" + u.eid, 0))
                .filter(m -> !m.authorEid().equals(u.eid)).count());
            o.addProperty("numParticipants", c.userEids().size());
            JsonObject embedded = new JsonObject();
            JsonArray participants = new JsonArray();
            c.userEids().forEach(id -> participants.add(memberJson(id, networkEid)));
            embedded.add("participants", participants);
            if (last != null) embedded.add("lastMessage", chatMessageJson(u, last, networkEid));
            o.add("_embedded", embedded);
            list.add(o);
        }
        list.sort((a, b) -> b.get("lastUpdated").getAsString().compareTo(a.get("lastUpdated").getAsString()));
        return list.subList(Math.min(offset, list.size()), Math.min(offset + limit, list.size()));
    }

    /** A chat message as the user reads it, with its author as a member of the network. */
    synchronized JsonObject chatMessageJson(User u, ChatMessage m, String networkEid) {
        JsonObject message = new JsonObject();
        message.addProperty("EID", m.eid());
        message.addProperty("type", "message");
        message.addProperty("messageType", "private");
        message.addProperty("body", m.body());
        message.addProperty("created", m.created().toString());
        JsonObject userData = new JsonObject();
        userData.addProperty("read", m.authorEid().equals(u.eid));
        userData.addProperty("permissions", m.authorEid().equals(u.eid) ? "edit,delete" : "");
        message.add("_user", userData);
        JsonObject author = new JsonObject();
        author.add("author", memberJson(m.authorEid(), networkEid));
        message.add("_embedded", author);
        return message;
    }

    synchronized Conversation conversation(String eid) {
        return conversations.stream().filter(c -> c.eid().equals(eid)).findFirst().orElse(null);
    }

    /** The conversation's messages, oldest first. */
    synchronized List<ChatMessage> chatMessages(String conversationEid) {
        return chatMessages.stream().filter(m -> m.conversationEid().equals(conversationEid)).toList();
    }

    /** The user has read every message of the conversation so far. */
    public synchronized void markConversationRead(String conversationEid, User u) {
        readMessages.put(conversationEid + "/" + u.eid, chatMessages(conversationEid).size());
    }

    /** The member of a network with the given profile eid, or null. */
    synchronized User memberByProfile(String networkEid, String profileEid) {
        return memberships.stream().filter(m -> m.networkEid().equals(networkEid) && m.profileEid().equals(profileEid))
            .map(m -> users.get(m.userEid())).findFirst().orElse(null);
    }

    /** Called with each chat message added, after it is stored. */
    void onChatMessage(java.util.function.Consumer<ChatMessage> listener) {
        chatListeners.add(listener);
    }

    /** A user as a member of a network: the profile under the membership's eid. */
    private JsonObject memberJson(String userEid, String networkEid) {
        Membership m = membership(userEid, networkEid);
        User u = users.values().stream().filter(x -> x.eid.equals(userEid)).findFirst().orElseThrow();
        return personJson(u, m != null ? m.profileEid() : userEid);
    }

    /** An alert for a user in a network, caused by another member. */
    public synchronized String addAlert(String networkEid, String email, String actorEmail, String text) {
        String eid = newEid();
        alerts.add(new Alert(eid, requireNetwork(networkEid).eid, requireUser(email).eid, requireUser(actorEmail).eid, text,
            Instant.now().truncatedTo(ChronoUnit.SECONDS)));
        return eid;
    }

    /** The user's alerts in a network, newest first, created before [before] when given. */
    synchronized JsonArray alertsJson(User u, String networkEid, Instant before, int limit) {
        JsonArray a = new JsonArray();
        alerts.stream()
            .filter(x -> x.networkEid.equals(networkEid) && x.userEid.equals(u.eid) && (before == null || x.created.isBefore(before)))
            .sorted((x, y) -> y.created.compareTo(x.created)).limit(limit)
            .forEach(x -> {
                JsonObject o = new JsonObject();
                o.addProperty("EID", x.eid);
                o.addProperty("type", "alert");
                o.addProperty("text", x.text);
                o.addProperty("created", x.created.toString());
                o.addProperty("read", x.read);
                JsonObject actor = new JsonObject();
                actor.add("actor", memberJson(x.actorEid, networkEid));
                o.add("_embedded", actor);
                a.add(o);
            });
        return a;
    }

    /** Marks the user's alerts in a network read: one, or all when [alertEid] is null. False when there is none such. */
    synchronized boolean markAlertsRead(User u, String networkEid, String alertEid) {
        boolean found = false;
        for (Alert x : alerts) {
            if (x.networkEid.equals(networkEid) && x.userEid.equals(u.eid) && (alertEid == null || x.eid.equals(alertEid))) {
                x.read = true;
                found = true;
            }
        }
        return found || alertEid == null;
    }

    public synchronized long unreadAlerts(String email, String networkEid) {
        String userEid = requireUser(email).eid;
        return alerts.stream().filter(x -> x.networkEid.equals(networkEid) && x.userEid.equals(userEid) && !x.read).count();
    }

    /** default or saml2: what logininfo tells the app about this user's sign-in. */
    public synchronized void setIdentityProvider(String email, String identityProvider) {
        requireUser(email).identityProvider = identityProvider;
    }

    public synchronized String addNetwork(String name) {
        Network n = new Network(newEid(), name);
        networks.put(n.eid, n);
        return n.eid;
    }

    public synchronized void setNetworkColors(String networkEid, String header, String link, String button) {
        Network n = requireNetwork(networkEid);
        n.headerColor = header;
        n.linkColor = link;
        n.buttonColor = button;
    }

    public synchronized void setNetworkFeature(String networkEid, String featureKey, boolean enabled) {
        requireNetwork(networkEid).features.put(featureKey, enabled);
    }

    /** Whether the network's messages may be translated (its admins turned translations on). */
    public synchronized void setTranslationsEnabled(String networkEid, boolean enabled) {
        requireNetwork(networkEid).translationsEnabled = enabled;
    }

    /** Whether members without a primary e-mail must confirm one before entering the network. */
    public synchronized void setEmailConfirmation(String networkEid, boolean enabled) {
        setNetworkFeature(networkEid, FEATURE_EMAIL_CONFIRMATION, enabled);
    }

    /** Makes the user a member; returns the user's profile eid in that network. */
    public synchronized String addMembership(String email, String networkEid) {
        User u = requireUser(email);
        requireNetwork(networkEid);
        Membership existing = membership(u.eid, networkEid);
        if (existing != null) return existing.profileEid();
        Membership m = new Membership(networkEid, u.eid, newEid());
        memberships.add(m);
        return m.profileEid();
    }

    /** Takes the user out of the network. */
    public synchronized void removeMembership(String email, String networkEid) {
        User u = requireUser(email);
        memberships.removeIf(m -> m.userEid().equals(u.eid) && m.networkEid().equals(networkEid));
    }

    /** Withholds a network permission (e.g. post_polls_to_network) from the member. */
    public synchronized void withholdPermission(String email, String networkEid, String permission) {
        withheldPermissions.add(networkEid + "/" + requireUser(email).eid + "/" + permission);
    }

    /** Invites the user (type email or printable); returns the profile eid the user gets on activation. */
    public synchronized String addInvite(String email, String networkEid, String type) {
        if (!type.equals("email") && !type.equals("printable")) throw new IllegalArgumentException(type);
        User u = requireUser(email);
        requireNetwork(networkEid);
        Invite i = new Invite(networkEid, u.eid, newEid(), type);
        invites.add(i);
        return i.profileEid();
    }

    public synchronized void setTerms(String networkEid, int version, String text) {
        requireNetwork(networkEid);
        terms.put(networkEid, new Document(version, "Terms of use", text, now()));
    }

    public synchronized void setPrivacyStatement(String networkEid, int version, String text) {
        requireNetwork(networkEid);
        privacyStatements.put(networkEid, new Document(version, "Privacy statement", text, now()));
    }

    private static Instant now() {
        return Instant.now().truncatedTo(ChronoUnit.SECONDS);
    }

    public synchronized void setAccessTokenLifetime(Duration lifetime) {
        accessTokenLifetime = lifetime;
    }

    /** Lets every access token of the user run out now; refresh tokens stay valid. */
    public synchronized void expireAccessTokens(String email) {
        String userEid = requireUser(email).eid;
        Instant past = Instant.now().minusSeconds(1);
        accessTokens.values().stream().filter(t -> t.userEid.equals(userEid)).forEach(t -> t.expiresAt = past);
    }

    public synchronized String userEid(String email) {
        return requireUser(email).eid;
    }

    public synchronized List<String> networkEids() {
        return new ArrayList<>(networks.keySet());
    }

    /** The eid of the (first) network with this name, e.g. a seeded one; null if there is none. */
    public synchronized String networkEid(String name) {
        return networks.values().stream().filter(n -> n.name.equals(name)).map(n -> n.eid).findFirst().orElse(null);
    }

    public synchronized boolean isMember(String email, String networkEid) {
        return membership(requireUser(email).eid, networkEid) != null;
    }

    /** The terms version the user accepted in the network, or null. */
    public synchronized Integer acceptedTermsVersion(String email, String networkEid) {
        return acceptedTerms.get(networkEid + "/" + requireUser(email).eid);
    }

    /** Whether the network has terms of use that the user has not accepted in their current version. */
    public synchronized boolean isTermsPending(String email, String networkEid) {
        return termsPending(requireUser(email).eid, networkEid);
    }

    private boolean termsPending(String userEid, String networkEid) {
        Document d = terms.get(networkEid);
        return d != null && !Integer.valueOf(d.version()).equals(acceptedTerms.get(networkEid + "/" + userEid));
    }

    public synchronized Integer acceptedPrivacyVersion(String email, String networkEid) {
        return acceptedPrivacy.get(networkEid + "/" + requireUser(email).eid);
    }

    /** A device as the app last registered it (for tests); null if unknown. */
    public synchronized JsonObject deviceJson(String deviceId) {
        Device d = devices.get(deviceId);
        return d == null ? null : d.body().deepCopy();
    }

    /** A device the user registered earlier, with its settings (for tests). */
    public synchronized void registerDevice(String email, String deviceId, JsonObject body) {
        registerDevice(requireUser(email), deviceId, body);
    }

    public synchronized List<String> deviceIds(String email) {
        String userEid = requireUser(email).eid;
        List<String> ids = new ArrayList<>();
        devices.forEach((id, d) -> { if (d.userEid().equals(userEid)) ids.add(id); });
        return ids;
    }

    /** E-mail addresses of known users that asked for a password link, oldest first. */
    public synchronized List<String> passwordLinkRequests() {
        return new ArrayList<>(passwordLinkRequests);
    }

    public synchronized boolean isRefreshTokenValid(String refreshToken) {
        return refreshTokens.containsKey(refreshToken);
    }

    // ---- lookups ----

    synchronized User user(String email) {
        if (email == null) return null;
        return users.values().stream().filter(u -> u.email.equalsIgnoreCase(email.trim())).findFirst().orElse(null);
    }

    synchronized User userByEid(String eid) {
        return users.get(eid);
    }

    private User requireUser(String email) {
        User u = user(email);
        if (u == null) throw new IllegalArgumentException("no user " + email);
        return u;
    }

    synchronized Network network(String eid) {
        return networks.get(eid);
    }

    private Network requireNetwork(String eid) {
        Network n = networks.get(eid);
        if (n == null) throw new IllegalArgumentException("no network " + eid);
        return n;
    }

    synchronized Membership membership(String userEid, String networkEid) {
        return memberships.stream()
            .filter(m -> m.userEid().equals(userEid) && m.networkEid().equals(networkEid)).findFirst().orElse(null);
    }

    /** The members of a network, in the order they joined. */
    synchronized List<User> members(String networkEid) {
        return memberships.stream().filter(m -> m.networkEid().equals(networkEid)).map(m -> users.get(m.userEid())).toList();
    }

    synchronized Invite invite(String userEid, String networkEid) {
        return invites.stream()
            .filter(i -> i.userEid().equals(userEid) && i.networkEid().equals(networkEid)).findFirst().orElse(null);
    }

    synchronized Document terms(String networkEid) {
        return terms.get(networkEid);
    }

    synchronized Document privacyStatement(String networkEid) {
        return privacyStatements.get(networkEid);
    }

    /** The network's legal notice (who runs it); there is nothing to accept. */
    public synchronized void setLegalNotice(String networkEid, int version, String text) {
        requireNetwork(networkEid);
        legalNotices.put(networkEid, new Document(version, "Legal notice", text, now()));
    }

    synchronized Document legalNotice(String networkEid) {
        return legalNotices.get(networkEid);
    }

    // ---- tokens ----

    /** The user of a known, unexpired access token, or null. */
    synchronized User userForAccessToken(String token) {
        AccessToken t = token == null ? null : accessTokens.get(token);
        if (t == null || !Instant.now().isBefore(t.expiresAt)) return null;
        return users.get(t.userEid);
    }

    synchronized User checkPassword(String email, String password) {
        User u = user(email);
        return u != null && u.password != null && u.password.equals(password) ? u : null;
    }

    /** A new refresh token with its first access token, as a TokenResponse. */
    synchronized JsonObject issueTokens(User u) {
        String refresh = newToken();
        refreshTokens.put(refresh, u.eid);
        return accessFor(u.eid, refresh);
    }

    /** A new access token for a valid refresh token (which stays valid), or null. */
    synchronized JsonObject refresh(String refreshToken) {
        String userEid = refreshToken == null ? null : refreshTokens.get(refreshToken);
        return userEid == null ? null : accessFor(userEid, refreshToken);
    }

    private JsonObject accessFor(String userEid, String refresh) {
        String access = newToken();
        accessTokens.put(access, new AccessToken(userEid, refresh, Instant.now().plus(accessTokenLifetime)));
        JsonObject o = new JsonObject();
        o.addProperty("access_token", access);
        o.addProperty("refresh_token", refresh);
        o.addProperty("expires_in", accessTokenLifetime.toSeconds());
        o.addProperty("token_type", "Bearer");
        return o;
    }

    /** Revokes a refresh token and the access tokens issued from it (or a single access token). */
    synchronized void revoke(String token) {
        if (token == null) return;
        AccessToken access = accessTokens.remove(token);
        if (access == null && refreshTokens.remove(token) != null) {
            accessTokens.values().removeIf(t -> t.refreshToken.equals(token));
        }
    }

    // ---- changes made through the API ----

    synchronized boolean acceptTerms(User u, String networkEid, String version) {
        return accept(terms.get(networkEid), acceptedTerms, u, networkEid, version);
    }

    synchronized boolean acceptPrivacyStatement(User u, String networkEid, String version) {
        return accept(privacyStatements.get(networkEid), acceptedPrivacy, u, networkEid, version);
    }

    private static boolean accept(Document doc, Map<String, Integer> accepted, User u, String networkEid,
                                  String version) {
        if (doc == null || version == null || !version.trim().equals(String.valueOf(doc.version()))) return false;
        accepted.put(networkEid + "/" + u.eid, doc.version());
        return true;
    }

    synchronized void removeDevice(String deviceId) {
        devices.remove(deviceId);
    }

    synchronized void registerDevice(User u, String deviceId, JsonObject body) {
        devices.put(deviceId, new Device(u.eid, body));
    }

    synchronized Device device(String deviceId) {
        return devices.get(deviceId);
    }

    /** Keeps [email] as the address to confirm and "sends" it a link ([link] + the new token); an earlier token goes. */
    synchronized void requestEmailConfirmation(User u, String email, java.util.function.Function<String, String> link) {
        u.emailToConfirm = email;
        u.emailConfirmationToken = newToken();
        u.emailConfirmationLink = link.apply(u.emailConfirmationToken);
    }

    /** The token last sent to the address makes that address the user's primary one, once. */
    synchronized boolean confirmEmail(User u, String email, String token) {
        if (u.emailConfirmationToken == null || !u.emailConfirmationToken.equals(token) || !u.emailToConfirm.equals(email)) return false;
        u.primaryEmail = email;
        u.emailConfirmationToken = null;
        return true;
    }

    /** The confirmation link last sent for the user's asked-for address, null if none (for tests). */
    public synchronized String emailConfirmationLink(String email) {
        return requireUser(email).emailConfirmationLink;
    }

    synchronized void requestPasswordLink(String email) {
        User u = user(email);
        if (u != null) passwordLinkRequests.add(u.email);
    }

    /**
     * Sets the password; names, when given, replace the user's. Pending invites are activated: each becomes a
     * membership under the invite's profile eid, and an e-mail invite confirms the address as primary e-mail.
     */
    synchronized void setPassword(User u, String password, String firstName, String familyName) {
        u.password = password;
        if (firstName != null && !firstName.isBlank()) u.firstName = firstName.trim();
        if (familyName != null && !familyName.isBlank()) u.familyName = familyName.trim();
        for (Invite i : List.copyOf(invites)) {
            if (!i.userEid().equals(u.eid)) continue;
            invites.remove(i);
            if (membership(u.eid, i.networkEid()) == null) {
                memberships.add(new Membership(i.networkEid(), u.eid, i.profileEid()));
            }
            if (i.type().equals("email")) u.primaryEmail = u.email;
        }
    }

    // ---- JSON shapes (field names as in the app's response models) ----

    synchronized List<Network> networksOf(User u) {
        return memberships.stream().filter(m -> m.userEid().equals(u.eid))
            .map(m -> networks.get(m.networkEid())).toList();
    }

    synchronized List<Invite> invitesOf(User u) {
        return invites.stream().filter(i -> i.userEid().equals(u.eid)).toList();
    }

    /** The signed-in account (whoami user): the account eid, not a network profile. */
    synchronized JsonObject accountJson(User u) {
        JsonObject o = personJson(u, u.eid);
        o.addProperty("email", u.email);
        return o;
    }

    /** The user's profile in a network (UserResponse). */
    synchronized JsonObject profileJson(User u, String profileEid) {
        JsonObject o = personJson(u, profileEid);
        StubProfiles.of(this).addTo(profileEid, o);
        return o;
    }

    private static JsonObject personJson(User u, String eid) {
        JsonObject o = new JsonObject();
        o.addProperty("EID", eid);
        o.addProperty("type", "user");
        o.addProperty("fullName", u.fullName());
        JsonObject name = new JsonObject();
        name.addProperty("firstName", u.firstName);
        name.addProperty("familyName", u.familyName);
        o.add("name", name);
        if (u.primaryEmail != null) o.addProperty("primaryEmail", u.primaryEmail);
        if (u.trackingBehaviour != null) o.addProperty("trackingBehaviour", u.trackingBehaviour);
        o.addProperty("external", false);
        o.addProperty("deleted", false);
        o.addProperty("userState", "active");
        return o;
    }

    synchronized JsonObject documentJson(Document d, String url, boolean withText) {
        JsonObject o = new JsonObject();
        o.addProperty("name", d.name());
        o.addProperty("url", url);
        o.addProperty("version", String.valueOf(d.version()));
        o.addProperty("effectuated", d.effectuated().toString());
        if (withText) o.addProperty("text", d.text());
        return o;
    }

    /** NetworkResponse as seen by the user; _user holds the user's membership or invitation in it. */
    synchronized JsonObject networkJson(Network n, User u, String origin) {
        JsonObject o = new JsonObject();
        o.addProperty("EID", n.eid);
        o.addProperty("type", "network");
        o.addProperty("name", n.name);
        o.addProperty("subdomain", n.subdomain);
        o.addProperty("baseUrl", origin + "web/" + n.subdomain + "/");
        JsonObject subscription = new JsonObject();
        subscription.addProperty("type", "enterprise");
        o.add("subscription", subscription);
        o.addProperty("language", "en");
        o.addProperty("eventsEnabled", true);
        o.addProperty("translationsEnabled", n.translationsEnabled);
        JsonObject theme = new JsonObject();
        theme.addProperty("headerColor", n.headerColor);
        theme.addProperty("linkColor", n.linkColor);
        theme.addProperty("buttonColor", n.buttonColor);
        o.add("theme", theme);
        JsonObject features = new JsonObject();
        n.features.forEach(features::addProperty);
        o.add("features", features);
        JsonObject rootFolder = StubFiles.of(this).rootFolderJson(n.eid);
        if (rootFolder != null) o.add("rootFolder", rootFolder);
        Document t = terms.get(n.eid);
        Document p = privacyStatements.get(n.eid);
        String termsUrl = origin + "legal/" + n.eid + "/terms";
        String privacyUrl = origin + "legal/" + n.eid + "/privacy-statement";
        if (t != null) o.add("terms", documentJson(t, termsUrl, false));
        if (p != null) o.add("privacyStatement", documentJson(p, privacyUrl, false));
        Document l = legalNotices.get(n.eid);
        if (l != null) o.add("legalNotice", documentJson(l, origin + "legal/" + n.eid + "/legal-notice", false));
        o.addProperty("pronounsEnabled", true);
        o.addProperty("allowCommentsPreference", true);
        o.addProperty("allowReactionsPreference", true);

        o.add("_user", userDataJson(n, u, origin));
        return o;
    }

    /**
     * The user's data in a network (a NetworkResponse's _user): membership or invitation, counters, pending legal
     * documents, and the usage tracking that applies (on when the network tracks users and the user accepted).
     */
    synchronized JsonObject userDataJson(Network n, User u, String origin) {
        Document t = terms.get(n.eid);
        Document p = privacyStatements.get(n.eid);
        String termsUrl = origin + "legal/" + n.eid + "/terms";
        String privacyUrl = origin + "legal/" + n.eid + "/privacy-statement";
        JsonObject meta = new JsonObject();
        Membership m = membership(u.eid, n.eid);
        Invite i = m == null ? invite(u.eid, n.eid) : null;
        meta.addProperty("profileEID", m != null ? m.profileEid() : i != null ? i.profileEid() : null);
        meta.addProperty("role", "member");
        meta.addProperty("permissions", m != null
            ? java.util.Arrays.stream(("create_message,comment,react,access_network_users,post_to_network,post_polls_to_network,post_events_to_network,post_news,"
                + "assign_group_tasks,assign_individual_tasks").split(",")).filter(k -> !withheldPermissions.contains(n.eid + "/" + u.eid + "/" + k))
                .collect(java.util.stream.Collectors.joining(",")) : "");
        for (String counter : new String[] {"numAdminAlerts", "numUnreadAlerts", "numUnreadConversations",
            "numUnreadNewsItems", "numNewTasks", "numNewJourneys"}) {
            meta.addProperty(counter, 0);
        }
        if (termsPending(u.eid, n.eid)) {
            meta.add("pendingTermsAndConditionsPrecondition", documentJson(t, termsUrl, false));
        }
        Integer acceptedP = acceptedPrivacy.get(n.eid + "/" + u.eid);
        if (p != null && (acceptedP == null || acceptedP != p.version())) {
            meta.add("pendingPrivacyStatementPrecondition", documentJson(p, privacyUrl, false));
        }
        if (i != null) {
            JsonObject data = new JsonObject();
            data.addProperty("invitationType", i.type());
            JsonObject activate = new JsonObject();
            activate.add("data", data);
            meta.add("activateAccount", activate);
        }
        JsonObject mixpanel = new JsonObject();
        mixpanel.addProperty("enabled", Boolean.TRUE.equals(n.features.get("tracking_users")));
        mixpanel.addProperty("shouldTrack", "accepted".equals(u.trackingBehaviour));
        mixpanel.addProperty("trackingId", u.eid);
        JsonObject trackingInfo = new JsonObject();
        trackingInfo.add("mixpanel", mixpanel);
        meta.add("trackingInfo", trackingInfo);
        return meta;
    }

    /** The _embedded part of whoami and of the network list: user, networks and networkInvites, as asked. */
    synchronized JsonObject whoamiEmbedded(User u, String origin, boolean user, boolean nets, boolean inviteNets) {
        JsonObject e = new JsonObject();
        if (user) e.add("user", accountJson(u));
        if (nets) {
            JsonArray a = new JsonArray();
            networksOf(u).forEach(n -> a.add(networkJson(n, u, origin)));
            e.add("networks", a);
        }
        if (inviteNets) {
            JsonArray a = new JsonArray();
            invitesOf(u).forEach(i -> a.add(networkJson(networks.get(i.networkEid()), u, origin)));
            e.add("networkInvites", a);
        }
        return e;
    }
}
