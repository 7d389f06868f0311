// Stand-in for the app's back end (the hub), which can't be had: a small HTTP server on this machine
// that serves the calls RpcApi and the Keen client make from a JSON data file, and keeps what the app
// sends. Tests and the start example run it in-process.
package com.brivivel.hub;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;

public class Hub {

    public static final File DATA_FILE = new File("stubs/hub-data.json");

    private static final ObjectMapper MAPPER = new ObjectMapper();

    /** The data file's content; what the app sends is added to it. */
    public final ObjectNode data;
    private final HttpServer server;

    private Hub(int port, ObjectNode data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static Hub start(int port) throws IOException {
        return new Hub(port, (ObjectNode) MAPPER.readTree(DATA_FILE));
    }

    public void stop() {
        server.stop(0);
    }

    /** What the app sent under that name: devices, push, events. */
    public synchronized ArrayNode received(String name) {
        final ObjectNode received = data.has("received") ? (ObjectNode) data.get("received") : data.putObject("received");
        return received.has(name) ? (ArrayNode) received.get(name) : received.putArray(name);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            final byte[] body = exchange.getRequestBody().readAllBytes();
            final JsonNode request = body.length == 0 ? null : MAPPER.readTree(body);
            synchronized (this) {
                respond(exchange, exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath(), request);
            }
        } catch (Exception e) {
            send(exchange, 500, MAPPER.createObjectNode().put("error", String.valueOf(e)));
        }
    }

    private void respond(HttpExchange exchange, String call, JsonNode request) throws IOException {
        final String last = call.substring(call.lastIndexOf('/') + 1);
        if (call.equals("GET /snapshot") || call.equals("GET /settings")) {
            final JsonNode node = data.get(last);
            send(exchange, node == null ? 404 : 200, node);
        } else if (call.equals("POST /devices") || call.equals("POST /push")) {
            received(last).add(request);
            send(exchange, 200, MAPPER.createObjectNode().put("ok", true));
        } else if (call.equals("POST /signup")) {
            final ArrayNode attendees = data.withArray("attendees");
            final ObjectNode profile = ((ObjectNode) request.deepCopy())
                    .put("id", "a" + (attendees.size() + 1))
                    .put("emailVerified", true);
            attendees.add(profile);
            send(exchange, 200, profile);
        } else if (call.equals("POST /access")) {
            final String code = request.path("code").asText();
            if (code.equals(data.path("accessCode").asText())) {
                send(exchange, 200, MAPPER.createObjectNode().put("hash", sha256(code)));
            } else {
                send(exchange, 403, MAPPER.createObjectNode().put("error", "wrong code"));
            }
        } else if (call.matches("POST /3\\.0/projects/[^/]+/events/[^/]+")) {
            received("events").add(((ObjectNode) request).put("collection", last));
            send(exchange, 201, MAPPER.createObjectNode().put("created", true));
        } else {
            send(exchange, 404, MAPPER.createObjectNode().put("error", "no such call: " + call));
        }
    }

    private static void send(HttpExchange exchange, int status, JsonNode json) throws IOException {
        final byte[] bytes = MAPPER.writeValueAsBytes(json);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String sha256(String text) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
