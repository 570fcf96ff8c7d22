/*
 * Stand-in for the app's own HTTP backend, which can't be had: the OAuth web API (app/1.8/*.svc,
 * Orders.*.json, Wallets.*.json, public.svc), the carpool API (p/...), the older web services
 * (App/1.0/*.svc, used by co.braderia.shared.AppService/CargoService), the photo upload
 * (Upload.ashx), the stored images and the web pages the app opens. It serves them on their own
 * paths (whatever host the app had in its URL) on 127.0.0.1 and keeps all data in memory (Store).
 * The app is pointed at it with the system property cargo.server (see ServerUrl.route in the app).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

public class CargoServer {

    /** Handler of one endpoint: returns the fields of the reply (envelope added by style) or, for style R, the whole body. */
    public interface Fn { Object run(Req r) throws Exception; }

    /** A refused call: ErrCode (or errorCode/code) non-zero with a message. */
    public static class Refused extends RuntimeException {
        final int code;
        Refused(int code, String msg) { super(msg); this.code = code; }
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer http;
    private final Store store = new Store();
    private final Map<String, Object[]> routes = new HashMap<>();   // key -> {style, Fn}

    private CargoServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newFixedThreadPool(4));
        AccountApi.register(this);
        OrderApi.register(this);
        WalletApi.register(this);
        PingApi.register(this);
        LegacyApi.register(this);
        Pages.register(this);
        http.start();
    }

    public static CargoServer start(int port) throws IOException { return new CargoServer(port); }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port(); }

    public void stop() { http.stop(0); ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow(); }

    public Store store() { return store; }

    public static void main(String[] args) throws IOException {
        CargoServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("CargoServer listening on " + s.baseUrl() + " (port " + s.port() + ")");
    }

    /**
     * Envelopes: D = {"d":{ErrCode,ErrMsg,...}} (ErrCode/ErrMsg also at the top for callers that read
     * them there), T = {ErrCode,ErrMsg,...}, P = {errorCode,errorMsg,...}, C = {code,msg,...},
     * L = legacy {"d": returned value}, R = returned body as is.
     */
    void on(String style, Fn fn, String... keys) {
        for (String k : keys) routes.put(k.toLowerCase(Locale.ROOT), new Object[]{style, fn});
    }

    /** The handler of an endpoint registered before, also under other keys and another envelope. */
    void alias(String style, String from, String... keys) { on(style, route(from), keys); }

    Fn route(String key) { return (Fn) routes.get(key.toLowerCase(Locale.ROOT))[1]; }

    // ------------------------------------------------------------------ dispatch

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            Map<String, String> query = form(ex.getRequestURI().getRawQuery());
            byte[] body = read(ex.getRequestBody());
            String ctype = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host == null) host = "127.0.0.1:" + port();
            Req r = new Req(ex.getRequestMethod(), path, host, query);
            String lower = path.toLowerCase(Locale.ROOT);
            if (lower.endsWith("/upload.ashx")) {
                r.files.putAll(multipart(ctype, body, r.q));
                send(ex, 200, "application/json; charset=utf-8", json(upload(r)));
                return;
            }
            if ("GET".equals(ex.getRequestMethod())) {
                get(ex, r);
                return;
            }
            Object[] route = routes.get(key(path).toLowerCase(Locale.ROOT));
            if (route == null) {
                send(ex, 404, "text/plain; charset=utf-8", ("no such method: " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                JsonElement e = JsonParser.parseString(text);
                if (e.isJsonObject()) r.p = e.getAsJsonObject();
            } else if (!text.isEmpty()) {
                for (Map.Entry<String, String> e : form(text).entrySet()) r.p.addProperty(e.getKey(), e.getValue());
            }
            String style = (String) route[0];
            JsonElement out;
            synchronized (store) {
                out = reply(style, (Fn) route[1], r);
            }
            send(ex, 200, "application/json; charset=utf-8", json(out));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Route key from the path: "p/order/createOrder", "Cargo.svc/GetNewOrderDeal", "Orders.CreateOrder", "L:Cargo.svc/GetOrder". */
    static String key(String path) {
        String lower = path.toLowerCase(Locale.ROOT);
        int i;
        if ((i = lower.indexOf("/p/")) >= 0) return path.substring(i + 1);
        if ((i = lower.indexOf("/app/1.8/")) >= 0) return path.substring(i + 9).replaceAll("(?i)\\.json$", "");
        if ((i = lower.indexOf("/app/1.0/")) >= 0 && lower.contains(".svc/")) return "L:" + path.substring(i + 9);
        return path.startsWith("/") ? path.substring(1) : path;
    }

    private JsonElement reply(String style, Fn fn, Req r) throws Exception {
        Object res;
        int code = 0;
        String msg = "";
        try {
            res = fn.run(r);
        } catch (Refused e) {
            res = null;
            code = e.code;
            msg = e.getMessage();
        }
        if ("R".equals(style) && code == 0) return j(res);
        if ("L".equals(style)) return code == 0 ? o("d", res) : o("d", o("ErrCode", code, "ErrMsg", msg));
        String c = "P".equals(style) ? "errorCode" : "C".equals(style) ? "code" : "ErrCode";
        String m = "P".equals(style) ? "errorMsg" : "C".equals(style) ? "msg" : "ErrMsg";
        JsonObject inner = o(c, code, m, msg);
        if (res instanceof JsonObject) for (Map.Entry<String, JsonElement> e : ((JsonObject) res).entrySet()) inner.add(e.getKey(), e.getValue());
        if (!"D".equals(style)) return inner;
        return o("ErrCode", inner.get("ErrCode"), "ErrMsg", inner.get("ErrMsg"), "d", inner);
    }

    // ------------------------------------------------------------------ upload, images, pages

    private JsonObject upload(Req r) {
        byte[] file = r.files.get("file");
        if (file == null && !r.files.isEmpty()) file = r.files.values().iterator().next();
        if (file == null || file.length == 0) return o("ErrCode", 1, "ErrMsg", "");
        String phone = r.q.containsKey("phone") ? r.q.get("phone") : "anon";
        String kind = r.q.containsKey("name") ? r.q.get("name") : "photo";
        String ext = r.q.containsKey("ext") ? r.q.get("ext") : "jpg";
        String name;
        synchronized (store) {
            name = phone + "_" + kind + "_" + store.next("") + "." + ext;
            store.images.put(name, file);
            Store.Account u = store.account(phone);
            if (u != null) u.Photos.put(kind, name);
        }
        return o("ErrCode", 0, "ErrMsg", r.base() + "/images/" + name.replace("." + ext, "-middle." + ext));
    }

    private void get(HttpExchange ex, Req r) throws IOException {
        String path = r.path;
        if (path.startsWith("/s/")) {                       // short links made by GetShortUrl
            int n = Integer.parseInt(path.substring(3));
            ex.getResponseHeaders().add("Location", store.shortUrls.get(n));
            send(ex, 302, "text/plain", new byte[0]);
            return;
        }
        // A request for any .apk path gets a short line of text under the Android package content
        // type, not an installable package like the real update download.
        if (path.endsWith(".apk")) {                        // the update package DownService fetches
            send(ex, 200, "application/vnd.android.package-archive", ("update package " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String name = path.substring(path.lastIndexOf('/') + 1).replace("-middle.", ".").replace("-small.", ".");
        byte[] img;
        synchronized (store) { img = store.images.get(name); }
        if (img != null) {
            send(ex, 200, "image/jpeg", img);
            return;
        }
        // A PNG under /images/ that was never uploaded gets a plain one-colour 64×32 picture, its
        // colour taken from a hash of the name, in place of the real banner or truck-icon art.
        if (path.startsWith("/images/") && name.endsWith(".png")) {   // seeded art (banners, truck icons): a plain placeholder
            java.awt.image.BufferedImage pic = new java.awt.image.BufferedImage(64, 32, java.awt.image.BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics g = pic.getGraphics();
            g.setColor(new java.awt.Color(0x40a060 ^ (name.hashCode() & 0x3f3f3f)));
            g.fillRect(0, 0, 64, 32);
            java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(pic, "png", png);
            send(ex, 200, "image/png", png.toByteArray());
            return;
        }
        String html;
        synchronized (store) { html = Pages.page(store, r); }
        if (html == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        else send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    // ------------------------------------------------------------------ request

    public static class Req {
        public final String method, path, host;
        public final Map<String, String> q;
        public JsonObject p = new JsonObject();
        public final Map<String, byte[]> files = new LinkedHashMap<>();

        Req(String method, String path, String host, Map<String, String> q) {
            this.method = method; this.path = path; this.host = host; this.q = q;
        }

        public String base() { return "http://" + host; }

        /** Parameter by name, any letter case (the callers spell userId/userid/UserID...). */
        public JsonElement get(String k) {
            JsonElement e = ci(p, k);
            if (e == null) for (Map.Entry<String, String> x : q.entrySet()) if (x.getKey().equalsIgnoreCase(k)) return new JsonPrimitive(x.getValue());
            return e;
        }

        public String s(String k) { return str(get(k)); }

        public String s(String k, String def) { String v = s(k); return v == null || v.isEmpty() ? def : v; }

        public int i(String k, int def) { return (int) d(k, def); }

        public double d(String k, double def) {
            String v = s(k);
            try { return v == null || v.isEmpty() ? def : Double.parseDouble(v); } catch (NumberFormatException e) { return def; }
        }

        public boolean b(String k) { return "true".equalsIgnoreCase(s(k)) || "1".equals(s(k)); }

        /** An object sent nested (JSON body) or as JSON text in a form value. */
        public JsonObject obj(String k) {
            JsonElement e = parse(get(k));
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
        }

        public JsonArray arr(String k) {
            JsonElement e = parse(get(k));
            return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        }
    }

    // ------------------------------------------------------------------ JSON helpers

    /** JSON object from key/value pairs. */
    public static JsonObject o(Object... kv) {
        JsonObject x = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) x.add((String) kv[i], j(kv[i + 1]));
        return x;
    }

    public static JsonArray a(Object... items) {
        JsonArray x = new JsonArray();
        for (Object i : items) x.add(j(i));
        return x;
    }

    public static JsonArray list(Iterable<?> items) {
        JsonArray x = new JsonArray();
        for (Object i : items) x.add(j(i));
        return x;
    }

    public static JsonElement j(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        return GSON.toJsonTree(v);
    }

    static JsonElement parse(JsonElement e) {
        if (e != null && e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String t = e.getAsString().trim();
            if (t.startsWith("{") || t.startsWith("[")) {
                try { return JsonParser.parseString(t); } catch (Exception ignored) { }
            }
        }
        return e;
    }

    /** Member of an object by name, any letter case. */
    public static JsonElement ci(JsonObject o, String k) {
        if (o == null) return null;
        if (o.has(k)) return o.get(k);
        for (Map.Entry<String, JsonElement> e : o.entrySet()) if (e.getKey().equalsIgnoreCase(k)) return e.getValue();
        return null;
    }

    public static String str(JsonElement e) {
        if (e == null || e.isJsonNull()) return null;
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static double num(JsonObject o, String k) {
        try { String v = str(ci(o, k)); return v == null || v.isEmpty() ? 0 : Double.parseDouble(v); } catch (NumberFormatException e) { return 0; }
    }

    public static String text(JsonObject o, String k) { String v = str(ci(o, k)); return v == null ? "" : v; }

    /** A location as the app sends it (LocationInfo, any spelling) in the server's spelling. */
    public static JsonObject loc(JsonElement in) {
        JsonElement e = parse(in);
        JsonObject x = e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        JsonObject l = new JsonObject();
        for (String k : new String[]{"Country", "Province", "City", "Area", "Address", "AddressName", "LinkManName", "LinkManPhoneNumber", "LocationID"})
            l.addProperty(k, text(x, k));
        for (String k : new String[]{"Latitude", "Longitude", "Altitude"}) l.addProperty(k, num(x, k));
        l.addProperty("LocType", (int) num(x, "LocType"));
        return l;
    }

    /** The same object with every member also under its lower-camel name (LocationInfo classes of both spellings read it). */
    public static JsonObject both(JsonObject x) {
        JsonObject y = new JsonObject();
        for (Map.Entry<String, JsonElement> e : x.entrySet()) {
            y.add(e.getKey(), e.getValue());
            y.add(Character.toLowerCase(e.getKey().charAt(0)) + e.getKey().substring(1), e.getValue());
        }
        return y;
    }

    static Refused no(int code, String msg) { return new Refused(code, msg); }

    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    static String day(int plusDays) { return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + plusDays * 86400000L)); }

    /** Page n (1-based) of a list. */
    static <T> List<T> page(List<T> all, int pageNo, int size) {
        int from = Math.max(0, (Math.max(pageNo, 1) - 1) * size);
        return from >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static JsonObject paged(List<?> all, int pageNo, int size, Object data) {
        return o("RecordCount", all.size(), "PageCount", (all.size() + size - 1) / size, "PageSize", size, "Data", data);
    }

    static double km(double lat1, double lon1, double lat2, double lon2) {
        double r = Math.PI / 180, dLat = (lat2 - lat1) * r, dLon = (lon2 - lon1) * r;
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1 * r) * Math.cos(lat2 * r) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    static double round2(double v) { return Math.round(v * 100) / 100.0; }

    // ------------------------------------------------------------------ HTTP plumbing

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toByteArray();
    }

    private static byte[] json(JsonElement e) { return GSON.toJson(e).getBytes(StandardCharsets.UTF_8); }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    static Map<String, String> form(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            try {
                if (i > 0) m.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            } catch (Exception ignored) { }
        }
        return m;
    }

    /** File parts of a multipart/form-data body (text parts go into the parameters). */
    private static Map<String, byte[]> multipart(String ctype, byte[] body, Map<String, String> params) {
        Map<String, byte[]> files = new LinkedHashMap<>();
        int b = ctype.indexOf("boundary=");
        if (b < 0) return files;
        byte[] delim = ("--" + ctype.substring(b + 9).replace("\"", "").split(";")[0].trim()).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2;
            int next = indexOf(body, delim, start);
            if (next < 0 || start >= body.length) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            java.util.regex.Matcher n = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            String name = n.find() ? n.group(1) : "file";
            if (head.contains("filename=")) files.put(name, content);
            else params.put(name, new String(content, StandardCharsets.UTF_8));
            pos = next;
        }
        return files;
    }

    private static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pat.length; i++) {
            for (int k = 0; k < pat.length; k++) if (data[i + k] != pat[k]) continue outer;
            return i;
        }
        return -1;
    }
}
