// Stand-in for the app's backend (all of its hosts), reached as an HTTP proxy.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;

/** The server: loads the data files, routes each call by host area, method and path. */
public class Server {

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** A reply other than a plain 200 JSON or text body. */
    static class Resp {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        Map<String, String> headers = new LinkedHashMap<>();

        Resp(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Resp json(int status, JsonElement e) {
            return new Resp(status, "application/json; charset=utf-8", e.toString().getBytes(StandardCharsets.UTF_8));
        }

        Resp header(String k, String v) {
            headers.put(k, v);
            return this;
        }
    }

    /** One call: where it went and what it carried. */
    static class Req {
        String method, host, area, path, query;
        Map<String, String> q = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        Map<String, String> form = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        Map<String, byte[]> files = new HashMap<>();
        byte[] body = new byte[0];
        String contentType = "";
        HttpExchange ex;
        Users.User user;

        String p(String k) {
            String v = q.get(k);
            return v != null ? v : form.get(k);
        }

        String p(String k, String def) {
            String v = p(k);
            return v == null || v.isEmpty() ? def : v;
        }

        int i(String k, int def) {
            try {
                return Integer.parseInt(p(k).trim());
            } catch (Exception e) {
                return def;
            }
        }

        String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        JsonElement json() {
            try {
                JsonElement e = JsonParser.parseString(text());
                return e == null ? JsonNull.INSTANCE : e;
            } catch (Exception e) {
                return JsonNull.INSTANCE;
            }
        }

        String header(String k) {
            return ex.getRequestHeaders().getFirst(k);
        }

        /** The signed-in user, or the shared guest for anonymous calls. */
        Users.User u() {
            return user != null ? user : Users.guest();
        }
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    static final Map<String, Handler> ROUTES = new HashMap<>();
    static final Map<String, JsonObject> DATA = new HashMap<>();
    static final long STARTED = System.currentTimeMillis();
    private static HttpServer server;
    private static HttpsServer httpsServer;

    public static void main(String[] args) {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 18089);
        System.out.println("stub server on 127.0.0.1:" + server.getAddress().getPort());
        try {
            Thread.currentThread().join();
        } catch (InterruptedException ignored) {
        }
    }

