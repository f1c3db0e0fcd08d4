/*
 * Stand-in for the app's servers: its REST service (/innovate-camera-service/api/...) and its object
 * storage (OSS: PUT/GET under /oss/<bucket>/...), plus the sticker images and the Mine-tab web pages.
 * Data lives in files under stubs/server/data; every answer is computed from the request.
 * Start: StubServer.start(port) from tests, or `java stubserver.StubServer [port]` (default 18765).
 */
package stubserver;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicInteger;

public final class StubServer {
    private static final String API = "/innovate-camera-service/api/";
    private static final String BUCKET = "stub-bucket";
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService executor;
    private final Path data;
    /** Stored objects, keyed by "<bucket>/<objectPath>". */
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private final Set<String> seenDevices = ConcurrentHashMap.newKeySet();
    private final AtomicInteger seq = new AtomicInteger();
    private final SecureRandom random = new SecureRandom();

    /** Bad input: answered as {"code":400,"msg":...,"data":null}. */
    private static final class Bad extends RuntimeException {
        private static final long serialVersionUID = 1L;
        Bad(String msg) { super(msg); }
    }

    private StubServer(HttpServer http, ExecutorService executor, Path data) {
        this.http = http;
        this.executor = executor;
        this.data = data;
    }

    public static StubServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            ExecutorService executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            });
            StubServer server = new StubServer(http, executor, findData());
            http.createContext("/", server::handle);
            http.setExecutor(executor);
            http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 18765);
        System.out.println("StubServer listening on " + server.baseUrl() + " (data: " + server.data + ")");
        Thread.currentThread().join();
    }

    private static Path findData() throws IOException {
        String prop = System.getProperty("stubserver.data");
        if (prop != null) return Paths.get(prop);
        List<Path> roots = new ArrayList<>(List.of(Paths.get("").toAbsolutePath()));
        try { // the compiled classes' location (e.g. target/test-classes) is the other starting point
            roots.add(Paths.get(StubServer.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
        } catch (Exception ignored) { /* no code source: the working directory must do */ }
        for (Path root : roots) {
            for (Path d = root; d != null; d = d.getParent()) {
                for (String c : new String[]{"stubs/server/data", "data"}) {
                    if (Files.isRegularFile(d.resolve(c).resolve("categories.json"))) return d.resolve(c);
                }
            }
        }
        throw new IOException("stubs/server/data not found (set -Dstubserver.data=...)");
    }

    // ---- HTTP dispatch ----

    private void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            byte[] stored;
            if (path.startsWith(API) && method.equals("POST")) {
                api(ex, path.substring(API.length()));
            } else if (path.startsWith("/oss/") && method.equals("PUT")) {
                String key = path.substring("/oss/".length());
                byte[] body = ex.getRequestBody().readAllBytes();
                if (!key.startsWith(BUCKET + "/") || key.length() == BUCKET.length() + 1) {
                    text(ex, 404, "no such bucket or empty object path");
                    return;
                }
                // Any PUT under the bucket is stored without checking a signature or the token's
                // keys. OSS refuses an unsigned write unless the bucket allows public writes.
                objects.put(key, body);
                ex.getResponseHeaders().set("ETag", "\"" + hex(MessageDigest.getInstance("MD5").digest(body)) + "\"");
                text(ex, 200, "");
            } else if (method.equals("GET") && (stored = load(path)) != null) {
                send(ex, 200, contentType(path), stored);
            } else {
                text(ex, 404, "not found: " + method + " " + path);
            }
        } catch (Exception e) {
            try {
                text(ex, 500, String.valueOf(e));
            } catch (IOException ignored) {
                // headers already sent or client gone
            }
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String name) throws IOException {
        JsonElement data;
        try {
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            switch (name) {
                case "sticker/categories": data = categories(body(text)); break;
                case "sticker/imgStickers": data = stickers(body(text)); break;
                case "sticker/captureImg": data = result(storePng("capture", cutOut(fetch(str(body(text), "imgUrl", null))))); break;
                case "filter/artFilter": {
                    JsonObject req = body(text);
                    data = result(storePng("filter", filter(fetch(str(req, "imgUrl", null)), num(req, "filterId", null))));
                    break;
                }
                case "dic/deviceInfo": data = deviceInfo(ex.getRequestHeaders().getFirst("deviceParams")); break;
                case "dic/getOssToken": data = ossToken(); break;
                default:
                    text(ex, 404, "unknown api: " + name);
                    return;
            }
        } catch (Bad e) {
            sendJson(ex, 400, e.getMessage(), null);
            return;
        }
        sendJson(ex, 200, "ok", data);
    }

    private void sendJson(HttpExchange ex, int code, String msg, JsonElement data) throws IOException {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        answer.add("data", data);
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void text(HttpExchange ex, int status, String body) throws IOException {
        send(ex, status, "text/plain; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }

    // ---- request parsing ----

    private static JsonObject body(String text) {
        JsonElement root = parse(text);
        if (root == null || !root.isJsonObject() || !root.getAsJsonObject().has("data")
                || !root.getAsJsonObject().get("data").isJsonObject()) {
            throw new Bad("body must be {\"data\":{...}}");
        }
        return root.getAsJsonObject().getAsJsonObject("data");
    }

    private static JsonElement parse(String text) {
        try {
            return text == null || text.isBlank() ? null : new JsonParser().parse(text);
        } catch (RuntimeException e) {
            throw new Bad("malformed JSON: " + e.getMessage());
        }
    }

    private static String str(JsonObject o, String key, String def) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) {
            if (def == null) throw new Bad("missing key: " + key);
            return def;
        }
        if (!e.isJsonPrimitive()) throw new Bad("not a string: " + key);
        return e.getAsString();
    }

    private static int num(JsonObject o, String key, Integer def) {
        JsonElement e = o.get(key);
        if ((e == null || e.isJsonNull()) && def != null) return def;
        try {
            return new java.math.BigDecimal(str(o, key, null)).intValueExact();
        } catch (ArithmeticException | NumberFormatException ex) {
            throw new Bad("not an integer: " + key);
        }
    }

    // ---- endpoints ----

    private JsonArray categories(JsonObject req) throws IOException {
        String modelCode = str(req, "modelCode", "");
        JsonArray out = new JsonArray();
        for (JsonElement c : readJson("categories.json").getAsJsonArray()) {
            if (modelCode.equals(c.getAsJsonObject().get("modelCode").getAsString())) out.add(c);
        }
        return out;
    }

    private JsonArray stickers(JsonObject req) throws IOException {
        String category = str(req, "categoryCode", null);
        int page = num(req, "page", 1);
        int pageSize = num(req, "pageSize", 10);
        String filter = str(req, "filter", "").toLowerCase(Locale.ROOT);
        if (page < 1 || pageSize < 1) throw new Bad("page and pageSize must be >= 1");
        JsonElement all = readJson("stickers.json").getAsJsonObject().get(category);
        List<JsonObject> matching = new ArrayList<>();
        if (all != null) {
            for (JsonElement s : all.getAsJsonArray()) {
                if (s.getAsJsonObject().get("name").getAsString().toLowerCase(Locale.ROOT).contains(filter)) {
                    matching.add(s.getAsJsonObject());
                }
            }
        }
        JsonArray out = new JsonArray();
        long from = (long) (page - 1) * pageSize;
        for (long i = from; i < Math.min(matching.size(), from + pageSize); i++) {
            JsonObject s = matching.get((int) i).deepCopy();
            s.addProperty("thumbUrl", absolute(s.get("thumbUrl").getAsString()));
            for (JsonElement l : s.getAsJsonArray("layoutInfos")) {
                l.getAsJsonObject().addProperty("url", absolute(l.getAsJsonObject().get("url").getAsString()));
            }
            out.add(s);
        }
        return out;
    }

    private JsonObject deviceInfo(String header) {
        if (header == null || header.isBlank()) throw new Bad("missing deviceParams header");
        String text = header.trim();
        if (!text.startsWith("{")) text = URLDecoder.decode(text, StandardCharsets.UTF_8);
        JsonElement params = parse(text);
        if (params == null || !params.isJsonObject()) throw new Bad("deviceParams must be a JSON object");
        String deviceId = str(params.getAsJsonObject(), "deviceId", null);
        if (deviceId.isEmpty()) throw new Bad("empty deviceId");
        String userId = UUID.nameUUIDFromBytes(deviceId.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        JsonObject account = new JsonObject();
        account.addProperty("newAble", seenDevices.add(deviceId));
        account.addProperty("deviceId", deviceId);
        account.addProperty("lastLoginDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
        account.addProperty("nickName", "User " + userId.substring(0, 6));
        account.addProperty("prdId", str(params.getAsJsonObject(), "prdId", "stub"));
        account.addProperty("userId", userId.substring(0, 16));
        JsonObject out = new JsonObject();
        out.add("accountInfo", account);
        return out;
    }

    private JsonObject ossToken() {
        JsonObject out = new JsonObject();
        out.addProperty("accessKeyId", "STS." + randomHex(8));
        out.addProperty("accessKeySecret", randomHex(20));
        out.addProperty("securityToken", Base64.getEncoder().encodeToString(randomHex(24).getBytes(StandardCharsets.UTF_8)));
        out.addProperty("endpoint", baseUrl() + "oss");
        out.addProperty("bucket", BUCKET);
        return out;
    }

    private static JsonObject result(String url) {
        JsonObject out = new JsonObject();
        out.addProperty("resultUrl", url);
        return out;
    }

    // ---- storage ----

    /** Bytes at a server path: /images/<name>, /web/<name> (files) or /oss/<bucket>/<object> (memory). */
    private byte[] load(String path) throws IOException {
        if (path.startsWith("/oss/")) return objects.get(path.substring("/oss/".length()));
        String[] parts = path.split("/");
        if (parts.length != 3 || !parts[0].isEmpty() || !Set.of("images", "web").contains(parts[1])
                || !parts[2].matches("[\\w-]+\\.\\w+")) return null;
        Path file = data.resolve(parts[1]).resolve(parts[2]);
        return Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
    }

    private static String contentType(String path) {
        if (path.endsWith(".html")) return "text/html; charset=utf-8";
        String type = URLConnection.guessContentTypeFromName(path);
        return type != null ? type : "application/octet-stream";
    }

    private JsonElement readJson(String name) throws IOException {
        return new JsonParser().parse(Files.readString(data.resolve(name)));
    }

    private String absolute(String url) {
        return url.startsWith("http://") || url.startsWith("https://") ? url : baseUrl() + url.replaceFirst("^/+", "");
    }

    /** Reads the image at a URL of this server; any other host is bad input. */
    private BufferedImage fetch(String url) throws IOException {
        URI uri;
        try {
            uri = new URI(url);
        } catch (Exception e) {
            throw new Bad("bad imgUrl: " + url);
        }
        boolean ours = "http".equals(uri.getScheme()) && uri.getPort() == port()
                && ("127.0.0.1".equals(uri.getHost()) || "localhost".equals(uri.getHost()));
        if (!ours || uri.getPath() == null) throw new Bad("imgUrl is not on this server: " + url);
        byte[] bytes = load(uri.getPath());
        if (bytes == null) throw new Bad("no object at imgUrl: " + url);
        BufferedImage img = ImageIO.read(new ByteArrayInputStream(bytes));
        if (img == null) throw new Bad("not a PNG/JPEG image: " + url);
        return img;
    }

    private String storePng(String kind, BufferedImage img) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        String key = BUCKET + "/results/" + kind + "-" + seq.incrementAndGet() + "-" + randomHex(4) + ".png";
        objects.put(key, out.toByteArray());
        return baseUrl() + "oss/" + key;
    }

    // ---- image work ----

    /** Cut-out: pixels close to the top-left corner colour become transparent. */
    private static BufferedImage cutOut(BufferedImage src) {
        BufferedImage out = new BufferedImage(src.getWidth(), src.getHeight(), BufferedImage.TYPE_INT_ARGB);
        int corner = src.getRGB(0, 0);
        for (int y = 0; y < src.getHeight(); y++) {
            for (int x = 0; x < src.getWidth(); x++) {
                int p = src.getRGB(x, y);
                int d = Math.abs(((p >> 16) & 255) - ((corner >> 16) & 255)) + Math.abs(((p >> 8) & 255) - ((corner >> 8) & 255))
                        + Math.abs((p & 255) - (corner & 255));
                out.setRGB(x, y, d < 60 || (p >>> 24) == 0 ? 0 : p);
            }
        }
        return out;
    }

    /** Art filter: operation chosen by filterId % 6, then a 25% tint whose hue also depends on filterId. */
    private static BufferedImage filter(BufferedImage src, int filterId) {
        BufferedImage out = new BufferedImage(src.getWidth(), src.getHeight(), BufferedImage.TYPE_INT_ARGB);
        int tint = Color.HSBtoRGB(Math.floorMod(filterId * 47, 360) / 360f, 0.8f, 1f);
        int op = Math.floorMod(filterId, 6);
        for (int y = 0; y < src.getHeight(); y++) {
            for (int x = 0; x < src.getWidth(); x++) {
                int p = src.getRGB(x, y);
                int a = p >>> 24, r = (p >> 16) & 255, g = (p >> 8) & 255, b = p & 255;
                int grey = (r * 299 + g * 587 + b * 114) / 1000;
                int[] c;
                switch (op) {
                    case 0: c = new int[]{255 - r, 255 - g, 255 - b}; break;
                    case 1: c = new int[]{grey, grey, grey}; break;
                    case 2: c = new int[]{(r * 393 + g * 769 + b * 189) / 1000, (r * 349 + g * 686 + b * 168) / 1000,
                            (r * 272 + g * 534 + b * 131) / 1000}; break;
                    case 3: c = new int[]{g, b, r}; break;
                    case 4: c = new int[]{r / 64 * 85, g / 64 * 85, b / 64 * 85}; break;
                    default: c = grey < 128 ? new int[]{0, 0, 0} : new int[]{255, 255, 255}; break;
                }
                int tr = (Math.min(c[0], 255) * 3 + ((tint >> 16) & 255)) / 4;
                int tg = (Math.min(c[1], 255) * 3 + ((tint >> 8) & 255)) / 4;
                int tb = (Math.min(c[2], 255) * 3 + (tint & 255)) / 4;
                out.setRGB(x, y, (a << 24) | (tr << 16) | (tg << 8) | tb);
            }
        }
        return out;
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return hex(b);
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte x : bytes) sb.append(String.format("%02x", x));
        return sb.toString();
    }
}
