/*
 * Stand-in replacement of the Vallelix server for local runs and tests: a network's knowledge base (categories in a
 * tree, their published articles with attached files) and its custom pages, who viewed which page, and the search of
 * articles, kept in memory next to a StubState, with the endpoints the app reads them with.
 */
package com.vallelix.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.stream.Stream;

public final class StubKnowledgeBase {
    private static final Map<StubState, StubKnowledgeBase> BASES = new WeakHashMap<>();

    record Category(String eid, String networkEid, String parentEid, String title, String description, String iconColor) {}

    /** A page; one with a category is an article of the knowledge base, one without a custom page. */
    record Page(String eid, String networkEid, String categoryEid, String title, String body, List<PageFile> files) {}

    record PageFile(String eid, String name, String mimeType, byte[] content) {}

    private final StubState state;
    private final List<Category> categories = new ArrayList<>();
    private final List<Page> pages = new ArrayList<>();
    private final Set<String> views = new LinkedHashSet<>();
    private int next = 1;

    private StubKnowledgeBase(StubState state) {
        this.state = state;
    }

    public static StubKnowledgeBase of(StubState state) {
        synchronized (BASES) {
            return BASES.computeIfAbsent(state, StubKnowledgeBase::new);
        }
    }

    /** Adds the routes to the server working on [state]. */
    static void register(StubServer server, StubState state) {
        StubKnowledgeBase kb = of(state);
        server.route("GET", "/api/networks/([^/]+)/knowledge-base/categories/", true, kb::categories);
        server.route("GET", "/api/networks/([^/]+)/knowledge-base/categories/([^/]+)/", true, kb::category);
        server.route("GET", "/api/networks/([^/]+)/knowledge-base/pages/", true, kb::articles);
        server.route("GET", "/api/networks/([^/]+)/pages/([^/]+)/", true, kb::page);
        server.route("POST", "/api/networks/([^/]+)/pages/([^/]+)/markviewed", true, kb::markViewed);
        server.route("GET", "/api/networks/([^/]+)/pages/([^/]+)/files/([^/]+)", true, kb::file);
    }

    /**
     * The harbour's knowledge base (turned on, with its search): "Safety" with the article "Mooring lines" (and its
     * checklist file) and the subcategory "Fire" with "Fire drills", "Operations" with "Crane booking rules"; and
     * the custom page "Harbour rules" in the network's menu, next to the knowledge base.
     */
    static void seed(StubState s, String networkEid) {
        for (String feature : List.of("knowledge_base", "knowledge_base_mobile", "knowledge_base_search", "dynamic_pages")) {
            s.setNetworkFeature(networkEid, feature, true);
        }
        StubKnowledgeBase kb = of(s);
        String safety = kb.addCategory(networkEid, null, "Safety", "Staying safe on the quay");
        String fire = kb.addCategory(networkEid, safety, "Fire", "What to do when it burns");
        String operations = kb.addCategory(networkEid, null, "Operations", "How the harbour works");
        kb.addPage(networkEid, safety, "Mooring lines", "<p>Check every <b>mooring line</b> twice a day.</p>",
            "mooring-checklist.txt", "1. Bow line\n2. Stern line\n3. Springs");
        kb.addPage(networkEid, fire, "Fire drills", "<p>A fire drill is held on the first Monday of the month.</p>", null, null);
        kb.addPage(networkEid, operations, "Crane booking rules", "<p>Book cranes a day ahead.</p>", null, null);
        String rules = kb.addPage(networkEid, null, "Harbour rules", "<p>Keep the quay clear at all times.</p>", null, null);
        StubMenu menu = StubMenu.of(s);
        menu.addFeature(networkEid, "knowledge_base", "Knowledge base", "/knowledgebase");
        menu.addPage(networkEid, rules, "Harbour rules", "/pages/" + rules);
    }

    public synchronized String addCategory(String networkEid, String parentEid, String title, String description) {
        String eid = "kbc" + next++;
        categories.add(new Category(eid, networkEid, parentEid, title, description, "#2E7D32"));
        return eid;
    }

    /** Adds a page (an article of [categoryEid], or a custom page without one), with a text file when [fileName] is given. */
    public synchronized String addPage(String networkEid, String categoryEid, String title, String body, String fileName, String fileText) {
        String eid = "page" + next++;
        List<PageFile> files = fileName == null ? List.of()
            : List.of(new PageFile("pagefile" + next++, fileName, "text/plain", fileText.getBytes(StandardCharsets.UTF_8)));
        pages.add(new Page(eid, networkEid, categoryEid, title, body, files));
        return eid;
    }

