/*
 * Serves a Firestore-style document read and a Remote Config-style fetch on a loopback port that
 * the system picks. It answers from in-memory maps that putDocument and setConfig fill. The server
 * starts in the constructor, and each fetch bumps the counter that fetchCount reads.
 */
package firebase.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Firebase backends the app reads (servers that can't be had here): Firestore's
 * REST document read (GET /v1/projects/{p}/databases/(default)/documents/{path}) and Remote
 * Config's REST fetch (POST /v1/projects/{p}/namespaces/firebase:fetch). Documents and template
 * values are whatever a test or the start harness puts here. Point the app's stand-ins at it with
 * the system properties firebase.firestore.host and firebase.remoteconfig.host set to {@link #host()}.
 */
public class FirebaseServer {
    private final HttpServer server;
    private final Map<String, JSONObject> documents = new HashMap<>();
    private final Map<String, String> template = new HashMap<>();
    private int fetches;

    public FirebaseServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/v1/projects/", this::handle);
        server.start();
    }

    /** host:port of this server. */
    public String host() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    /** Stores a document at path ("warnings/invos_warning"); values may be String, Number, Boolean or Date. */
    public synchronized void putDocument(String path, Map<String, Object> fields) {
        JSONObject out = new JSONObject();
        try {
            for (Map.Entry<String, Object> e : fields.entrySet()) out.put(e.getKey(), value(e.getValue()));
        } catch (JSONException ex) {
            throw new IllegalArgumentException(ex);
        }
        documents.put(path, out);
    }

    public synchronized void setConfig(String key, String value) {
        template.put(key, value);
    }

    public synchronized int fetchCount() {
        return fetches;
    }

    public void close() {
        server.stop(0);
    }

    private static JSONObject value(Object v) throws JSONException {
        JSONObject o = new JSONObject();
        if (v == null) return o.put("nullValue", JSONObject.NULL);
        if (v instanceof String) return o.put("stringValue", v);
        if (v instanceof Boolean) return o.put("booleanValue", v);
        if (v instanceof Integer || v instanceof Long) return o.put("integerValue", String.valueOf(v));
        if (v instanceof Number) return o.put("doubleValue", ((Number) v).doubleValue());
        if (v instanceof Date) {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            f.setTimeZone(TimeZone.getTimeZone("UTC"));
            return o.put("timestampValue", f.format((Date) v));
        }
        throw new IllegalArgumentException("unsupported value " + v);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            int docs = path.indexOf("/databases/(default)/documents/");
            if ("GET".equals(ex.getRequestMethod()) && docs > 0) {
                String doc = path.substring(docs + "/databases/(default)/documents/".length());
                JSONObject fields;
                synchronized (this) {
                    fields = documents.get(doc);
                }
                if (fields == null) {
                    send(ex, 404, new JSONObject().put("error", new JSONObject().put("code", 404).put("status", "NOT_FOUND")));
                } else {
                    // This name keeps the leading v1/ segment and has no createTime or updateTime.
                    // Firestore's document name starts at projects/, and it sends both times.
                    send(ex, 200, new JSONObject().put("name", path.substring(1)).put("fields", fields));
                }
            } else if ("POST".equals(ex.getRequestMethod()) && path.endsWith("/namespaces/firebase:fetch")) {
                JSONObject reply = new JSONObject();
                synchronized (this) {
                    fetches++;
                    if (template.isEmpty()) {
                        reply.put("state", "NO_TEMPLATE");
                    } else {
                        reply.put("state", "UPDATE").put("entries", new JSONObject(template));
                    }
                }
                send(ex, 200, reply);
            } else {
                send(ex, 404, new JSONObject().put("error", "no such endpoint"));
            }
        } catch (JSONException e) {
            send(ex, 500, "{}");
        }
    }

    private static void send(HttpExchange ex, int code, Object body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
