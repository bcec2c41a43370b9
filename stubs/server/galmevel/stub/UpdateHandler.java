package galmevel.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the update server. /versions/{v}a/upgrade compares the asked version with the
 * "version" entry of the data file and answers that entry, with the download URL in "appSource"
 * when it is newer and an empty one otherwise. /files/{file} serves the stand-in APK bytes of that
 * entry in paced chunks, as a slow network would; a HEAD request gets its size, and a Range request
 * the rest of it from the asked offset.
 */
final class UpdateHandler implements HttpHandler {
    static final int CHUNKS = 20;
    static final int CHUNK_SIZE = 4096;
    static final long CHUNK_PAUSE_MS = 50;

    private final StubServer server;

    UpdateHandler(StubServer server) {
        this.server = server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            serve(exchange);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private void serve(HttpExchange exchange) throws IOException, JSONException {
        JSONObject version = server.data.getJSONObject("version");
        String path = exchange.getRequestURI().getPath();
        String[] parts = path.split("/");
        if (path.startsWith("/versions/") && parts.length == 4 && parts[2].endsWith("a") && parts[3].equals("upgrade")) {
            String asked = parts[2].substring(0, parts[2].length() - 1);
            boolean newer = compare(version.getString("appVersion"), asked) > 0;
            JSONObject answer = new JSONObject()
                    .put("id", version.getInt("id"))
                    .put("appId", version.getInt("appId"))
                    .put("appVersion", version.getString("appVersion"))
                    .put("description", version.getString("description"))
                    .put("isUpdate", newer ? 1 : 0)
                    .put("createTime", version.getString("createTime"))
                    .put("appOs", "android")
                    .put("updateMessage", newer ? version.getString("description") : "")
                    .put("appSource", newer ? server.url() + "/files/" + version.getString("file") : "");
            StubServer.sendJson(exchange, answer);
        } else if (path.equals("/files/" + version.getString("file"))) {
            byte[] body = apk(version.getString("file"));
            exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
            if (exchange.getRequestMethod().equals("HEAD")) {
                exchange.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
                exchange.sendResponseHeaders(200, -1);
                return;
            }
            // "Range: bytes=FROM-..." (a resumed download) gets the rest of the file from FROM.
            String range = exchange.getRequestHeaders().getFirst("Range");
            // Only the start of the range is read, so a request for bytes=FROM-TO still gets every
            // byte from FROM to the end of the file, where HTTP would send just FROM through TO.
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
            if (from > 0)
                exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (body.length - 1) + "/" + body.length);
            exchange.sendResponseHeaders(from > 0 ? 206 : 200, body.length - from);
            try (OutputStream out = exchange.getResponseBody()) {
                for (int i = from; i < body.length; i += CHUNK_SIZE) {
                    out.write(body, i, Math.min(CHUNK_SIZE, body.length - i));
                    out.flush();
                    try {
                        Thread.sleep(CHUNK_PAUSE_MS);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        } else {
            StubServer.send(exchange, 404, "text/plain", null);
        }
    }

    /** Dotted versions compared number by number: "1.10" is newer than "1.9", "1.0" equals "1". */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].trim()) : 0;
            int q = i < y.length ? Integer.parseInt(y[i].trim()) : 0;
            if (p != q)
                return Integer.compare(p, q);
        }
        return 0;
    }

    /** The stand-in file: a text line naming it, repeated to CHUNKS * CHUNK_SIZE bytes. */
    static byte[] apk(String file) {
        // The body is one text line repeated, not the ZIP archive that a real APK is, so it serves
        // for testing the download but Android's package installer would reject it.
        byte[] line = ("Stand-in APK served by the stub update server: " + file + "\n").getBytes(StandardCharsets.UTF_8);
        byte[] body = new byte[CHUNKS * CHUNK_SIZE];
        for (int i = 0; i < body.length; i++)
            body[i] = line[i % line.length];
        return body;
    }
}
