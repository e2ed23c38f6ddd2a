/*
 * Stand-in replacement of the Vallelix server for local runs and tests: the journeys of a network's members (their
 * steps, which of them each participant completed, a step's question with its choices and the answer given), kept in
 * memory next to a StubState, with the endpoints the app reads and completes them with; each change is told on the
 * emitter's "journeys:{network}" channel.
 */
package com.vallelix.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class StubJourneys {
    private static final Map<StubState, StubJourneys> ALL = new WeakHashMap<>();

    /** A step; one with [choices] is a question, whose right answer is [correctChoice]. */
    record Step(String eid, String title, String body, List<String> choices, String correctChoice) {}

    record Journey(String eid, String networkEid, String userEid, String title, String description, List<Step> steps) {}

    private final StubState state;
    private StubEmitter emitter;
    private final List<Journey> journeys = new ArrayList<>();
    /** "journey/step" of the completed steps. */
    private final Set<String> completed = new LinkedHashSet<>();
    /** The choice given to a question, by "journey/step". */
    private final Map<String, String> answers = new HashMap<>();
    private int next = 1;

    private StubJourneys(StubState state) {
        this.state = state;
    }

    public static StubJourneys of(StubState state) {
        synchronized (ALL) {
            return ALL.computeIfAbsent(state, StubJourneys::new);
        }
    }

    static void register(StubServer server, StubState state, StubEmitter emitter) {
        StubJourneys j = of(state);
        j.emitter = emitter;
        server.route("GET", "/api/networks/([^/]+)/journeys/", true, j::list);
        server.route("GET", "/api/networks/([^/]+)/journeys/([^/]+)/", true, j::journey);
        server.route("POST", "/api/networks/([^/]+)/journeys/([^/]+)/steps/([^/]+)/complete", true, j::complete);
        server.route("POST", "/api/networks/([^/]+)/journeys/([^/]+)/steps/([^/]+)/answer", true, j::answer);
    }

    /**
     * Ada's journeys in the harbour: "Welcome aboard" (one step of three done), "Harbour basics" (a question) and the
     * finished "First week".
     */
    static void seed(StubState s, String networkEid) {
        StubJourneys j = of(s);
        String ada = StubState.SEED_EMAIL;
        Journey welcome = j.add(networkEid, ada, "Welcome aboard", "Your first days at the harbour",
            new Step("step" + j.next++, "Meet the crew", "<p>Say hello to Margaret at the harbour office.</p>", List.of(), null),
            new Step("step" + j.next++, "Safety first", "<p>Read the safety rules of the quay.</p>", List.of(), null),
            new Step("step" + j.next++, "Find the canteen", "<p>The canteen is behind the crane depot.</p>", List.of(), null));
        j.completed.add(welcome.eid() + "/" + welcome.steps().get(0).eid());
        Journey week = j.add(networkEid, ada, "First week", "What to do in your first week",
            new Step("step" + j.next++, "Get your badge", "<p>Pick up your badge at the gate.</p>", List.of(), null));
        j.completed.add(week.eid() + "/" + week.steps().get(0).eid());
        j.add(networkEid, ada, "Harbour basics", "Know your way around the water",
            new Step("step" + j.next++, "Which side is port?", "<p>Ships have two sides.</p>", List.of("Left", "Right"), "Left"));
        StubMenu.of(s).addFeature(networkEid, "journeys", "Journeys", "/journeys");
    }

    synchronized Journey add(String networkEid, String email, String title, String description, Step... steps) {
        Journey journey = new Journey("journey" + next++, networkEid, state.user(email).eid, title, description, List.of(steps));
        journeys.add(journey);
        return journey;
    }

    /** Completes the step titled [stepTitle] of the journey titled [journeyTitle], as done on another device. */
    public void completeStep(String journeyTitle, String stepTitle) {
        String networkEid;
        synchronized (this) {
            Journey j = journeys.stream().filter(x -> x.title().equals(journeyTitle)).findFirst().orElseThrow();
            completed.add(j.eid() + "/" + j.steps().stream().filter(s -> s.title().equals(stepTitle)).findFirst().orElseThrow().eid());
            networkEid = j.networkEid();
        }
        changed(networkEid);
    }

    /** Whether the step titled so is completed (for tests). */
    public synchronized boolean isCompleted(String journeyTitle, String stepTitle) {
        Journey j = journeys.stream().filter(x -> x.title().equals(journeyTitle)).findFirst().orElseThrow();
        return j.steps().stream().anyMatch(s -> s.title().equals(stepTitle) && completed.contains(j.eid() + "/" + s.eid()));
    }

    /** Whether the user's app follows the network's journey changes on the emitter. */
    public boolean isFollowed(String email, String networkEid) {
        return emitter != null && emitter.isSubscribed(state.user(email), "journeys:" + networkEid);
    }

    private Journey journeyOf(StubServer.Request r) {
        return journeys.stream().filter(j -> j.networkEid().equals(r.eid(1)) && j.eid().equals(r.eid(2)) && j.userEid().equals(r.user.eid))
            .findFirst().orElse(null);
    }

    private boolean isDone(Journey j) {
        return j.steps().stream().allMatch(s -> completed.contains(j.eid() + "/" + s.eid()));
    }

    private static StubServer.Reply notFound(String what) {
        return StubServer.Reply.error(404, "not_found", "no " + what);
    }

    /** GET networks/{eid}/journeys/?status=active|completed: the user's journeys of that status, in the order given. */
    private synchronized StubServer.Reply list(StubServer.Request r) {
        if (state.membership(r.user.eid, r.eid(1)) == null) return notFound("network " + r.eid(1));
        boolean done = "completed".equals(r.query.get("status"));
        JsonArray a = new JsonArray();
        journeys.stream().filter(j -> j.networkEid().equals(r.eid(1)) && j.userEid().equals(r.user.eid) && isDone(j) == done)
            .forEach(j -> a.add(json(j)));
        JsonObject embedded = new JsonObject();
        embedded.add("journeys", a);
        JsonObject o = new JsonObject();
        o.add("_embedded", embedded);
        return StubServer.Reply.json(200, o);
    }

    private synchronized StubServer.Reply journey(StubServer.Request r) {
        Journey j = journeyOf(r);
        return j == null ? notFound("journey " + r.eid(2)) : StubServer.Reply.json(200, json(j));
    }

    /** POST .../steps/{eid}/complete: the step is done; a question is done by answering it. */
    private StubServer.Reply complete(StubServer.Request r) {
        JsonObject reply;
        synchronized (this) {
            Journey j = journeyOf(r);
            Step s = j == null ? null : j.steps().stream().filter(x -> x.eid().equals(r.eid(3))).findFirst().orElse(null);
            if (s == null) return notFound("step " + r.eid(3));
            if (!s.choices().isEmpty()) return StubServer.Reply.error(400, "unanswered", "answer the question to complete this step");
            completed.add(j.eid() + "/" + s.eid());
            reply = json(j);
        }
        changed(r.eid(1));
        return StubServer.Reply.json(200, reply);
    }

    /** POST .../steps/{eid}/answer {"choiceEID": …}: answers a question once, which completes its step. */
    private StubServer.Reply answer(StubServer.Request r) {
        JsonObject reply;
        synchronized (this) {
            Journey j = journeyOf(r);
            Step s = j == null ? null : j.steps().stream().filter(x -> x.eid().equals(r.eid(3))).findFirst().orElse(null);
            if (s == null || s.choices().isEmpty()) return notFound("question " + r.eid(3));
            String choice = JsonParser.parseString(r.body).getAsJsonObject().get("choiceEID").getAsString();
            if (!s.choices().contains(choice)) return StubServer.Reply.error(400, "invalid_choice", "no such choice");
            if (answers.putIfAbsent(j.eid() + "/" + s.eid(), choice) != null) {
                return StubServer.Reply.error(409, "answered", "this question was answered already");
            }
            completed.add(j.eid() + "/" + s.eid());
            reply = json(j);
        }
        changed(r.eid(1));
        return StubServer.Reply.json(200, reply);
    }

    private void changed(String networkEid) {
        if (emitter == null) return;
        JsonObject data = new JsonObject();
        data.addProperty("numNewJourneys", 0);
        emitter.publish("journeys:" + networkEid, data);
    }

    private JsonObject json(Journey j) {
        JsonObject o = new JsonObject();
        o.addProperty("EID", j.eid());
        o.addProperty("title", j.title());
        o.addProperty("description", j.description());
        o.addProperty("status", isDone(j) ? "completed" : "active");
        JsonArray steps = new JsonArray();
        for (Step s : j.steps()) {
            JsonObject step = new JsonObject();
            step.addProperty("EID", s.eid());
            step.addProperty("title", s.title());
            step.addProperty("body", s.body());
            step.addProperty("completed", completed.contains(j.eid() + "/" + s.eid()));
            if (!s.choices().isEmpty()) {
                JsonObject question = new JsonObject();
                question.addProperty("EID", s.eid());
                question.addProperty("title", s.title());
                JsonArray choices = new JsonArray();
                s.choices().forEach(c -> {
                    JsonObject choice = new JsonObject();
                    choice.addProperty("EID", c);
                    choice.addProperty("text", c);
                    choices.add(choice);
                });
                question.add("choices", choices);
                String given = answers.get(j.eid() + "/" + s.eid());
                if (given != null) {
                    question.addProperty("submittedChoiceEID", given);
                    question.addProperty("correctChoiceEID", s.correctChoice());
                }
                step.add("question", question);
            }
            steps.add(step);
        }
        o.add("steps", steps);
        return o;
    }
}
