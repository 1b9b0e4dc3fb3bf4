/* Stand-in for the app's backend server (not available): a small working HTTP server on 127.0.0.1 with an in-memory store. */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The backend the app talks to: every endpoint of the wire contract, answered as {code, msg, data} envelopes
 * computed from this instance's {@link Store}. Files (placeholder images and uploads) are served from /files/.
 */
public final class StubServer {

    static {
        System.setProperty("java.awt.headless", "true");
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String SESSION_COOKIE = "SESSION";

    private final HttpServer server;
    private final ExecutorService executor;
    private final String baseUrl;
    private final Store store;
    private final Path filesDir;
    private final AtomicInteger uploads = new AtomicInteger();

    private StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        store = new Store(loadSeed(), baseUrl);
        filesDir = Files.createTempDirectory("stubserver-files");
        List<String> images = store.imageNames();
        for (int i = 0; i < images.size(); i++) {
            // The images the seed names are not real pictures: each becomes a plain 160x90 PNG in
            // one colour, with hues spread evenly by index (for example, the third of six images
            // gets hue 2/6).
            writePlaceholder(images.get(i), Color.getHSBColor(i / (float) images.size(), 0.55f, 0.85f));
        }
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
        System.out.println("[stub-server] listening on " + baseUrl);
    }

