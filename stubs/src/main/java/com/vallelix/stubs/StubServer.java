/*
 * Stand-in replacement of the Vallelix server for local runs and tests: one HTTP server on 127.0.0.1 with the
 * auth base (/auth/: OAuth tokens, login info, a plain SAML bridge) and the API base (/api/: the calls the app
 * makes on its start path), both working on the in-memory StubState.
 */
package com.vallelix.stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String SAML_REDIRECT_SCHEME = "vallelix://";
    private static final List<String> PRONOUNS = List.of("she/her", "he/him", "they/them");

    private final StubState state;
    private final StubEmitter emitter;
    private final StubChat chat;
    private final List<Route> routes = new ArrayList<>();
    private HttpServer server;
    private ExecutorService executor;

    public StubServer() {
        this(StubState.seeded());
    }

    public StubServer(StubState state) {
        this.state = state;
        this.emitter = new StubEmitter(state);
        // auth base
        route("POST", "/auth/oauth/token", false, this::token);
        route("POST", "/auth/oauth/revoke", false, this::revoke);
        route("GET", "/auth/logininfo", false, this::loginInfo);
        route("GET", "/auth/saml/bridge-url", false, this::samlBridgeUrl);
        route("GET", "/auth/saml/bridge", false, this::samlBridge);
        // API base
        route("POST", "/api/requestpasswordlink", false, this::requestPasswordLink);
        route("POST", "/api/setpassword", true, this::setPassword);
        route("GET", "/api/whoami/", true, this::whoami);
        route("GET", "/api/networks/", true, this::networks);
        route("GET", "/api/networks/([^/]+)/", true, this::network);
        route("GET", "/api/networks/([^/]+)/aggregate/", true, this::aggregate);
        route("GET", "/api/networks/([^/]+)/terms/", true, this::terms);
        route("POST", "/api/networks/([^/]+)/tos/accept", true, this::acceptTerms);
        route("GET", "/api/networks/([^/]+)/privacy-statement/", true, this::privacyStatement);
        route("POST", "/api/networks/([^/]+)/privacy-statement/accept", true, this::acceptPrivacyStatement);
        route("GET", "/api/networks/([^/]+)/users/([^/]+)/", true, this::user);
        route("POST", "/api/networks/([^/]+)/primary-email/", true, this::requestEmailConfirmation);
        route("POST", "/api/networks/([^/]+)/primary-email/confirm", true, this::confirmEmail);
        route("GET", "/api/networks/([^/]+)/timeline/postabletypes/", true, this::postableTypes);
        route("GET", "/api/platform-announcements/", true, this::platformAnnouncements);
        route("GET", "/api/networks/([^/]+)/conversations/", true, this::conversations);
        route("GET", "/api/networks/([^/]+)/alerts/", true, this::alerts);
        route("POST", "/api/networks/([^/]+)/alerts/markread", true, this::markAlertsRead);
        route("POST", "/api/networks/([^/]+)/alerts/([^/]+)/markread", true, this::markAlertsRead);
        route("POST", "/api/networks/([^/]+)/tracking/(accept|decline)", true, this::tracking);
        route("GET", "/api/my-devices/([^/]+)/", true, this::device);
        route("POST", "/api/my-devices/", true, this::registerDevice);
        route("DELETE", "/api/my-devices/([^/]+)/", true, this::removeDevice);
        StubTimeline.register(this, state, emitter);
        StubCompose.register(this, state, emitter);
        StubComposeEvents.register(this, state);
        StubMenu.register(this, state);
        StubSettings.register(this, state);
        StubInteractions.register(this, state);
        StubDetails.register(this, state);
        StubEvents.register(this, state);
        StubPeople.register(this, state);
        StubKnowledgeBase.register(this, state);
        StubSearch.register(this, state);
        StubTasks.register(this, state, emitter);
        StubJourneys.register(this, state, emitter);
        StubFiles.register(this, state);
        StubUploads.register(this, state);
        StubFeatured.register(this, state);
        StubComposeText.register(this, state);
        StubTranslations.register(this, state);
        StubProfiles.register(this, state);
        chat = StubChat.register(this, state, emitter);
        // public texts the legal documents' url fields point at
        route("GET", "/legal/([^/]+)/(terms|privacy-statement|legal-notice)", false, this::legalText);
        route("GET", "/api/networks/([^/]+)/legal-notice/", true, this::legalNotice);
    }

    /** The state behind the server, for tests to add users, networks, invites and terms, or to expire tokens. */
    public StubState state() {
        return state;
    }

    /** Starts on 127.0.0.1; port 0 picks any free port. */
    public synchronized void start(int port) throws IOException {
        if (server != null) throw new IllegalStateException("already started");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        emitter.open();
    }

    public synchronized int port() {
        if (server == null) throw new IllegalStateException("not started");
        return server.getAddress().getPort();
    }

    public String authBaseUrl() {
        return "http://127.0.0.1:" + port() + "/auth/";
    }

    public String apiBaseUrl() {
        return "http://127.0.0.1:" + port() + "/api/";
    }

    /** The chat part: do-not-disturb and time zones of members, for tests to set and read. */
    public StubChat chat() {
        return chat;
    }

    /** The emitter websocket's URL (its own port); the app takes it from its emitter setting. */
    public String emitterUrl() {
        return emitter.url();
    }

    public synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        executor.shutdownNow();
        emitter.close();
        server = null;
    }

    public static void main(String[] args) throws IOException {
        StubServer stub = new StubServer();
        stub.start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Vallelix stand-in server");
        System.out.println("  auth base: " + stub.authBaseUrl());
        System.out.println("  API base:  " + stub.apiBaseUrl());
        System.out.println("  emitter:   " + stub.emitterUrl());
        System.out.println("  sign in:   " + StubState.SEED_EMAIL + " / " + StubState.SEED_PASSWORD);
        System.out.println("  invited:   " + StubState.SEED_INVITED_EMAIL + " / " + StubState.SEED_INVITED_PASSWORD);
        for (String name : List.of(StubState.SEED_NETWORK, StubState.SEED_NETWORK_2)) {
            System.out.println("  network:   " + name + " = " + stub.state().networkEid(name));
        }
    }

    // ---- plumbing ----

    interface Handler {
        Reply handle(Request r) throws IOException;
    }

    private record Route(String method, Pattern path, boolean authenticated, Handler handler) {}

    void route(String method, String path, boolean authenticated, Handler handler) {
        routes.add(new Route(method, Pattern.compile(path), authenticated, handler));
    }

    static final class Request {
        final HttpExchange exchange;
        final Matcher path;
        final Map<String, String> query;
        final String body;
        final String origin;
        /** The body as sent (a multipart upload's bytes). */
        byte[] bytes;
        StubState.User user;

        Request(HttpExchange exchange, Matcher path, String body) {
            this.exchange = exchange;
            this.path = path;
            this.query = decodeForm(exchange.getRequestURI().getRawQuery());
            this.body = body;
            String host = exchange.getRequestHeaders().getFirst("Host");
            this.origin = "http://" + (host != null ? host : "127.0.0.1:" + exchange.getLocalAddress().getPort()) + "/";
        }

        Map<String, String> form() {
            return decodeForm(body);
        }

        String eid(int group) {
            return URLDecoder.decode(path.group(group), StandardCharsets.UTF_8);
        }
    }

    record Reply(int status, String contentType, byte[] body, Map<String, String> headers) {
        static Reply json(int status, JsonElement body) {
            byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
            return new Reply(status, "application/json; charset=utf-8", bytes, Map.of());
        }

        static Reply empty(int status) {
            return new Reply(status, null, new byte[0], Map.of());
        }

        static Reply text(int status, String contentType, String text) {
            return new Reply(status, contentType, text.getBytes(StandardCharsets.UTF_8), Map.of());
        }

        static Reply redirect(String location) {
            return new Reply(302, null, new byte[0], Map.of("Location", location));
        }

        static Reply error(int status, String error, String message) {
            JsonObject o = new JsonObject();
            o.addProperty("error", error);
            o.addProperty("message", message);
            return json(status, o);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try (exchange) {
            try {
                reply = dispatch(exchange);
            } catch (RuntimeException e) {
                reply = Reply.error(500, "server_error", String.valueOf(e.getMessage()));
            }
            reply.headers().forEach((k, v) -> exchange.getResponseHeaders().add(k, v));
            if (reply.contentType() != null) exchange.getResponseHeaders().add("Content-Type", reply.contentType());
            boolean noBody = reply.body().length == 0 || exchange.getRequestMethod().equals("HEAD");
            exchange.sendResponseHeaders(reply.status(), noBody ? -1 : reply.body().length);
            if (!noBody) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(reply.body());
                }
            }
        }
    }

    private Reply dispatch(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher m = route.path().matcher(path);
            if (!m.matches()) continue;
            pathKnown = true;
            if (!route.method().equals(exchange.getRequestMethod())) continue;
            byte[] bytes = exchange.getRequestBody().readAllBytes();
            Request r = new Request(exchange, m, new String(bytes, StandardCharsets.UTF_8));
            r.bytes = bytes;
            if (route.authenticated()) {
                String auth = exchange.getRequestHeaders().getFirst("Authorization");
                boolean bearer = auth != null && auth.regionMatches(true, 0, "Bearer ", 0, 7);
                String token = bearer ? auth.substring(7).trim() : null;
                r.user = state.userForAccessToken(token);
                if (r.user == null) {
                    exchange.getResponseHeaders().add("WWW-Authenticate", "Bearer");
                    return Reply.error(401, "invalid_token", "missing, unknown or expired access token");
                }
            }
            return route.handler().handle(r);
        }
        return pathKnown ? Reply.error(405, "method_not_allowed", exchange.getRequestMethod() + " " + path)
            : Reply.error(404, "not_found", path);
    }

    private static Map<String, String> decodeForm(String encoded) {
        Map<String, String> map = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) return map;
        for (String pair : encoded.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            map.putIfAbsent(key, value);
        }
        return map;
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static Set<String> embeds(Request r, String fallback) {
        String embed = r.query.getOrDefault("embed", fallback);
        return Set.copyOf(Arrays.stream(embed.split(",")).map(String::trim).filter(s -> !s.isEmpty()).toList());
    }

    private static String escapeHtml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- auth base ----

    private Reply token(Request r) {
        Map<String, String> form = r.form();
        String grant = form.get("grant_type");
        if ("password".equals(grant)) {
            StubState.User u = state.checkPassword(form.get("username"), form.get("password"));
            if (u == null) return oauthError("invalid_grant", "wrong e-mail address or password");
            return Reply.json(200, state.issueTokens(u));
        }
        if ("refresh_token".equals(grant)) {
            JsonObject tokens = state.refresh(form.get("refresh_token"));
            if (tokens == null) return oauthError("invalid_grant", "unknown or revoked refresh token");
            return Reply.json(200, tokens);
        }
        return oauthError("unsupported_grant_type", "grant_type must be password or refresh_token");
    }

    private static Reply oauthError(String error, String description) {
        JsonObject o = new JsonObject();
        o.addProperty("error", error);
        o.addProperty("error_description", description);
        return Reply.json(400, o);
    }

    private Reply revoke(Request r) {
        state.revoke(r.form().get("token"));
        return Reply.empty(200);
    }

    private Reply loginInfo(Request r) {
        StubState.User u = state.user(r.query.get("email"));
        JsonObject o = new JsonObject();
        JsonObject form = new JsonObject();
        if (u == null) {
            o.addProperty("identityProvider", "unknown");
        } else if ("saml2".equals(u.identityProvider)) {
            o.addProperty("identityProvider", "saml2");
            o.addProperty("idpUrl", r.origin + "auth/saml/bridge");
            form.addProperty("email", u.email);
            List<StubState.Network> nets = state.networksOf(u);
            if (!nets.isEmpty()) form.addProperty("network_eid", nets.get(0).eid);
        } else {
            o.addProperty("identityProvider", "default");
            form.addProperty("username", u.email);
        }
        o.add("form", form);
        return Reply.json(200, o);
    }

    private Reply samlBridgeUrl(Request r) {
        String redirect = r.query.get("redirect_url");
        if (redirect == null || !redirect.startsWith(SAML_REDIRECT_SCHEME)) {
            return Reply.error(400, "invalid_redirect_url", "redirect_url must start with " + SAML_REDIRECT_SCHEME);
        }
        String networkEid = r.query.get("network_eid");
        if (networkEid != null && !networkEid.isEmpty() && state.network(networkEid) == null) {
            return Reply.error(404, "not_found", "no network " + networkEid);
        }
        StringBuilder uri = new StringBuilder(r.origin).append("auth/saml/bridge?");
        if (networkEid != null && !networkEid.isEmpty()) uri.append("network_eid=").append(enc(networkEid)).append('&');
        uri.append("redirect_url=").append(enc(redirect));
        JsonObject data = new JsonObject();
        data.addProperty("uri", uri.toString());
        JsonObject o = new JsonObject();
        o.add("data", data);
        return Reply.json(200, o);
    }

    /** The stand-in identity provider: asks for the e-mail address, then redirects to the app with tokens. */
    private Reply samlBridge(Request r) {
        String redirect = r.query.get("redirect_url");
        if (redirect == null || !redirect.startsWith(SAML_REDIRECT_SCHEME)) {
            return Reply.text(400, "text/plain; charset=utf-8", "redirect_url must start with " + SAML_REDIRECT_SCHEME);
        }
        String networkEid = r.query.getOrDefault("network_eid", "");
        String email = r.query.get("email");
        if (email == null || email.isBlank()) {
            String page = "<!doctype html><html><body><form method=\"get\" action=\"bridge\">"
                + "<input type=\"hidden\" name=\"network_eid\" value=\"" + escapeHtml(networkEid) + "\">"
                + "<input type=\"hidden\" name=\"redirect_url\" value=\"" + escapeHtml(redirect) + "\">"
                + "<label>E-mail <input type=\"email\" name=\"email\"></label>"
                + "<button type=\"submit\">Sign in</button></form></body></html>";
            return Reply.text(200, "text/html; charset=utf-8", page);
        }
        StubState.User u = state.user(email);
        boolean inNetwork = u != null && (networkEid.isEmpty()
            || state.membership(u.eid, networkEid) != null || state.invite(u.eid, networkEid) != null);
        if (!inNetwork) return Reply.text(403, "text/plain; charset=utf-8", "unknown user for this network");
        JsonObject t = state.issueTokens(u);
        return Reply.redirect(redirect + (redirect.contains("?") ? "&" : "?")
            + "access_token=" + enc(t.get("access_token").getAsString())
            + "&refresh_token=" + enc(t.get("refresh_token").getAsString())
            + "&expires_in=" + t.get("expires_in").getAsLong());
    }

    // ---- API base ----

    private Reply requestPasswordLink(Request r) {
        String email = r.form().get("email");
        if (email == null || email.isBlank()) return Reply.error(400, "invalid_email", "email is required");
        state.requestPasswordLink(email);
        return Reply.empty(204);
    }

    private Reply setPassword(Request r) {
        Map<String, String> form = r.form();
        String password = form.get("new_password");
        if (password == null || password.length() < 8) {
            return Reply.error(400, "password_too_short", "new_password needs at least 8 characters");
        }
        String familyName = form.getOrDefault("last_name", form.get("family_name"));
        state.setPassword(r.user, password, form.get("first_name"), familyName);
        return Reply.empty(204);
    }

    /** POST networks/{n}/primary-email/: a member's address to confirm, sent a link to this network with a new token. */
    private Reply requestEmailConfirmation(Request r) {
        String email = r.form().get("email");
        if (state.membership(r.user.eid, r.eid(1)) == null) return Reply.error(404, "not_found", "not a member");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return Reply.error(400, "invalid_email", "not an e-mail address: " + email);
        }
        state.requestEmailConfirmation(r.user, email,
            token -> r.origin + "confirm-email?network=" + enc(r.eid(1)) + "&email=" + enc(email) + "&token=" + token);
        return Reply.empty(204);
    }

    /** POST networks/{n}/primary-email/confirm: the address with the token last sent to it becomes the primary one. */
    private Reply confirmEmail(Request r) {
        Map<String, String> form = r.form();
        if (!state.confirmEmail(r.user, form.get("email"), form.get("token"))) {
            return Reply.error(400, "invalid_token", "no such confirmation token for this address");
        }
        return Reply.empty(204);
    }

    private Reply whoami(Request r) {
        Set<String> embed = embeds(r, "user,networks,networkInvites");
        JsonObject o = new JsonObject();
        o.addProperty("EID", r.user.eid);
        o.add("_embedded", state.whoamiEmbedded(r.user, r.origin,
            embed.contains("user"), embed.contains("networks"), embed.contains("networkInvites")));
        return Reply.json(200, o);
    }

    private Reply networks(Request r) {
        Set<String> embed = embeds(r, "networks");
        JsonObject o = new JsonObject();
        o.add("_embedded", state.whoamiEmbedded(r.user, r.origin,
            embed.contains("user"), true, embed.contains("networkInvites")));
        JsonObject pagination = new JsonObject();
        pagination.addProperty("total", state.networksOf(r.user).size());
        o.add("_pagination", pagination);
        return Reply.json(200, o);
    }

    /** The network, if the user is a member of it (or, with invitedToo, invited to it); else null. */
    private StubState.Network network(Request r, boolean invitedToo) {
        StubState.Network n = state.network(r.eid(1));
        if (n == null) return null;
        if (state.membership(r.user.eid, n.eid) != null) return n;
        return invitedToo && state.invite(r.user.eid, n.eid) != null ? n : null;
    }

    private static Reply noNetwork(Request r) {
        return Reply.error(404, "not_found", "no network " + r.eid(1) + " for this user");
    }

    private Reply network(Request r) {
        StubState.Network n = network(r, true);
        return n == null ? noNetwork(r) : Reply.json(200, state.networkJson(n, r.user, r.origin));
    }

    private Reply aggregate(Request r) {
        StubState.Network n = network(r, false);
        if (n == null) return noNetwork(r);
        Set<String> embed = embeds(r, "");
        StubState.Membership m = state.membership(r.user.eid, n.eid);
        JsonObject e = new JsonObject();
        if (embed.contains("networkProfile") || embed.contains("networkProfile.network")) {
            e.add("networkProfile", state.profileJson(r.user, m.profileEid()));
        }
        if (embed.contains("networkProfile.network")) e.add("network", state.networkJson(n, r.user, r.origin));
        // Groups and group types are not kept by this stand-in: their lists are empty. Apps are StubMenu's.
        for (String list : List.of("groupTypes", "myGroups")) {
            if (embed.contains(list)) e.add(list, new JsonArray());
        }
        if (embed.contains("apps")) e.add("apps", StubMenu.of(state).appsJson(n.eid));
        if (embed.contains("announcements")) e.add("announcements", state.featureAnnouncementsJson(n.eid));
        if (embed.contains("whoami")) {
            JsonObject whoami = new JsonObject();
            whoami.addProperty("EID", r.user.eid);
            whoami.add("_embedded", state.whoamiEmbedded(r.user, r.origin, true, true, true));
            e.add("whoami", whoami);
        }
        if (embed.contains("pronounsList")) {
            JsonArray options = new JsonArray();
            for (String p : PRONOUNS) {
                JsonObject option = new JsonObject();
                option.addProperty("code", p.replace('/', '_'));
                option.addProperty("value", p);
                options.add(option);
            }
            JsonObject english = new JsonObject();
            english.addProperty("locale", "en");
            english.add("options", options);
            JsonArray pronouns = new JsonArray();
            pronouns.add(english);
            e.add("pronounsList", pronouns);
        }
        JsonObject o = new JsonObject();
        o.add("_embedded", e);
        return Reply.json(200, o);
    }

    private Reply terms(Request r) {
        StubState.Network n = network(r, true);
        if (n == null) return noNetwork(r);
        StubState.Document d = state.terms(n.eid);
        if (d == null) return Reply.error(404, "not_found", "no terms of use in this network");
        return Reply.json(200, state.documentJson(d, r.origin + "legal/" + n.eid + "/terms", true));
    }

    /** What a member may post on the network timeline: updates, polls, events and news; nothing without membership. */
    private Reply postableTypes(Request r) {
        StubState.Network n = network(r, false);
        if (n == null) return noNetwork(r);
        JsonArray types = new JsonArray();
        List.of("update", "poll", "event", "news").forEach(types::add);
        JsonObject o = new JsonObject();
        o.add("messageTypes", types);
        return Reply.json(200, o);
    }

    private Reply acceptTerms(Request r) {
        StubState.Network n = network(r, true);
        if (n == null) return noNetwork(r);
        if (!state.acceptTerms(r.user, n.eid, r.form().get("terms_of_use_version"))) {
            return Reply.error(409, "version_mismatch", "terms_of_use_version is not the current terms version");
        }
        return Reply.empty(204);
    }

    private Reply privacyStatement(Request r) {
        StubState.Network n = network(r, true);
        if (n == null) return noNetwork(r);
        StubState.Document d = state.privacyStatement(n.eid);
        if (d == null) return Reply.error(404, "not_found", "no privacy statement in this network");
        return Reply.json(200, state.documentJson(d, r.origin + "legal/" + n.eid + "/privacy-statement", true));
    }

    private Reply legalNotice(Request r) {
        StubState.Network n = network(r, true);
        if (n == null) return noNetwork(r);
        StubState.Document d = state.legalNotice(n.eid);
        if (d == null) return Reply.error(404, "not_found", "no legal notice in this network");
        return Reply.json(200, state.documentJson(d, r.origin + "legal/" + n.eid + "/legal-notice", true));
    }

    private Reply acceptPrivacyStatement(Request r) {
        StubState.Network n = network(r, true);
        if (n == null) return noNetwork(r);
        if (!state.acceptPrivacyStatement(r.user, n.eid, r.form().get("privacy_statement_version"))) {
            return Reply.error(409, "version_mismatch", "privacy_statement_version is not the current version");
        }
        return Reply.empty(204);
    }

    /** A member's profile in the network. */
    private Reply user(Request r) {
        StubState.Network n = network(r, false);
        if (n == null) return noNetwork(r);
        String profileEid = r.eid(2);
        StubState.User member = state.memberByProfile(n.eid, profileEid);
        if (member == null) return Reply.error(404, "not_found", "no user " + profileEid);
        return Reply.json(200, StubPeople.of(state).withDetails(state.profileJson(member, profileEid), profileEid));
    }

    private Reply device(Request r) {
        StubState.Device d = state.device(r.eid(1));
        if (d == null || !d.userEid().equals(r.user.eid)) return Reply.error(404, "not_found", "no device " + r.eid(1));
        return Reply.json(200, d.body());
    }

    /** De-registers one of the user's devices: it gets no pushes any more. */
    private Reply removeDevice(Request r) {
        StubState.Device d = state.device(r.eid(1));
        if (d == null || !d.userEid().equals(r.user.eid)) return Reply.error(404, "not_found", "no device " + r.eid(1));
        state.removeDevice(r.eid(1));
        return Reply.empty(204);
    }

    private Reply tracking(Request r) {
        StubState.Network n = network(r, false);
        if (n == null) return noNetwork(r);
        state.setTrackingConsent(r.user, r.path.group(2).equals("accept") ? "accepted" : "declined");
        JsonObject o = new JsonObject();
        o.add("data", state.userDataJson(n, r.user, r.origin));
        return Reply.json(200, o);
    }

    private Reply conversations(Request r) {
        StubState.Network n = network(r, false);
        if (n == null) return noNetwork(r);
        int limit = Integer.parseInt(r.query.getOrDefault("limit", "30"));
        int offset = Integer.parseInt(r.query.getOrDefault("offset", "0"));
        List<JsonObject> page = state.conversationsJson(r.user, n.eid, offset, limit + 1);
        JsonArray list = new JsonArray();
        page.stream().limit(limit).forEach(list::add);
        JsonObject embedded = new JsonObject();
        embedded.add("conversations", list);
        JsonObject o = new JsonObject();
        o.add("_embedded", embedded);
        if (page.size() > limit) {
            JsonObject next = new JsonObject();
            next.addProperty("href", r.origin + "api/networks/" + n.eid + "/conversations/?embed="
                + r.query.getOrDefault("embed", "") + "&limit=" + limit + "&offset=" + (offset + limit));
            JsonObject links = new JsonObject();
            links.add("next", next);
            o.add("_links", links);
        }
        return Reply.json(200, o);
    }

    private Reply alerts(Request r) {
        StubState.Network n = network(r, false);
        if (n == null) return noNetwork(r);
        String before = r.query.get("date_before");
        Instant beforeInstant;
        try {
            beforeInstant = before == null ? null : OffsetDateTime.parse(before).toInstant();
        } catch (DateTimeParseException e) {
            return Reply.error(400, "invalid_date", "date_before is not an ISO-8601 date: " + before);
        }
        JsonObject embedded = new JsonObject();
        embedded.add("alerts", state.alertsJson(r.user, n.eid, beforeInstant, Integer.parseInt(r.query.getOrDefault("limit", "20"))));
        JsonObject o = new JsonObject();
        o.add("_embedded", embedded);
        return Reply.json(200, o);
    }

    private Reply markAlertsRead(Request r) {
        StubState.Network n = network(r, false);
        if (n == null) return noNetwork(r);
        String alertEid = r.path.groupCount() >= 2 ? r.eid(2) : null;
        if (!state.markAlertsRead(r.user, n.eid, alertEid)) return Reply.error(404, "not_found", "no alert " + alertEid);
        return Reply.empty(204);
    }

    private Reply platformAnnouncements(Request r) {
        JsonObject embedded = new JsonObject();
        embedded.add("announcements", state.platformAnnouncementsJson());
        JsonObject o = new JsonObject();
        o.add("_embedded", embedded);
        return Reply.json(200, o);
    }

    private Reply registerDevice(Request r) {
        JsonObject body;
        try {
            JsonElement parsed = JsonParser.parseString(r.body);
            body = parsed.isJsonObject() ? parsed.getAsJsonObject() : null;
        } catch (JsonParseException e) {
            body = null;
        }
        JsonElement deviceId = body == null ? null : body.get("deviceId");
        if (deviceId == null || !deviceId.isJsonPrimitive() || deviceId.getAsString().isBlank()) {
            return Reply.error(400, "invalid_device", "a JSON device with a deviceId is required");
        }
        state.registerDevice(r.user, deviceId.getAsString(), body);
        JsonObject o = new JsonObject();
        o.addProperty("type", "success");
        o.addProperty("message", "device " + deviceId.getAsString() + " registered");
        return Reply.json(200, o);
    }

    private Reply legalText(Request r) {
        StubState.Network n = state.network(r.eid(1));
        StubState.Document d = n == null ? null
            : r.path.group(2).equals("terms") ? state.terms(n.eid)
            : r.path.group(2).equals("legal-notice") ? state.legalNotice(n.eid) : state.privacyStatement(n.eid);
        if (d == null) return Reply.text(404, "text/plain; charset=utf-8", "not found");
        String page = "<!doctype html><html><body><h1>" + escapeHtml(d.name())
            + " (version " + d.version() + ")</h1><p>"
            + escapeHtml(d.text()) + "</p></body></html>";
        return Reply.text(200, "text/html; charset=utf-8", page);
    }
}
