/*
 * Stand-in replacement of the Vallelix server for local runs and tests: a network's custom more menu (links,
 * features, pages, apps, as its admins set it up) and the requests signed for its apps, kept in memory next to
 * a StubState, with the endpoints the app's more menu reads them with.
 */
package com.vallelix.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class StubMenu {
    private static final Map<StubState, StubMenu> MENUS = new WeakHashMap<>();

    private final StubState state;
    private final Map<String, List<JsonObject>> menus = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> apps = new LinkedHashMap<>();
    private final List<String> signedRequests = new ArrayList<>();
    private int nextApp = 1;

    private StubMenu(StubState state) {
        this.state = state;
    }

    public static StubMenu of(StubState state) {
        synchronized (MENUS) {
            return MENUS.computeIfAbsent(state, StubMenu::new);
        }
    }

    /** Adds the routes to the server working on [state]. */
    static void register(StubServer server, StubState state) {
        StubMenu menu = of(state);
        server.route("GET", "/api/networks/([^/]+)/menu/", true, menu::menu);
        server.route("POST", "/api/apps/([^/]+)/signrequest", true, menu::signRequest);
    }

    /**
     * The seeded custom menu of [networkEid] (its custom_menu feature on): the harbour's website and handbook, its
     * crane booking app and its (dynamic) tide tables app.
     */
    static void seed(StubState s, String networkEid) {
        s.setNetworkFeature(networkEid, "custom_menu", true);
        StubMenu m = of(s);
        m.addLink(networkEid, "Harbour website", "https://harbour.example/", false);
        m.addLink(networkEid, "Safety handbook", "https://harbour.example/handbook", true);
        m.addApp(networkEid, "Crane booking", "https://cranes.harbour.example/", false);
        m.addApp(networkEid, "Tide tables", "https://tides.harbour.example/", true);
    }

    /** Adds an app to the network (its entry at [url]) and to its menu; a dynamic one is opened by its address. */
    public synchronized String addApp(String networkEid, String name, String url, boolean dynamic) {
        return addApp(networkEid, name, url, dynamic, null, null);
    }

    /**
     * Adds an app whose entry is of [type]: "internal" (a web app in the app), "external" (in the browser) or
     * "android" ([url] is the package name or a deep link, [fallbackUrl] opened without it).
     */
    public synchronized String addApp(String networkEid, String name, String url, boolean dynamic, String type, String fallbackUrl) {
        String eid = "app" + nextApp++;
        JsonObject entry = new JsonObject();
        entry.addProperty("url", url);
        if (type != null) entry.addProperty("type", type);
        if (fallbackUrl != null) entry.addProperty("fallbackUrl", fallbackUrl);
        JsonObject app = new JsonObject();
        app.addProperty("EID", eid);
        app.addProperty("name", name);
        app.add("entry", entry);
        apps.computeIfAbsent(networkEid, k -> new ArrayList<>()).add(app);
        JsonObject context = new JsonObject();
        context.addProperty("EID", eid);
        context.addProperty("uri", "/apps/" + eid);
        context.addProperty("title", name);
        context.add("icon", new JsonObject());
        context.addProperty("isDynamic", dynamic);
        JsonObject item = new JsonObject();
        item.addProperty("type", "app");
        item.add("context", context);
        menus.computeIfAbsent(networkEid, k -> new ArrayList<>()).add(item);
        return eid;
    }

    /** The network's apps, as the network's aggregate embeds them. */
    synchronized JsonArray appsJson(String networkEid) {
        JsonArray a = new JsonArray();
        apps.getOrDefault(networkEid, List.of()).forEach(a::add);
        return a;
    }

    /** A request signed for one of the network's apps: who asks, from which network, for which app. */
    private synchronized StubServer.Reply signRequest(StubServer.Request r) {
        String networkEid = r.form().get("networkEID");
        boolean known = networkEid != null && state.membership(r.user.eid, networkEid) != null
            && apps.getOrDefault(networkEid, List.of()).stream().anyMatch(a -> a.get("EID").getAsString().equals(r.eid(1)));
        if (!known) return StubServer.Reply.error(404, "not_found", "no app " + r.eid(1) + " for this user");
        String payload = "{\"app\":\"" + r.eid(1) + "\",\"user\":\"" + r.user.eid + "\",\"network\":\"" + networkEid + "\"}";
        String signed = java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(payload.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        signedRequests.add(r.eid(1));
        JsonObject o = new JsonObject();
        o.addProperty("signedRequest", signed);
        return StubServer.Reply.json(200, o);
    }

    /** The apps requests were signed for, in order (for tests). */
    public synchronized List<String> signedRequests() {
        return new ArrayList<>(signedRequests);
    }

    /** Adds a link to the network's menu; an internal one opens inside the app. */
    public synchronized void addLink(String networkEid, String title, String url, boolean internal) {
        JsonObject context = new JsonObject();
        context.addProperty("uri", url);
        context.addProperty("title", title);
        context.add("icon", new JsonObject());
        context.addProperty("newTab", internal);
        JsonObject item = new JsonObject();
        item.addProperty("type", "link");
        item.add("context", context);
        menus.computeIfAbsent(networkEid, k -> new ArrayList<>()).add(item);
    }

    /** Adds a custom page ([eid]) to the network's menu, opened at [uri]. */
    public synchronized void addPage(String networkEid, String eid, String title, String uri) {
        JsonObject context = new JsonObject();
        context.addProperty("EID", eid);
        context.addProperty("uri", uri);
        context.addProperty("title", title);
        context.add("icon", new JsonObject());
        JsonObject item = new JsonObject();
        item.addProperty("type", "page");
        item.add("context", context);
        menus.computeIfAbsent(networkEid, k -> new ArrayList<>()).add(item);
    }

    /** Adds one of the app's features (by its [name], e.g. "tasks") to the network's menu, opened at [uri]. */
    public synchronized void addFeature(String networkEid, String name, String title, String uri) {
        JsonObject context = new JsonObject();
        context.addProperty("uri", uri);
        context.addProperty("name", name);
        context.addProperty("title", title);
        context.add("icon", new JsonObject());
        JsonObject item = new JsonObject();
        item.addProperty("type", "feature");
        item.add("context", context);
        menus.computeIfAbsent(networkEid, k -> new ArrayList<>()).add(item);
    }

    private boolean member(StubServer.Request r) {
        return state.network(r.eid(1)) != null && state.membership(r.user.eid, r.eid(1)) != null;
    }


    private synchronized StubServer.Reply menu(StubServer.Request r) {
        if (!member(r)) return StubServer.Reply.error(404, "not_found", "no network " + r.eid(1) + " for this user");
        JsonArray collection = new JsonArray();
        menus.getOrDefault(r.eid(1), List.of()).forEach(collection::add);
        JsonObject o = new JsonObject();
        o.add("collection", collection);
        return StubServer.Reply.json(200, o);
    }

}
