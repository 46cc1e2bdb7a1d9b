// Stand-in for the Vendor Central mobile backend (not reachable outside Amazon): a plain local HTTP server (the
// JDK's) on 127.0.0.1:18080, where the test resource table (aapt.sh, stubs/res) points the region base URLs. Each
// path the app asks, GET or POST, is answered with the page-framework JSON in stubs/backend/<path>.json; a POST
// whose body names a "value" is answered from stubs/backend/<path>/<value>.json when that file exists. Any other
// path gets 404. It keeps the requests it was sent, for tests to read.
package com.amazon.vendormobile.backend;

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
import java.util.List;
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
        final String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        requests.add(new Request(exchange.getRequestMethod(), path, exchange.getRequestHeaders(), body));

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
}