    /** The eid of the network's page titled [title]. */
    public synchronized String pageEid(String networkEid, String title) {
        return pages.stream().filter(p -> p.networkEid().equals(networkEid) && p.title().equals(title)).findFirst().orElseThrow().eid();
    }

    /** Whether [userEmail] has viewed the page [pageEid]. */
    public synchronized boolean viewed(String userEmail, String pageEid) {
        StubState.User u = state.user(userEmail);
        return u != null && views.contains(u.eid + "/" + pageEid);
    }

    private boolean member(StubServer.Request r) {
        return state.network(r.eid(1)) != null && state.membership(r.user.eid, r.eid(1)) != null;
    }

    private static StubServer.Reply notFound(String what) {
        return StubServer.Reply.error(404, "not_found", "no " + what);
    }

    private Category categoryOf(String networkEid, String eid) {
        return categories.stream().filter(c -> c.networkEid().equals(networkEid) && c.eid().equals(eid)).findFirst().orElse(null);
    }

    private Page pageOf(String networkEid, String eid) {
        return pages.stream().filter(p -> p.networkEid().equals(networkEid) && p.eid().equals(eid)).findFirst().orElse(null);
    }

    private static <T> List<T> window(Stream<T> items, Map<String, String> query, String offsetKey, String limitKey) {
        int offset = Integer.parseInt(query.getOrDefault(offsetKey, "0"));
        int limit = Integer.parseInt(query.getOrDefault(limitKey, "20"));
        return items.skip(offset).limit(limit).toList();
    }

    private static JsonObject embedded(String key, JsonArray items) {
        JsonObject embedded = new JsonObject();
        embedded.add(key, items);
        JsonObject o = new JsonObject();
        o.add("_embedded", embedded);
        return o;
    }

    /** GET networks/{eid}/knowledge-base/categories/: the subcategories of a category (or the top ones), by title. */
    private synchronized StubServer.Reply categories(StubServer.Request r) {
        if (!member(r)) return notFound("network " + r.eid(1));
        String parent = r.query.get("parentKnowledgeBaseCategoryEID");
        JsonArray a = new JsonArray();
        window(categories.stream().filter(c -> c.networkEid().equals(r.eid(1)) && Objects.equals(c.parentEid(), parent))
            .sorted(Comparator.comparing(Category::title)), r.query, "offset", "limit").forEach(c -> a.add(categoryJson(c)));
        return StubServer.Reply.json(200, embedded("knowledge_base_categories", a));
    }

    private synchronized StubServer.Reply category(StubServer.Request r) {
        Category c = member(r) ? categoryOf(r.eid(1), r.eid(2)) : null;
        return c == null ? notFound("category " + r.eid(2)) : StubServer.Reply.json(200, categoryJson(c));
    }

    /** GET networks/{eid}/knowledge-base/pages/: the published articles (of one category when asked), newest or by title. */
    private synchronized StubServer.Reply articles(StubServer.Request r) {
        if (!member(r)) return notFound("network " + r.eid(1));
        String category = r.query.get("categoryEID");
        Stream<Page> articles = pages.stream()
            .filter(p -> p.networkEid().equals(r.eid(1)) && p.categoryEid() != null && (category == null || p.categoryEid().equals(category)));
        // Pages are added in time order; the newest first unless asked by title.
        List<Page> sorted = new ArrayList<>(articles.toList());
        if ("ASC".equals(r.query.get("sort[title]"))) {
            sorted.sort(Comparator.comparing(Page::title));
        } else {
            java.util.Collections.reverse(sorted);
        }
        JsonArray a = new JsonArray();
        window(sorted.stream(), r.query, "offset", "limit").forEach(p -> a.add(pageJson(p, r.origin)));
        return StubServer.Reply.json(200, embedded("knowledge_base_page", a));
    }

    private synchronized StubServer.Reply page(StubServer.Request r) {
        Page p = member(r) ? pageOf(r.eid(1), r.eid(2)) : null;
        return p == null ? notFound("page " + r.eid(2)) : StubServer.Reply.json(200, pageJson(p, r.origin));
    }

