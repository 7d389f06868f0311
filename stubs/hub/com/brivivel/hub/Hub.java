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
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Hub {

    public static final File DATA_FILE = new File("stubs/hub-data.json");

    private static final ObjectMapper MAPPER = new ObjectMapper();

    /** The data file's content; what the app sends is added to it. */
    public final ObjectNode data;
    /** Uploaded photos by file name. */
    public final Map<String, byte[]> files = new HashMap<>();
    private final HttpServer server;

    private Hub(int port, ObjectNode data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static Hub start(int port) throws IOException {
        final Hub hub = new Hub(port, (ObjectNode) MAPPER.readTree(DATA_FILE));
        for (File file : new File(DATA_FILE.getParentFile(), "hub-files").listFiles()) {
            hub.files.put(file.getName(), Files.readAllBytes(file.toPath()));
        }
        return hub;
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
            final String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            final Map<String, byte[]> parts = type.startsWith("multipart/") ? multipart(body, type) : Map.of();
            final JsonNode request = body.length == 0 ? null : MAPPER.readTree(parts.isEmpty() ? body : parts.get("post"));
            synchronized (this) {
                if (parts.containsKey("photo")) {
                    final String name = "p" + (files.size() + 1) + ".jpg";
                    files.put(name, parts.get("photo"));
                    ((ObjectNode) request).put("url", "http://127.0.0.1:" + server.getAddress().getPort() + "/files/" + name);
                }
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
        } else if (call.equals("POST /posts") || call.equals("POST /photos")) {
            final ObjectNode entry = MAPPER.createObjectNode()
                    .put("type", last.equals("posts") ? "post" : "photo")
                    .put("id", "e" + (data.withArray("entries").size() + 1))
                    .put("rev", "1");
            entry.set("owner", attendee(request.path("ownerId").asText()));
            entry.set("attachments", request.get("attachments"));
            entry.set("crossPosting", request.get("crossPosting"));
            if (last.equals("posts")) {
                entry.putObject("attrs").put("text", request.path("text").asText());
            } else {
                entry.putObject("attrs").put("title", request.path("text").asText()).put("url", request.path("url").asText());
            }
            data.withArray("entries").insert(0, entry);
            send(exchange, 200, entry);
        } else if (call.matches("POST /(posts|photos)/.+")) {
            final JsonNode entry = entry(last);
            if (entry == null || !call.startsWith("POST /" + entry.path("type").asText())) {
                send(exchange, 404, MAPPER.createObjectNode().put("error", "no such entry"));
            } else if (!entry.path("rev").asText().equals(request.path("rev").asText())) {
                send(exchange, 409, MAPPER.createObjectNode().put("error", "stale rev"));
            } else {
                ((ObjectNode) entry).put("rev", String.valueOf(entry.path("rev").asInt() + 1))
                        .set("attachments", request.get("attachments"));
                ((ObjectNode) entry.get("attrs")).put(entry.path("type").asText().equals("post") ? "text" : "title",
                        request.path("text").asText());
                send(exchange, 200, entry);
            }
        } else if (call.equals("GET /timeline")) {
            final ArrayNode items = MAPPER.createArrayNode();
            for (JsonNode entry : data.withArray("entries")) {
                items.addObject().put("type", entry.path("type").asText()).put("id", entry.path("id").asText()).set("entry", entry);
            }
            send(exchange, 200, items);
        } else if (call.startsWith("GET /attendees/")) {
            final JsonNode attendee = attendee(last);
            send(exchange, attendee == null ? 404 : 200, attendee);
        } else if (call.startsWith("GET /entries/")) {
            final JsonNode entry = entry(last);
            send(exchange, entry == null ? 404 : 200, entry);
        } else if (call.startsWith("GET /files/") && files.containsKey(last)) {
            exchange.sendResponseHeaders(200, files.get(last).length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(files.get(last));
            }
        } else if (call.startsWith("POST /social/")) {
            final ObjectNode profile = attendee(request.path("profileId").asText());
            profile.withArray("socialNetworks").add(last);
            received("social").add(((ObjectNode) request).put("network", last));
            send(exchange, 200, profile);
        } else if (call.matches("POST /3\\.0/projects/[^/]+/events/[^/]+")) {
            received("events").add(((ObjectNode) request).put("collection", last));
            send(exchange, 201, MAPPER.createObjectNode().put("created", true));
        } else {
            send(exchange, 404, MAPPER.createObjectNode().put("error", "no such call: " + call));
        }
    }

    private ObjectNode attendee(String id) {
        for (JsonNode attendee : data.withArray("attendees")) {
            if (attendee.path("id").asText().equals(id)) {
                return (ObjectNode) attendee;
            }
        }
        return null;
    }

    /** A photo or post by id, or null. */
    public synchronized JsonNode entry(String id) {
        for (JsonNode entry : data.withArray("entries")) {
            if (entry.path("id").asText().equals(id)) {
                return entry;
            }
        }
        return null;
    }

    /** The parts of a multipart/form-data body, by name. */
    private static Map<String, byte[]> multipart(byte[] body, String type) {
        final Map<String, byte[]> parts = new HashMap<>();
        final String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote("--" + type.substring(type.indexOf("boundary=") + 9)))) {
            final int headersEnd = part.indexOf("\r\n\r\n");
            final Matcher name = Pattern.compile("name=\"([^\"]+)\"").matcher(part);
            if (headersEnd >= 0 && name.find()) {
                parts.put(name.group(1), part.substring(headersEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        return parts;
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
