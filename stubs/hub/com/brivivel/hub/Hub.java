// Stand-in for the app's back end (the hub), which can't be had: a small HTTP server on this machine
// that serves the calls of RpcApi and the Keen client from a JSON data file (stubs/hub-data.json, photos
// in stubs/hub-files) and keeps what the app sends. Tests and the start example run it in-process.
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
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Hub {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    public final ObjectNode data;
    public final Map<String, byte[]> files = new HashMap<>();
    private final HttpServer server;

    public Hub(int port) throws IOException {
        data = (ObjectNode) MAPPER.readTree(new File("stubs/hub-data.json"));
        for (File file : new File("stubs/hub-files").listFiles()) {
            files.put(file.getName(), Files.readAllBytes(file.toPath()));
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** What the app sent of a kind: devices, push, events, social. */
    public synchronized ArrayNode received(String kind) {
        return data.withObject("/received").withArray(kind);
    }

    public synchronized ObjectNode find(String array, String id) {
        for (JsonNode node : data.withArray(array)) {
            if (node.path("id").asText().equals(id)) {
                return (ObjectNode) node;
            }
        }
        return null;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String call = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
        String last = call.substring(call.lastIndexOf('/') + 1);
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        Map<String, byte[]> parts = type.startsWith("multipart/") ? multipart(body, type) : Map.of();
        JsonNode request = body.length == 0 ? null : MAPPER.readTree(parts.isEmpty() ? body : parts.get("post"));
        if (call.equals("GET /snapshot") || call.equals("GET /settings")) {
            send(exchange, data.get(last));
        } else if (call.equals("POST /devices") || call.equals("POST /push")) {
            received(last).add(request);
            send(exchange, request);
        } else if (call.equals("POST /signup")) {
            ObjectNode profile = ((ObjectNode) request).put("id", "a" + (data.withArray("attendees").size() + 1));
            data.withArray("attendees").add(profile.put("emailVerified", true));
            send(exchange, profile);
        } else if (call.equals("POST /access")) {
            String code = request.path("code").asText();
            send(exchange, code.equals(data.path("accessCode").asText())
                    ? MAPPER.createObjectNode().put("hash", Integer.toHexString(code.hashCode())) : null, 403);
        } else if (call.equals("POST /posts") || call.equals("POST /photos")) {
            ObjectNode entry = ((ObjectNode) request).put("type", last.equals("posts") ? "post" : "photo")
                    .put("id", "e" + (data.withArray("entries").size() + 1)).put("rev", "1");
            entry.set("owner", find("attendees", entry.remove("ownerId").asText()));
            String text = entry.remove("text").asText();
            if (parts.containsKey("photo")) {
                String name = "upload" + files.size() + ".jpg";
                files.put(name, parts.get("photo"));
                entry.putObject("attrs").put("title", text).put("url", "http://127.0.0.1:" + server.getAddress().getPort() + "/files/" + name);
            } else {
                entry.putObject("attrs").put("text", text);
            }
            data.withArray("entries").insert(0, entry);
            send(exchange, entry);
        } else if (call.matches("POST /(posts|photos)/.+")) {
            // an edit, at the entry's current rev
            ObjectNode entry = find("entries", last);
            if (entry == null || !call.startsWith("POST /" + entry.path("type").asText())) {
                send(exchange, null);
            } else if (entry.path("rev").asText().equals(request.path("rev").asText())) {
                entry.put("rev", String.valueOf(entry.path("rev").asInt() + 1)).set("attachments", request.get("attachments"));
                entry.withObject("/attrs").put(entry.path("type").asText().equals("post") ? "text" : "title", request.path("text").asText());
                send(exchange, entry);
            } else {
                send(exchange, null, 409);
            }
        } else if (call.equals("GET /timeline")) {
            ArrayNode items = MAPPER.createArrayNode();
            for (JsonNode entry : data.withArray("entries")) {
                items.addObject().put("type", entry.path("type").asText()).put("id", entry.path("id").asText()).set("entry", entry);
            }
            send(exchange, items);
        } else if (call.startsWith("GET /attendees/") || call.startsWith("GET /entries/")) {
            send(exchange, find(call.startsWith("GET /a") ? "attendees" : "entries", last));
        } else if (call.startsWith("GET /files/") && files.containsKey(last)) {
            exchange.sendResponseHeaders(200, files.get(last).length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(files.get(last));
            }
        } else if (call.startsWith("POST /social/")) {
            ObjectNode profile = find("attendees", request.path("profileId").asText());
            profile.withArray("socialNetworks").add(last);
            received("social").add(((ObjectNode) request).put("network", last));
            send(exchange, profile);
        } else if (call.matches("POST /3\\.0/projects/[^/]+/events/[^/]+")) {
            // Keen's events endpoint requires a write key and answers a single event with a
            // created flag. This stub checks no key, stores the event with the collection name
            // taken from the path, and echoes the event back.
            received("events").add(((ObjectNode) request).put("collection", last));
            send(exchange, request);
        } else {
            send(exchange, null);
        }
    }

    private static Map<String, byte[]> multipart(byte[] body, String type) {
        Map<String, byte[]> parts = new HashMap<>();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote("--" + type.substring(type.indexOf("boundary=") + 9)))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]+)\"").matcher(part);
            if (headersEnd >= 0 && name.find()) {
                parts.put(name.group(1), part.substring(headersEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        return parts;
    }

    private static void send(HttpExchange exchange, JsonNode json) throws IOException {
        send(exchange, json, 404);
    }

    private static void send(HttpExchange exchange, JsonNode json, int errorStatus) throws IOException {
        byte[] bytes = MAPPER.writeValueAsBytes(json);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(json == null ? errorStatus : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