    public static synchronized void start(int port) {
        if (server != null) {
            return;
        }
        try {
            loadData();
            ROUTES.clear();
            Users.routes();
            Accounting.routes();
            Content.routes();
            Shop.routes();
            Activities.routes();
            HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
            s.createContext("/", Server::serve);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }));
            // Started from a daemon thread so that the server's own dispatcher thread is a daemon too.
            Thread starter = new Thread(s::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            server = s;
        } catch (IOException | InterruptedException e) {
            throw new RuntimeException("stub server could not start on port " + port, e);
        }
        startHttps();
    }

    /**
     * The same routes over https on 127.0.0.1:443, for the cookie hosts the app posts to directly
     * (the JVM's hosts file names it), with the key made at build time (stub.keystore).
     */
    static void startHttps() {
        String file = System.getProperty("stub.keystore", "target/stub-https.p12");
        try (FileInputStream in = new FileInputStream(file)) {
            char[] pass = "changeit".toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(in, pass);
            // the JDK's own TLS, its tables made now (one engine): Robolectric later puts Conscrypt
            // first among the JVM's providers, and the JDK's TLS can't set itself up on that
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            kmf.init(ks, pass);
            SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
            ssl.init(kmf.getKeyManagers(), null, null);
            ssl.createSSLEngine();
            HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
            s.setHttpsConfigurator(new HttpsConfigurator(ssl));
            s.createContext("/", Server::serve);
            s.setExecutor(server.getExecutor());
            s.start();
            httpsServer = s;
        } catch (Exception e) {
            System.out.println("stub server: no https on 127.0.0.1:443 (" + e + "), going on without it");
        }
    }

    /** Back to the data files' state, so that each test starts from the same backend. */
    public static synchronized void reset() {
        try {
            loadData();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        if (httpsServer != null) {
            httpsServer.stop(0);
            httpsServer = null;
        }
    }

    static void loadData() throws IOException {
        String dir = System.getProperty("stub.data", "stubs/server/data");
        File[] files = new File(dir).listFiles((d, n) -> n.endsWith(".json"));
        if (files == null) {
            throw new IOException("no data folder at " + new File(dir).getAbsolutePath());
        }
        DATA.clear();
        for (File f : files) {
            String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
            DATA.put(f.getName().replace(".json", ""), JsonParser.parseString(text).getAsJsonObject());
        }
        Users.load();
        Accounting.load();
        Content.load();
    }

    /** A copy of one value of a data file, so callers may change it. */
    static JsonElement data(String file, String key) {
        JsonObject o = DATA.get(file);
        JsonElement e = o == null ? null : o.get(key);
        return e == null ? JsonNull.INSTANCE : e.deepCopy();
    }

    static JsonArray dataArr(String file, String key) {
        JsonElement e = data(file, key);
        return e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static void route(String area, String method, String path, Handler h) {
        ROUTES.put(area + " " + method + " " + path.toLowerCase(), h);
    }

    static String area(String host) {
        String h = host.toLowerCase();
        if (h.startsWith("apim")) return "apim";
        if (h.startsWith("jm")) return "jm";
        if (h.startsWith("auth")) return "auth";
        if (h.startsWith("j1") || h.startsWith("j.")) return "j1";
        if (h.startsWith("pic") || h.equals("localhost")) return "pic";
        if (h.startsWith("www.")) return "cookie";
        if (h.startsWith("app")) return "app";
        return "other";
    }

    static void serve(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.ex = ex;
        Resp out;
        try {
            URI uri = ex.getRequestURI();
            r.method = ex.getRequestMethod().toUpperCase();
            String host = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host");
            r.host = host == null ? "" : host.replaceFirst(":\\d+$", "");
            r.area = area(r.host);
            String path = uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/" : decode(uri.getRawPath());
            path = path.replaceAll("/+", "/");
            r.path = path.length() > 1 && path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
            r.query = uri.getRawQuery();
            parseParams(r.query, r.q);
            try (InputStream in = ex.getRequestBody()) {
                r.body = in.readAllBytes();
            }
            r.contentType = ex.getRequestHeaders().getFirst("Content-Type") == null ? "" : ex.getRequestHeaders().getFirst("Content-Type");
            if (r.contentType.startsWith("application/x-www-form-urlencoded")) {
                parseParams(r.text(), r.form);
            } else if (r.contentType.startsWith("multipart/form-data")) {
                parseMultipart(r);
            }
            r.user = Users.byAuthorization(ex.getRequestHeaders().getFirst("Authorization"));
            System.out.println(r.method + " " + r.host + " " + r.path + " " + (r.query == null ? "" : r.query));
            out = dispatch(r);
        } catch (Exception e) {
            e.printStackTrace();
            JsonObject err = new JsonObject();
            err.addProperty("Message", "An error has occurred.");
            err.addProperty("ExceptionMessage", String.valueOf(e));
            out = Resp.json(500, err);
        }
        for (Map.Entry<String, String> h : out.headers.entrySet()) {
            ex.getResponseHeaders().add(h.getKey(), h.getValue());
        }
        ex.getResponseHeaders().set("Content-Type", out.type);
        if (!out.type.startsWith("image/")) {
            out.body = localPictures(out.body);
        }
        boolean head = "HEAD".equals(r.method);
        ex.sendResponseHeaders(out.status, head || out.body.length == 0 ? -1 : out.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            if (!head) {
                os.write(out.body);
            }
        }
    }

    static Resp dispatch(Req r) throws Exception {
        String m = "HEAD".equals(r.method) ? "GET" : r.method;
        Handler h = ROUTES.get(r.area + " " + m + " " + r.path.toLowerCase());
        if (h == null) {
            h = ROUTES.get(r.area + " * " + r.path.toLowerCase());
        }
        if (h == null && r.area.equals("pic")) {
            return png(r.path);
        }
        if (h == null && m.equals("GET") && !r.area.equals("apim") && !r.area.equals("auth")) {
            h = Content::page;
        }
        if (h == null) {
            JsonObject o = new JsonObject();
            o.addProperty("Message", "No HTTP resource was found that matches the request URI '" + r.path + "'.");
            return Resp.json(404, o);
        }
        Object o = h.handle(r);
        if (o instanceof Resp) {
            return (Resp) o;
        }
        if (o instanceof JsonElement) {
            return Resp.json(200, (JsonElement) o);
        }
        String s = String.valueOf(o);
        return new Resp(200, s.startsWith("<") ? "text/html; charset=utf-8" : "text/plain; charset=utf-8",
                s.getBytes(StandardCharsets.UTF_8));
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static void parseParams(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (Exception e) {
                into.put(k, v);
            }
        }
    }

    /** Splits a multipart body into text fields (form) and file parts (files). */
    static void parseMultipart(Req r) {
        String ct = r.contentType;
        int b = ct.indexOf("boundary=");
        if (b < 0) {
            return;
        }
        String boundary = ct.substring(b + 9).replace("\"", "").split(";")[0].trim();
        String all = new String(r.body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) {
                continue;
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) {
                r.files.put(name.group(1), bytes);
            } else {
                r.form.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    /**
     * Picture addresses point at this server's own port on localhost, which every client reaches
     * without a proxy (Apache's DefaultHttpClient takes none); the pictures are served there.
     */
    static byte[] localPictures(byte[] body) {
        String s = new String(body, StandardCharsets.UTF_8);
        return s.contains("http://pic.vendor.example/")
                ? s.replace("http://pic.vendor.example/", "http://localhost:" + server.getAddress().getPort() + "/").getBytes(StandardCharsets.UTF_8)
                : body;
    }

    /** A small solid PNG whose colour comes from the name, for every image URL the data files use. */
    static Resp png(String name) {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(name.hashCode() & 0xFFFFFF));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return new Resp(200, "image/png", out.toByteArray());
    }

    // ---- small JSON helpers shared by the handler classes ----

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        }
        return o;
    }

    /** {"code":1000,"data":data}, the activity and commodity convention. */
    static JsonObject ok(Object data) {
        JsonObject o = obj("code", 1000, "msg", "成功");
        if (data != null) {
            o.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        }
        return o;
    }

    static JsonObject fail(Object subCode, String msg) {
        return obj("code", 2000, "subCode", subCode, "msg", msg);
    }

    /** Adds each key again with its first letter's case flipped, for beans whose key case is unsure. */
    static JsonObject bothCases(JsonObject o) {
        JsonObject out = o.deepCopy();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            String k = e.getKey(), c = k.substring(0, 1);
            String flipped = (c.equals(c.toUpperCase()) ? c.toLowerCase() : c.toUpperCase()) + k.substring(1);
            if (!out.has(flipped)) {
                out.add(flipped, e.getValue());
            }
        }
        return out;
    }

    static JsonArray arr(List<? extends JsonElement> list) {
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        return a;
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static int num(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        try {
            return e == null || e.isJsonNull() ? 0 : e.getAsInt();
        } catch (Exception x) {
            return 0;
        }
    }

    static double dbl(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        try {
            return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
        } catch (Exception x) {
            return 0;
        }
    }

    static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    static String daysAgo(int days, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(System.currentTimeMillis() - days * 86400000L));
    }

    static double round2(double d) {
        return Math.round(d * 100) / 100.0;
    }
}
