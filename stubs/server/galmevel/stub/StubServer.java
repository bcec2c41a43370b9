/*
 * Stand-in for the content API, the update server and the push server, which can't be had here.
 * One small HTTP server on 127.0.0.1 (port chosen at start) whose answers are computed from the
 * data file stubs/data.json. Each part of the API has its own handler class in this folder.
 */
package galmevel.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public final class StubServer {
    public final JSONObject data;
    private final HttpServer server;
    private final LinkedHashMap<String, HttpHandler> routes = new LinkedHashMap<>();

    private StubServer(JSONObject data) throws IOException {
        this.data = data;
        route("/push", new PushHandler(this));
        route("/versions", new UpdateHandler(this));
        route("/files", new UpdateHandler(this));
        route("/img", new ImageHandler());
        route("/", new ContentHandler(this));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::dispatch);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /** Starts a server on a free port of 127.0.0.1 with the data of stubs/data.json. */
    public static StubServer start() throws Exception {
        File file = new File(System.getProperty("stub.data", "stubs/data.json"));
        return new StubServer(new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)));
    }

    /** The server's address, e.g. http://127.0.0.1:40123, with no trailing slash. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void route(String prefix, HttpHandler handler) {
        routes.put(prefix, handler);
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            for (Map.Entry<String, HttpHandler> entry : routes.entrySet()) {
                if (path.startsWith(entry.getKey())) {
                    entry.getValue().handle(exchange);
                    return;
                }
            }
            send(exchange, 404, "text/plain", "not found".getBytes());
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes());
        } finally {
            exchange.close();
        }
    }

    public static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body == null || body.length == 0 ? -1 : body.length);
        if (body != null && body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    public static void sendJson(HttpExchange exchange, Object json) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The query parameters, each name with all its values in order (vids[]=1&vids[]=2). */
    public static Map<String, List<String>> query(HttpExchange exchange) {
        Map<String, List<String>> params = new LinkedHashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null)
            return params;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty())
                continue;
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            params.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
        }
        return params;
    }
}
