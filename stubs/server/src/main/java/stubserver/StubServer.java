package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in of the cloud server for runs and tests (written for this project; not the real
 * service). It answers every endpoint the app calls, keeps all state in memory and listens on
 * 127.0.0.1 only. Routing is by path: "/api/" + the path the app uses (host ignored, proxy
 * absolute-URI requests work too); paths compare case-insensitively. Replies are the BaseBean
 * envelope {"Code":1|0|3,"Message":...,"Data":...}: 1 ok, 0 failure with a message, 3 token
 * unknown or expired (the app then logs in again). Images it makes or receives are served at
 * http://127.0.0.1:&lt;port&gt;/files/&lt;name&gt;.
 *
 * Seeded data (see Store.seed): company "示例科技" with admin 13800000000 / 123456 (role 1) and
 * employee 13800000001 / 123456 (role 2); personal account 13900000000 / 123456 (role 0).
 * SMS verification codes are printed to stdout. Cards, gateways and radio links are simulated:
 * a send to a card succeeds or fails from the card's coverage and signal (see Store.Send).
 *
 * Start by hand: java -cp gson-2.10.1.jar:out stubserver.StubServer [port]  (0 or none = free port).
 */
public class StubServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    interface Handler {
        Object handle(Req q) throws Exception;
    }

    static class Route {
        final Handler handler;
        final boolean auth;

        Route(Handler handler, boolean auth) {
            this.handler = handler;
            this.auth = auth;
        }
    }

    /** A JSON reply in the BaseBean envelope. */
    static class Reply {
        final int code;
        final String message;
        final Object data;

        Reply(int code, String message, Object data) {
            this.code = code;
            this.message = message;
            this.data = data;
        }
    }

    /** Bytes sent as they are (images, the version document). */
    static class Raw {
        final byte[] bytes;
        final String type;

        Raw(byte[] bytes, String type) {
            this.bytes = bytes;
            this.type = type;
        }
    }

    static Reply ok(Object data) {
        return new Reply(1, "操作成功", data);
    }

    static Reply ok(String message, Object data) {
        return new Reply(1, message, data);
    }

    static Reply fail(String message) {
        return new Reply(0, message, null);
    }

    /** One request: path without "/api/", query and form fields, uploaded files, body, caller. */
    static class Req {
        String method;
        String path;
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        String body = "";
        Store.User user;
        Store.Enterprise ent;

        /** A query or form field, name compared case-insensitively; null when absent. */
        String p(String name) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name)) return e.getValue();
            }
            return null;
        }

        int pInt(String name, int def) {
            try {
                return Integer.parseInt(p(name).trim());
            } catch (Exception e) {
                return def;
            }
        }

        JsonElement json() {
            try {
                JsonElement e = JsonParser.parseString(body);
                return e == null ? new JsonObject() : e;
            } catch (Exception e) {
                return new JsonObject();
            }
        }

        JsonObject obj() {
            JsonElement e = json();
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }

        JsonArray arr() {
            JsonElement e = json();
            return e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        }
    }

    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(8);
    private final ScheduledExecutorService ticker = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "stub-server-ticker");
        t.setDaemon(true);
        return t;
    });
    final Store store;
    private final Map<String, Route> routes = new HashMap<>();

    private StubServer(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        store = new Store("http://127.0.0.1:" + http.getAddress().getPort() + "/files/");
        AccountApi.register(this);
        DeviceApi.register(this);
        MediaApi.register(this);
        DeliveryApi.register(this);
        http.createContext("/", this::serve);
        http.setExecutor(pool);
    }

    /** Starts a server on 127.0.0.1 (port 0 picks a free one) with freshly seeded data. */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        server.http.start();
        server.ticker.scheduleAtFixedRate(() -> {
            synchronized (server.store) {
                server.store.advance();
            }
        }, 500, 500, TimeUnit.MILLISECONDS);
        return server;
    }

    /** Hands every new card message (a send's result) as JSON to listener, as the push service would. */
    public void onPush(java.util.function.Consumer<String> listener) {
        synchronized (store) {
            store.push = listener;
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        ticker.shutdownNow();
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        StubServer server = start(port);
        System.out.println("stub-server listening on http://127.0.0.1:" + server.port() + "/api/");
        System.out.println("accounts: admin 13800000000/123456, employee 13800000001/123456, personal 13900000000/123456");
    }

    void route(String method, String path, boolean auth, Handler handler) {
        routes.put(method + " " + path.toLowerCase(Locale.ROOT), new Route(handler, auth));
    }

    private void serve(HttpExchange ex) throws IOException {
        Object out;
        try {
            Req q = new Req();
            q.method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            String path = ex.getRequestURI().getPath();
            if (path == null) path = "/";
            while (path.startsWith("//")) path = path.substring(1);
            if (path.toLowerCase(Locale.ROOT).startsWith("/api/")) path = path.substring(5);
            else if (path.startsWith("/")) path = path.substring(1);
            while (path.endsWith("/")) path = path.substring(0, path.length() - 1);
            q.path = path;
            parseQuery(ex.getRequestURI().getRawQuery(), q.params);
            readBody(ex, q);
            out = dispatch(ex, q);
        } catch (Exception e) {
            e.printStackTrace();
            out = fail("服务器错误：" + e);
        }
        if (out == null) {
            send(ex, 404, GSON.toJson(envelope(fail("接口不存在"))).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        } else if (out instanceof Raw) {
            send(ex, 200, ((Raw) out).bytes, ((Raw) out).type);
        } else {
            Reply r = out instanceof Reply ? (Reply) out : ok(out);
            send(ex, 200, GSON.toJson(envelope(r)).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        }
    }

    private Object dispatch(HttpExchange ex, Req q) throws Exception {
        String lower = q.path.toLowerCase(Locale.ROOT);
        if (lower.startsWith("files/")) {
            Store.FileData f;
            synchronized (store) {
                f = store.file(q.path.substring(6));
            }
            return f == null ? null : new Raw(f.bytes, f.type);
        }
        Route route = routes.get(q.method + " " + lower);
        if (route == null) {
            // Path-id forms: DELETE tablecard/{id}, DELETE gateway/{id}.
            int slash = lower.lastIndexOf('/');
            if (slash > 0) {
                route = routes.get(q.method + " " + lower.substring(0, slash) + "/{id}");
                if (route != null) q.params.put("{id}", q.path.substring(slash + 1));
            }
        }
        if (route == null) return null;
        synchronized (store) {
            store.advance();
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            if (auth != null && auth.startsWith("Token ")) q.user = store.userByToken(auth.substring(6).trim());
            if (q.user != null) q.ent = store.enterprises.get(q.user.entId);
            if (route.auth && (q.user == null || q.ent == null)) {
                return new Reply(3, "登录已过期，请重新登录", null);
            }
            return route.handler.handle(q);
        }
    }

    private static JsonObject envelope(Reply r) {
        JsonObject o = new JsonObject();
        o.addProperty("Code", r.code);
        o.addProperty("Message", r.message);
        if (r.data != null) o.add("Data", r.data instanceof JsonElement ? (JsonElement) r.data : GSON.toJsonTree(r.data));
        return o;
    }

    private static void send(HttpExchange ex, int status, byte[] bytes, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    static void parseQuery(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static void readBody(HttpExchange ex, Req q) throws IOException {
        byte[] bytes;
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) bos.write(buf, 0, n);
            bytes = bos.toByteArray();
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String lowerType = type == null ? "" : type.toLowerCase(Locale.ROOT);
        if (lowerType.startsWith("multipart/")) {
            parseMultipart(bytes, type, q);
        } else if (lowerType.startsWith("application/x-www-form-urlencoded")) {
            parseQuery(new String(bytes, StandardCharsets.UTF_8), q.params);
        } else {
            q.body = new String(bytes, StandardCharsets.UTF_8);
        }
    }

    /** Splits a multipart body into text fields (params) and file parts (files). */
    private static void parseMultipart(byte[] body, String type, Req q) {
        int b = type.toLowerCase(Locale.ROOT).indexOf("boundary=");
        if (b < 0) return;
        String boundary = type.substring(b + 9).split(";")[0].trim();
        if (boundary.startsWith("\"")) boundary = boundary.substring(1, boundary.length() - 1);
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > next) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int dataStart = headerEnd + 4;
            int dataEnd = Math.max(dataStart, next - 2); // CRLF before the next delimiter
            byte[] data = new byte[dataEnd - dataStart];
            System.arraycopy(body, dataStart, data, 0, data.length);
            String name = headerValue(headers, "name");
            if (name != null) {
                if (headerValue(headers, "filename") != null) q.files.put(name, data);
                else q.params.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String headerValue(String headers, String key) {
        for (String line : headers.split("\r\n")) {
            if (!line.toLowerCase(Locale.ROOT).startsWith("content-disposition")) continue;
            for (String part : line.split(";")) {
                String t = part.trim();
                if (t.toLowerCase(Locale.ROOT).startsWith(key + "=")) {
                    String v = t.substring(key.length() + 1);
                    return v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2 ? v.substring(1, v.length() - 1) : v;
                }
            }
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    // ---- JSON field helpers: exact key first, then case-insensitive (Gson beans differ in casing) ----

    static JsonElement get(JsonObject o, String... names) {
        if (o == null) return null;
        for (String n : names) {
            JsonElement e = o.get(n);
            if (e != null && !e.isJsonNull()) return e;
        }
        for (String n : names) {
            for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                if (e.getKey().equalsIgnoreCase(n) && !e.getValue().isJsonNull()) return e.getValue();
            }
        }
        return null;
    }

    static String str(JsonObject o, String... names) {
        JsonElement e = get(o, names);
        if (e == null || !e.isJsonPrimitive()) return null;
        return e.getAsString();
    }

    static int num(JsonObject o, int def, String... names) {
        JsonElement e = get(o, names);
        try {
            return e == null ? def : e.getAsInt();
        } catch (Exception ex) {
            return def;
        }
    }

    static JsonObject objOf(JsonObject o, String... names) {
        JsonElement e = get(o, names);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    static JsonArray arrOf(JsonObject o, String... names) {
        JsonElement e = get(o, names);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    static String nz(String s) {
        return s == null ? "" : s;
    }
}