    /** Starts a server on 127.0.0.1 (port 0 = any free port) and returns it running. */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT/" */
    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
        // Placeholders and uploads live only in a temporary directory, which is emptied and
        // removed here, so nothing uploaded survives a stop.
        File[] files = filesDir.toFile().listFiles();
        for (File f : files == null ? new File[0] : files) f.delete();
        filesDir.toFile().delete();
    }

    /** Every SMS sent so far, as "phone:code", oldest first. */
    public List<String> smsOutbox() {
        return store.smsOutbox();
    }

    /** The last SMS code sent to the phone, or null. */
    public String lastSmsCode(String phone) {
        return store.lastSmsCode(phone);
    }

    public static void main(String[] args) throws InterruptedException {
        final StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18090);
        System.out.println(s.baseUrl());
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        Thread.currentThread().join();
    }

    // ---- set-up

    private static JsonObject loadSeed() throws IOException {
        InputStream in = StubServer.class.getResourceAsStream("/stubserver/seed.json");
        if (in == null) throw new IOException("class-path resource /stubserver/seed.json not found");
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    private void writePlaceholder(String name, Color color) throws IOException {
        BufferedImage image = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.dispose();
        ImageIO.write(image, "png", filesDir.resolve(name).toFile());
    }

    // ---- request handling

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        Map<String, Object> reply;
        try {
            if (path.startsWith("files/")) {
                if (!serveFile(ex, path.substring("files/".length()))) throw new Store.ApiError(404, "文件不存在");
                System.out.println("[stub-server] " + ex.getRequestMethod() + " /" + path);
                return;
            }
            reply = route(ex, path);
        } catch (Store.ApiError e) {
            reply = envelope(e.code, e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = envelope(500, "服务器内部错误");
        }
        System.out.println("[stub-server] " + ex.getRequestMethod() + " /" + path + " -> " + reply.get("code"));
        send(ex, "application/json;charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, String contentType, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Map<String, Object> route(HttpExchange ex, String path) throws IOException {
        JsonObject b;
        Store.User u;
        switch (path) {
            case "app/article/recommendList":
                b = jsonBody(ex);
                return ok(store.recommendList(intArg(b, "typeId", null), intArg(b, "kind", null), page(b), count(b)));
            case "app/article/list":
                // Two screens send the recommend body {typeId, page, kind, count} here: kind is not needed.
                b = jsonBody(ex);
                return ok(store.articleList(intArg(b, "typeId", null), page(b), count(b)));
            case "app/epartContent/getListByType":
                b = jsonBody(ex);
                return ok(store.branchContent(intArg(b, "type", null), page(b), count(b)));
            case "app/epart/getIntroduceInfo":
                method(ex, "GET");
                return ok(store.introduction());
            case "app/epart/getIntroduceUserInfo":
                b = jsonBody(ex);
                return ok(store.members(page(b), count(b)));
            case "app/point/answer/getQuestionList":
                method(ex, "GET");
                return ok(store.questions());
            case "app/user/getEpartList":
                method(ex, "GET");
                return ok(store.organisations());
            case "app/link/getLinkList":
                b = jsonBody(ex);
                return ok(store.links(page(b), count(b)));
            case "app/register":
                b = jsonBody(ex);
                String token = store.register(str(b, "verifyCode"), str(b, "orgId"), str(b, "userType"),
                        str(b, "phone"), str(b, "name"), str(b, "password"));
                ex.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + token + "; Path=/");
                return envelope(200, "注册成功");
            case "app/submissionController/upload":
                return upload(ex);
            case "app/user/getUserBaseInfo":
                method(ex, "POST");
                return ok(store.profile(user(ex)));
            case "app/user/updateUserBaseInfo":
                u = user(ex);
                b = jsonBody(ex);
                Map<String, String> body = new LinkedHashMap<>();
                for (String key : b.keySet()) body.put(key, str(b, key));
                store.updateProfile(u, body);
                return envelope(200, "修改成功");
            case "app/user/updatePassword":
                u = user(ex);
                b = jsonBody(ex);
                store.updatePassword(u, str(b, "oldPwd"), str(b, "newPwd"));
                return envelope(200, "密码修改成功");
            case "app/user/updatePhone":
                u = user(ex);
                b = jsonBody(ex);
                store.updatePhone(u, str(b, "verifyCode"), str(b, "phone"));
                return envelope(200, "手机号修改成功");
            case "app/submissionController/submit":
                u = user(ex);
                b = jsonBody(ex);
                store.submit(u, str(b, "title"), str(b, "content"), str(b, "imgUrl"));
                return envelope(200, "提交成功");
            case "app/epart/submit/suggestion":
                u = user(ex);
                b = jsonBody(ex);
                store.addMessage(u, str(b, "content"), intArg(b, "type", null));
                return envelope(200, "提交成功");
            case "app/user/getTalks":
                method(ex, "GET");
                return ok(store.talks(user(ex)));
            case "app/user/getSuggestions":
                method(ex, "GET");
                return ok(store.suggestions(user(ex)));
            default:
                break;
        }
        if (path.startsWith("app/article/detail/")) {
            method(ex, "GET");
            String id = path.substring("app/article/detail/".length());
            if (!id.matches("\\d{1,9}")) throw new Store.ApiError(404, "文章不存在");
            return ok(store.articleDetail(Integer.parseInt(id)));
        }
        if (path.startsWith("app/user/getUserType/")) {
            method(ex, "GET");
            return ok(store.userTypes(path.substring("app/user/getUserType/".length())));
        }
        if (path.startsWith("app/sms/getSmsCode/")) {
            method(ex, "GET");
            store.sendSmsCode(path.substring("app/sms/getSmsCode/".length()));
            return envelope(200, "验证码已发送");
        }
        throw new Store.ApiError(404, "接口不存在");
    }

    private static Map<String, Object> envelope(int code, String msg) {
        return Store.map("code", code, "msg", msg);
    }

    private static Map<String, Object> ok(Object data) {
        return Store.map("code", 200, "msg", "成功", "data", data);
    }

    private static void method(HttpExchange ex, String method) {
        if (!ex.getRequestMethod().equalsIgnoreCase(method)) throw new Store.ApiError(405, "请求方式不支持");
    }

    private Store.User user(HttpExchange ex) {
        String token = null;
        String cookies = ex.getRequestHeaders().getFirst("Cookie");
        for (String cookie : cookies == null ? new String[0] : cookies.split(";")) {
            if (cookie.trim().startsWith(SESSION_COOKIE + "=")) token = cookie.trim().substring(SESSION_COOKIE.length() + 1);
        }
        return store.sessionUser(token);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    /** The POST body as a JSON object; an empty body is an empty object. */
    private static JsonObject jsonBody(HttpExchange ex) throws IOException {
        method(ex, "POST");
        String text = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) return new JsonObject();
        try {
            JsonElement e = JsonParser.parseString(text);
            if (e.isJsonObject()) return e.getAsJsonObject();
        } catch (JsonParseException ignored) {
            // answered below
        }
        throw new Store.ApiError(400, "请求格式错误");
    }

    /** A string argument (numbers are accepted as their text); null when absent. */
    private static String str(JsonObject b, String key) {
        JsonElement e = b.get(key);
        if (e == null || e.isJsonNull()) return null;
        if (!e.isJsonPrimitive()) throw new Store.ApiError(400, "参数" + key + "格式错误");
        return e.getAsString();
    }

    /** An int argument sent as a number or a string; absent gives the default (null = required). */
    private static int intArg(JsonObject b, String key, Integer defaultValue) {
        String s = str(b, key);
        if (s == null || s.trim().isEmpty()) {
            if (defaultValue == null) throw new Store.ApiError(400, "缺少参数" + key);
            return defaultValue;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            throw new Store.ApiError(400, "参数" + key + "格式错误");
        }
    }

    private static int page(JsonObject b) {
        return intArg(b, "page", 1);
    }

    private static int count(JsonObject b) {
        return intArg(b, "count", 10);
    }

    // ---- files

    /** Serves a stored file; false when there is none (answered as an envelope). */
    private boolean serveFile(HttpExchange ex, String name) throws IOException {
        method(ex, "GET");
        Path file = filesDir.resolve(name.matches("[A-Za-z0-9_-][A-Za-z0-9_.-]*") ? name : "-").normalize();
        if (!Files.isRegularFile(file) || !file.getParent().equals(filesDir)) return false;
        String type = URLConnection.guessContentTypeFromName(name);
        send(ex, type != null ? type : "application/octet-stream", Files.readAllBytes(file));
        return true;
    }

    /** multipart/form-data with a part "file": stores its bytes and answers {code, msg, url}. */
    private Map<String, Object> upload(HttpExchange ex) throws IOException {
        method(ex, "POST");
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        Multipart.Part part = Multipart.parse(contentType, readAll(ex.getRequestBody())).get("file");
        if (part == null || part.bytes.length == 0) throw new Store.ApiError(400, "请选择要上传的文件");
        String ext = "";
        if (part.fileName != null && part.fileName.matches(".*\\.[A-Za-z0-9]{1,5}")) {
            ext = part.fileName.substring(part.fileName.lastIndexOf('.')).toLowerCase();
        }
        String name = "upload" + uploads.incrementAndGet() + ext;
        Files.write(filesDir.resolve(name), part.bytes);
        return Store.map("code", 200, "msg", "上传成功", "url", baseUrl + "files/" + name);
    }
}
