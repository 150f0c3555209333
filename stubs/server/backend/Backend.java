// Stand-in for the app's HTTP backend, for tests: a local server on a free port with seed data
// from stubs/server/seed.json; it sets system property app.api.base so the app talks to it.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

public final class Backend implements AutoCloseable {
    public interface Handler {
        /** Returns a JsonElement (sent as JSON) or byte[] (sent as image/png). */
        Object handle(Request r) throws IOException;
    }

    public final class Request {
        final Map<String, String> params = new HashMap<>();
        final String cookie;
        String setCookie;

        Request(String cookie) {
            this.cookie = cookie;
        }

        public String param(String name) {
            return params.get(name);
        }

        /** The Cookie request header, or null. */
        public String cookie() {
            return cookie;
        }

        /** Value of the Set-Cookie header to send with the reply. */
        public void setCookie(String value) {
            setCookie = value;
        }

        public Backend backend() {
            return Backend.this;
        }

        public JsonObject store() {
            return store;
        }

        /** The user whose issued key is the request's key param, or null. */
        public JsonObject user() {
            String key = param("key");
            return key == null ? null : find("users", "key", key);
        }
    }

    private final HttpServer server;
    private final JsonObject store;
    private final Map<String, Handler> routes = new HashMap<>();
    String lastCaptcha, lastSmsCode;

    public Backend() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // seed.json and each area's seed-*.json: their tables together make the store; the image
        // URLs they name (http://shop.example/data/...) are pointed at this server
        store = new JsonObject();
        try (DirectoryStream<Path> seeds = Files.newDirectoryStream(Paths.get("stubs/server"), "seed*.json")) {
            for (Path seed : seeds) {
                for (Map.Entry<String, JsonElement> table : new JsonParser().parse(new String(Files.readAllBytes(seed),
                        StandardCharsets.UTF_8).replace("http://shop.example/", "http://127.0.0.1:" + port() + "/"))
                        .getAsJsonObject().entrySet()) {
                    store.add(table.getKey(), table.getValue());
                }
            }
        }
        AccountRoutes.register(this);
        FavRoutes.register(this);
        ResourceRoutes.register(this);
        MallRoutes.register(this);
        TradeRoutes.register(this);
        QaRoutes.register(this);
        server.createContext("/", this::serve);
        server.start();
        System.setProperty("app.api.base", "http://127.0.0.1:" + port());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public JsonObject store() {
        return store;
    }

    public String lastCaptcha() {
        return lastCaptcha;
    }

    public String lastSmsCode() {
        return lastSmsCode;
    }

    public void route(String act, String op, Handler h) {
        routes.put(act + "/" + (op == null ? "" : op), h);
    }

    @Override
    public void close() {
        System.clearProperty("app.api.base");
        server.stop(0);
    }

    private void serve(HttpExchange ex) throws IOException {
        Request r = new Request(ex.getRequestHeaders().getFirst("Cookie"));
        parse(ex.getRequestURI().getRawQuery(), r.params);
        parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), r.params);
        Handler h = ex.getRequestURI().getPath().startsWith("/data/") ? q -> image()
                : routes.get(r.param("act") + "/" + (r.param("op") == null ? "" : r.param("op")));
        Object out = h == null ? null : h.handle(r);
        byte[] body = out == null ? new byte[0] : out instanceof byte[] ? (byte[]) out
                : new Gson().toJson((JsonElement) out).getBytes(StandardCharsets.UTF_8);
        // A reply that starts a session also carries the no-cache header a PHP session sends with it.
        ex.getResponseHeaders().add("Content-Type", out instanceof byte[] ? "image/png" : "application/json; charset=utf-8");
        if (r.setCookie != null) {
            ex.getResponseHeaders().add("Cache-Control", "no-store, no-cache, must-revalidate");
            ex.getResponseHeaders().add("Set-Cookie", r.setCookie);
        }
        ex.sendResponseHeaders(h == null ? 404 : 200, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** The one image served for every /data/ path: a plain light blue PNG. */
    private static byte[] image() throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0x90CAF9));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        return png(img);
    }

    /** The image as PNG bytes, for a handler to return. */
    static byte[] png(BufferedImage img) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static void parse(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) into.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    /** Rows of a stored table (a JSON array of objects); changes to the rows change the store. */
    public List<JsonObject> rows(String table) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : store.getAsJsonArray(table)) out.add(e.getAsJsonObject());
        return out;
    }

    /** First row of table whose field equals value, or null. */
    public JsonObject find(String table, String field, String value) {
        for (JsonObject o : rows(table))
            if (o.has(field) && o.get(field).getAsString().equals(value)) return o;
        return null;
    }

    /** Next free numeric id (as string) for field in table. */
    public String nextId(String table, String field) {
        int max = 0;
        for (JsonObject o : rows(table)) max = Math.max(max, o.get(field).getAsInt());
        return String.valueOf(max + 1);
    }

    public static String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** {"code":200,"hasmore":..,"page_total":..,"datas":{listKey:[slice]}} using page (size) and curpage (1-based). */
    public static JsonObject page(Request r, List<JsonObject> items, String listKey) {
        int size = r.param("page") == null ? 10 : Math.max(1, Integer.parseInt(r.param("page")));
        int cur = r.param("curpage") == null ? 1 : Math.max(1, Integer.parseInt(r.param("curpage")));
        JsonArray slice = new JsonArray();
        for (int i = (cur - 1) * size; i < Math.min(items.size(), cur * size); i++) slice.add(items.get(i));
        JsonObject datas = new JsonObject();
        datas.add(listKey, slice);
        JsonObject o = new JsonObject();
        o.addProperty("code", 200);
        o.addProperty("hasmore", cur * size < items.size());
        o.addProperty("page_total", (items.size() + size - 1) / size);
        o.add("datas", datas);
        return o;
    }

    /** {"code":code,"datas":datas} */
    public static JsonObject reply(Object code, JsonElement datas) {
        JsonObject o = new JsonObject();
        o.add("code", new Gson().toJsonTree(code));
        o.add("datas", datas);
        return o;
    }

    /** {"code":code,"datas":{"error":msg}} */
    public static JsonObject error(Object code, String msg) {
        JsonObject d = new JsonObject();
        d.addProperty("error", msg);
        return reply(code, d);
    }
}
