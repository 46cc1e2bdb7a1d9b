// Stand-in for the Vendor Central mobile backend (not reachable outside Amazon): a plain local HTTP server (the
// JDK's) on 127.0.0.1:18080, where the test resource table (aapt.sh, stubs/res) points the region base URLs. Each
// path the app asks, GET or POST, is answered with the page-framework JSON in stubs/backend/<path>.json; a POST
// whose body names a "value" is answered from stubs/backend/<path>/<value>.json when that file exists. Any other
// path gets 404. It keeps the requests it was sent, for tests to read.
// The POSTs that carry the app's own data are answered from what each request holds: /m/notifications/register
// and /m/notifications/unregister from the device identifiers in the body; /documents/upload/ (Alexandria, a
// multipart form) with a hidden input holding a urn:alx:doc: id made from the uploaded file and its destination,
// or ERROR204 when the form's AX-SessionID is not the session-id cookie the request came with.
package com.amazon.vendormobile.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.Headers;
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
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendStandIn {

    public static final int PORT = 18080;

    private static final Pattern VALUE = Pattern.compile("\"value\"\\s*:\\s*\"([A-Za-z0-9_-]+)\"");

    /** A request as it came: method, path, headers, body. */
    public static class Request {
        public final String method;
        public final String path;
        public final Headers headers;
        public final String body;

        Request(final String method, final String path, final Headers headers, final String body) {
            this.method = method;
            this.path = path;
            this.headers = headers;
            this.body = body;
        }
    }

    public final List<Request> requests = new CopyOnWriteArrayList<>();

    private final File root;
    private HttpServer server;

    public BackendStandIn(final File root) {
        this.root = root;
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(final HttpExchange exchange) throws IOException {
        final String path = exchange.getRequestURI().getPath();
        final byte[] bytes = exchange.getRequestBody().readAllBytes();
        final String body = new String(bytes, StandardCharsets.UTF_8);
        requests.add(new Request(exchange.getRequestMethod(), path, exchange.getRequestHeaders(), body));
        final String computed = "POST".equals(exchange.getRequestMethod()) ? compute(path, exchange, bytes) : null;
        if (computed != null) {
            final byte[] reply = computed.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type",
                    (computed.startsWith("{") ? "application/json" : "text/html") + "; charset=utf-8");
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
            return;
        }

        File page = new File(root, path + ".json");
        final Matcher value = VALUE.matcher(body);
        if ("POST".equals(exchange.getRequestMethod()) && value.find()
                && new File(root, path + "/" + value.group(1) + ".json").isFile()) {
            page = new File(root, path + "/" + value.group(1) + ".json");
        }
        final boolean found = page.isFile() && !path.contains("..");
        final byte[] reply = found ? Files.readAllBytes(page.toPath())
                : "{\"errorObject\":{\"message\":\"not found\"}}".getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(found ? 200 : 404, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private static String compute(final String path, final HttpExchange exchange, final byte[] bytes) throws IOException {
        switch (path) {
            case "/m/notifications/register": {
                // the registration as stored: the device's identifiers, for the Android platform
                final JsonNode device = new ObjectMapper().readTree(bytes).path("deviceIdentifier");
                final ObjectNode reply = new ObjectMapper().createObjectNode()
                        .put("type", "PushNotificationRegistrationResponseModel")
                        .put("devicePlatformType", "ANDROID");
                reply.set("platformDeviceId", device.get("platformDeviceId"));
                reply.set("amazonDeviceId", device.get("amazonDeviceId"));
                reply.set("deviceUniqueId", device.get("deviceUniqueId"));
                return reply.toString();
            }
            case "/m/notifications/unregister": {
                final JsonNode device = new ObjectMapper().readTree(bytes).path("deviceIdentifier");
                final ObjectNode reply = new ObjectMapper().createObjectNode();
                reply.set("unregistered", device.get("platformDeviceId"));
                return reply.toString();
            }
            case "/documents/upload/":
                return upload(exchange.getRequestHeaders(), bytes);
            default:
                return null;
        }
    }

    private static String upload(final Headers headers, final byte[] bytes) {
        final Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)")
                .matcher(String.valueOf(headers.getFirst("Content-Type")));
        final Map<String, String> fields = new HashMap<>();
        String fileName = null;
        String file = null;
        if (boundary.find()) {
            // ISO-8859-1 keeps each byte as one char, so the file's bytes come back unchanged
            final String form = new String(bytes, StandardCharsets.ISO_8859_1);
            for (final String part : form.split("--" + Pattern.quote(boundary.group(1)))) {
                final int split = part.indexOf("\r\n\r\n");
                if (split < 0) {
                    continue;
                }
                final String head = part.substring(0, split);
                final String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
                final Matcher name = Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?").matcher(head);
                if (!name.find()) {
                    continue;
                }
                if (name.group(3) != null) {
                    fileName = name.group(3);
                    file = content;
                } else {
                    fields.put(name.group(1), content);
                }
            }
        }
        final String cookies = String.valueOf(headers.getFirst("Cookie"));
        final String code;
        if (file == null || fields.get("AX-Destination") == null || fields.get("AX-Signature") == null) {
            code = "ERROR_BAD_REQUEST";
        } else if (!cookies.matches("(.*; )?session-id=" + Pattern.quote(String.valueOf(fields.get("AX-SessionID"))) + "(;.*)?")) {
            code = "ERROR204";
        } else {
            code = "urn:alx:doc:" + UUID.nameUUIDFromBytes(file.getBytes(StandardCharsets.ISO_8859_1)) + ":"
                    + UUID.nameUUIDFromBytes((fields.get("AX-Destination") + "/" + fileName).getBytes(StandardCharsets.UTF_8));
        }
        return "<html><body><form>\n<input type=\"hidden\" name=\"" + (code.startsWith("urn:") ? "documentId" : "errorCode")
                + "\" value=\"" + code + "\">\n</form></body></html>";
    }
}
