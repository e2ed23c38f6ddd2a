/*
 * Stand-in replacement of the Vallelix server: the emitter, a websocket on 127.0.0.1 (its own port) that live
 * updates arrive on. A client opens it with its access token as bearer; frames are JSON text:
 * {"type":"subscribe"|"unsubscribe","channel":name} and {"type":"publish","channel":name,"data":{...}} from the
 * client, {"channel":name,"data":{...}} to each client subscribed to the channel. A client may follow only its own
 * account's "messages:{accountEid}" channel.
 */
package com.vallelix.stubs;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

final class StubEmitter extends WebSocketServer {
    private static final int POLICY_VIOLATION = 1008;

    private final StubState state;
    private final CountDownLatch started = new CountDownLatch(1);
    /** Each open connection's channels. */
    private final ConcurrentHashMap<WebSocket, Set<String>> channels = new ConcurrentHashMap<>();

    StubEmitter(StubState state) {
        super(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        this.state = state;
        setReuseAddr(true);
    }

    /** Starts and waits until it listens. */
    void open() {
        start();
        try {
            if (!started.await(10, TimeUnit.SECONDS)) throw new IllegalStateException("emitter did not start");
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
    }

    void close() {
        try {
            stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    String url() {
        return "ws://127.0.0.1:" + getPort() + "/emitter";
    }

    /** Sends data to every client on the channel. */
    void publish(String channel, JsonObject data) {
        JsonObject frame = new JsonObject();
        frame.addProperty("channel", channel);
        frame.add("data", data);
        String text = frame.toString();
        channels.forEach((conn, subscribed) -> {
            if (subscribed.contains(channel) && conn.isOpen()) conn.send(text);
        });
    }

    /** Whether the user has the emitter open. */
    boolean isConnected(StubState.User user) {
        return channels.keySet().stream().anyMatch(conn -> conn.isOpen() && conn.<StubState.User>getAttachment() == user);
    }

    /** Whether one of the user's connections follows the channel. */
    boolean isSubscribed(StubState.User user, String channel) {
        return channels.entrySet().stream()
            .anyMatch(e -> e.getKey().<StubState.User>getAttachment() == user && e.getValue().contains(channel));
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        String auth = handshake.getFieldValue("Authorization");
        boolean bearer = auth != null && auth.regionMatches(true, 0, "Bearer ", 0, 7);
        StubState.User user = bearer ? state.userForAccessToken(auth.substring(7).trim()) : null;
        if (user == null) {
            conn.close(POLICY_VIOLATION, "missing, unknown or expired access token");
            return;
        }
        conn.setAttachment(user);
        channels.put(conn, ConcurrentHashMap.newKeySet());
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        Set<String> subscribed = channels.get(conn);
        if (subscribed == null) return;
        JsonObject frame;
        try {
            frame = JsonParser.parseString(message).getAsJsonObject();
        } catch (JsonParseException | IllegalStateException e) {
            return;
        }
        String type = frame.has("type") ? frame.get("type").getAsString() : "";
        String channel = frame.has("channel") ? frame.get("channel").getAsString() : "";
        StubState.User user = conn.getAttachment();
        switch (type) {
            case "subscribe" -> {
                if (!channel.startsWith("messages:") || channel.equals("messages:" + user.eid)) subscribed.add(channel);
            }
            case "unsubscribe" -> subscribed.remove(channel);
            case "publish" -> {
                if (!channel.startsWith("messages:") && frame.has("data") && frame.get("data").isJsonObject()) publish(channel, frame.getAsJsonObject("data"));
            }
            default -> { }
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        channels.remove(conn);
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn != null) channels.remove(conn);
    }
}