    private synchronized StubServer.Reply markViewed(StubServer.Request r) {
        Page p = member(r) ? pageOf(r.eid(1), r.eid(2)) : null;
        if (p == null) return notFound("page " + r.eid(2));
        views.add(r.user.eid + "/" + p.eid());
        return StubServer.Reply.json(200, pageJson(p, r.origin));
    }

    private synchronized StubServer.Reply file(StubServer.Request r) {
        Page p = member(r) ? pageOf(r.eid(1), r.eid(2)) : null;
        PageFile f = p == null ? null : p.files().stream().filter(x -> x.eid().equals(r.eid(3))).findFirst().orElse(null);
        return f == null ? notFound("file " + r.eid(3)) : new StubServer.Reply(200, f.mimeType(), f.content(), Map.of());
    }

    /** The articles of [networks] (those [userEid] is a member of) whose title or text holds [q] (lower case), for StubSearch. */
    synchronized List<JsonObject> articles(List<String> networks, String userEid, String q, String origin) {
        return pages.stream()
            .filter(p -> p.categoryEid() != null && networks.contains(p.networkEid()) && state.membership(userEid, p.networkEid()) != null)
            .filter(p -> p.title().toLowerCase(Locale.ROOT).contains(q) || p.body().toLowerCase(Locale.ROOT).contains(q))
            .map(p -> pageJson(p, origin))
            .toList();
    }

    private List<Category> descendants(Category c) {
        List<Category> children = categories.stream().filter(x -> c.eid().equals(x.parentEid())).toList();
        List<Category> all = new ArrayList<>(children);
        children.forEach(x -> all.addAll(descendants(x)));
        return all;
    }

    private JsonObject categoryJson(Category c) {
        JsonObject o = new JsonObject();
        o.addProperty("EID", c.eid());
        o.addProperty("parentKnowledgeBaseCategoryEID", c.parentEid());
        o.addProperty("title", c.title());
        o.addProperty("description", c.description());
        o.addProperty("iconColor", c.iconColor());
        o.addProperty("iconType", "book");
        o.addProperty("coverImageUrl", "");
        o.addProperty("numAudiences", 0);
        o.addProperty("numArticles", pages.stream().filter(p -> c.eid().equals(p.categoryEid())).count());
        o.addProperty("numSubcategories", categories.stream().filter(x -> c.eid().equals(x.parentEid())).count());
        List<String> below = descendants(c).stream().map(Category::eid).toList();
        o.addProperty("numSubArticles", pages.stream().filter(p -> below.contains(p.categoryEid())).count());
        JsonObject embedded = new JsonObject();
        embedded.add("groups", new JsonArray());
        o.add("_embedded", embedded);
        return o;
    }

    private JsonObject pageJson(Page p, String origin) {
        JsonObject o = new JsonObject();
        o.addProperty("EID", p.eid());
        o.addProperty("title", p.title());
        o.addProperty("body", p.body());
        o.addProperty("icon", "");
        o.addProperty("pageType", p.categoryEid() != null ? "knowledge_base_page" : "page");
        JsonObject embedded = new JsonObject();
        Category c = p.categoryEid() == null ? null : categoryOf(p.networkEid(), p.categoryEid());
        if (c != null) {
            embedded.add("knowledge_base_categories", categoryJson(c));
            JsonArray parents = new JsonArray();
            Category parent = c.parentEid() == null ? null : categoryOf(p.networkEid(), c.parentEid());
            if (parent != null) parents.add(categoryJson(parent));
            embedded.add("parent_knowledge_base_category", parents);
        }
        JsonArray files = new JsonArray();
        for (PageFile f : p.files()) {
            JsonObject file = new JsonObject();
            file.addProperty("name", f.name());
            file.addProperty("filename", f.name());
            file.addProperty("extension", f.name().substring(f.name().lastIndexOf('.') + 1));
            file.addProperty("mimeType", f.mimeType());
            file.addProperty("size", f.content().length);
            file.add("path", new JsonArray());
            file.addProperty("url", origin + "api/networks/" + p.networkEid() + "/pages/" + p.eid() + "/files/" + f.eid());
            JsonObject message = new JsonObject();
            message.addProperty("EID", f.eid());
            message.addProperty("messageType", "file");
            message.add("_user", new JsonObject());
            message.add("file", file);
            files.add(message);
        }
        embedded.add("files", files);
        o.add("_embedded", embedded);
        return o;
    }
}
