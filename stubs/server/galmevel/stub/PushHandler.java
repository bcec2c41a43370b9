package galmevel.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the push server's long poll.
 * POST /push/add?client=ID with a message's JSON as body queues it for that client, e.g.
 * curl -d '{"type":1,"id":7,"endtime":0,"apps":{"alert":"hi"}}' 'URL/push/add?client=galmevel.player.lite'.
 * GET /push/{client}/{version}/{deviceId}/{level}/{sequence}?... waits up to HOLD_MS for the client's
 * next message and answers its JSON, or 304. GET /push/polls lists the polls received (path and
 * query, oldest first); any other path under /push is logged there too and answered 404.
 */
final class PushHandler implements HttpHandler {
    static final long HOLD_MS = 1000;
    private final StubServer server;
    private final Map<String, BlockingQueue<String>> queues = new ConcurrentHashMap<>();
    private final List<String> polls = new CopyOnWriteArrayList<>();

    PushHandler(StubServer server) {
        this.server = server;
    }

    private BlockingQueue<String> queue(String client) {
        return queues.computeIfAbsent(client, k -> new LinkedBlockingQueue<>());
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/push/add") && exchange.getRequestMethod().equals("POST")) {
            List<String> client = StubServer.query(exchange).get("client");
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (client == null || body.isEmpty()) {
                StubServer.send(exchange, 400, "text/plain", "client and body needed".getBytes());
                return;
            }
            queue(client.get(0)).add(body);
            StubServer.send(exchange, 200, "text/plain", "queued".getBytes());
            return;
        }
        if (path.equals("/push/polls")) {
            StubServer.sendJson(exchange, new JSONArray(polls));
            return;
        }
        polls.add(exchange.getRequestURI().toString());
        String[] parts = path.split("/");
        if (parts.length != 7) {
            StubServer.send(exchange, 404, "text/plain", null);
            return;
        }
        String message = null;
        try {
            message = queue(parts[2]).poll(HOLD_MS, TimeUnit.MILLISECONDS);
        } catch (InterruptedException ignored) {
        }
        try {
            if (message == null) {
                StubServer.send(exchange, 304, "text/plain", null);
            } else {
                StubServer.send(exchange, 200, "application/json; charset=utf-8", message.getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException ignored) {
            // The server was stopped while the poll was held.
        }
    }
}
