/*
 * Stand-in for the app's own REST server (the backend behind http/RequestObsservableApi), which
 * can't be had here. It is not that server: it is a small working replacement over an in-memory
 * store seeded from stubs/server/data.json, answering in the app's envelope
 * {code, message, pagination, result}. SMS codes are not sent anywhere: they go to an outbox that
 * is logged and readable through lastSmsCode. WeChat Pay and Alipay are not reached: their
 * payment requests are answered with prepay data and the orders stay unpaid; only balance
 * payments (and a test's own call to confirmPlatformPayment) pay an order. Carrier one-tap login
 * has no gateway here and is refused.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Gson GSON_NULLS = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private static final Map<String, String> OUTBOX = new ConcurrentHashMap<>();
    static final SecureRandom RANDOM = new SecureRandom();

    final Store db = new Store();
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<String, String[]> smsCodes = new HashMap<>();
    private final List<Route> routes = new ArrayList<>();
    private final HttpServer http;

    interface Handler {
        Reply handle(Req r) throws Exception;
    }

    private static class Route {
        String verb;
        String[] parts;
        boolean auth;
        Handler handler;
    }

    /** One request: path parameters, query and body parameters, and the logged-in user if any. */
    static class Req {
        final Map<String, String> path = new HashMap<>();
        final Map<String, String> params = new HashMap<>();
        JsonObject user;
        String token;

        String p(String k) {
            return params.get(k);
        }

        int i(String k) {
            String v = params.containsKey(k) ? params.get(k) : path.get(k);
            try {
                return v == null ? 0 : Integer.parseInt(v.trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        String id(String k) {
            return path.get(k);
        }

        int uid() {
            return Store.i(user, "id");
        }
    }

    /** An answer in the app's envelope, or a bare HTTP error; null members are left out unless withNulls is set. */
    static class Reply {
        int status = 200;
        int code = 1;
        String message = "success";
        JsonElement result;
        JsonObject pagination;
        boolean withNulls;
    }

    private AppServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        FileHost files = new FileHost();
        http.createContext(UploadHost.PREFIX, new UploadHost(db, files)::serve);
        http.createContext(FileHost.PREFIX, files::serve);
        http.createContext("/smallclass", this::smallClassPage);
        new AccountApi(this).register();
        new CourseApi(this).register();
        new CatalogApi(this).register();
        http.start();
    }

    /** Starts a server on the loopback interface; port 0 picks a free port. */
    public static AppServer start(int port) {
        try {
            return new AppServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the stand-in server on port " + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The last SMS code issued for the phone number (by any server in this process), or null. */
    public static String lastSmsCode(String phone) {
        return OUTBOX.get(phone);
    }

    /**
     * Marks the WeChat Pay / Alipay payment with the given pay_num as paid, as the platform's
     * notification would. Nothing reachable over HTTP calls this; it is for tests only.
     */
    public synchronized boolean confirmPlatformPayment(String payNum) {
        return new CourseApi(this).settle(payNum) || new CatalogApi(this).settle(payNum);
    }

    public static void main(String[] args) {
        AppServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stand-in server for the app's REST API: " + server.baseUrl());
        System.out.println("stand-in upload host (xtx.QINIU_UPLOAD_SERVER): " + server.baseUrl() + "qiniu/");
    }

    // ---- routing ----

    void route(String verb, String pattern, boolean auth, Handler handler) {
        Route r = new Route();
        r.verb = verb;
        r.parts = pattern.split("/");
        r.auth = auth;
        r.handler = handler;
        routes.add(r);
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            reply = dispatch(ex);
        } catch (Exception e) {
            reply = fail(0, "服务器错误：" + e);
            reply.status = 500;
        }
        JsonObject body = new JsonObject();
        body.addProperty("code", reply.status == 200 ? reply.code : reply.status);
        body.addProperty("message", reply.message);
        if (reply.pagination != null) body.add("pagination", reply.pagination);
        if (reply.result != null) body.add("result", onHost(reply.result));
        byte[] bytes = (reply.withNulls ? GSON_NULLS : GSON).toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(reply.status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * A copy of the answer in which the paths on this server's own hosts (files/… of FileHost,
     * qiniu/… of UploadHost, alone or in a comma-separated list) are made absolute against its
     * base URL, as the app loads pictures and files from the addresses it is given.
     */
    private JsonElement onHost(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject out = new JsonObject();
            e.getAsJsonObject().entrySet().forEach(m -> out.add(m.getKey(), onHost(m.getValue())));
            return out;
        }
        if (e.isJsonArray()) {
            JsonArray out = new JsonArray();
            e.getAsJsonArray().forEach(m -> out.add(onHost(m)));
            return out;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString())
            return new JsonPrimitive(e.getAsString().replaceAll("(^|,)(files|qiniu)/", "$1" + baseUrl() + "$2/"));
        return e;
    }

    /**
     * The small-class web pages (Config.H5_*: waitPay?order_num=… and ?package_id=…&class_id=…) in
     * their plainest form: a page that names what was asked for. Buying happens in the real pages.
     */
    private void smallClassPage(HttpExchange ex) throws IOException {
        String asked = ex.getRequestURI().toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        byte[] page = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>小班课</title></head><body><p>小班课 "
                + asked + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(200, page.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(page);
        }
    }

    private synchronized Reply dispatch(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getRawPath().replaceAll("^/+|/+$", "");
        String[] parts = path.split("/");
        Req req = new Req();
        parse(ex.getRequestURI().getRawQuery(), req.params);
        byte[] raw = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String text = new String(raw, StandardCharsets.UTF_8);
        if (type.contains("json") && !text.isBlank()) {
            JsonParser.parseString(text).getAsJsonObject().entrySet().forEach(e ->
                    req.params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString()));
        } else if (!type.contains("multipart")) {
            parse(text, req.params);
        }
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        req.token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : req.params.get("token");
        Integer uid = req.token == null ? null : tokens.get(req.token);
        req.user = uid == null ? null : db.byId("users", uid);
        boolean pathFound = false;
        for (Route r : routes) {
            if (!matches(r.parts, parts, req.path)) continue;
            pathFound = true;
            if (!r.verb.equals(ex.getRequestMethod())) continue;
            if (r.auth && req.user == null) {
                Reply unauthorized = fail(401, "登录已过期，请重新登录");
                unauthorized.status = 401;
                return unauthorized;
            }
            return r.handler.handle(req);
        }
        Reply missing = fail(0, (pathFound ? "不支持的请求方式 " : "没有这个接口 ") + ex.getRequestMethod() + " /" + path);
        missing.status = pathFound ? 405 : 404;
        return missing;
    }

    private static boolean matches(String[] pattern, String[] parts, Map<String, String> vars) {
        if (pattern.length != parts.length) return false;
        Map<String, String> found = new HashMap<>();
        for (int n = 0; n < parts.length; n++) {
            String seg = decode(parts[n]);
            if (pattern[n].startsWith("{")) found.put(pattern[n].substring(1, pattern[n].length() - 1), seg);
            else if (!pattern[n].equals(seg)) return false;
        }
        vars.clear();
        vars.putAll(found);
        return true;
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) into.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            else if (!pair.isEmpty()) into.put(decode(pair), "");
        }
    }

    /** URL-decodes; values the app adds to form bodies unencoded (addEncoded) are kept as sent. */
    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    // ---- envelope, tokens, SMS ----

    static Reply ok(Object result) {
        return ok("success", result);
    }

    static Reply ok(String message, Object result) {
        Reply r = new Reply();
        r.message = message;
        r.result = result instanceof JsonElement ? (JsonElement) result : GSON_NULLS.toJsonTree(result);
        return r;
    }

    static Reply fail(int code, String message) {
        Reply r = new Reply();
        r.code = code;
        r.message = message;
        return r;
    }

    static Reply answer(int code, String message, Object result) {
        Reply r = ok(message, result);
        r.code = code;
        return r;
    }

    /** One page of a list, with the app's pagination block; without page all rows are returned. */
    static Reply page(List<? extends JsonElement> rows, Req r, int perPage) {
        int per = r.i("per_page") > 0 ? r.i("per_page") : perPage;
        int page = Math.max(1, r.i("page"));
        int total = rows.size();
        int pages = (total + per - 1) / per;
        List<JsonElement> slice = new ArrayList<>();
        boolean paged = r.params.containsKey("page");
        for (int n = paged ? (page - 1) * per : 0; n < total && (!paged || n < page * per); n++) slice.add(rows.get(n));
        Reply reply = ok(Store.json(slice));
        reply.pagination = Store.obj("total", total, "per_page", per, "current_page", page, "total_page", pages);
        return reply;
    }

    String issueToken(int userId) {
        byte[] b = new byte[20];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        tokens.put(sb.toString(), userId);
        return sb.toString();
    }

    void revokeTokens(int userId) {
        tokens.values().removeIf(v -> v == userId);
    }

    String sendSms(String phone) {
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        smsCodes.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis() + 5 * 60_000L)});
        OUTBOX.put(phone, code);
        System.out.println("[stubserver] SMS to " + phone + ": 验证码 " + code);
        return code;
    }

    /** True when code is the unexpired code last sent to phone; a matching code is used up. */
    boolean checkSms(String phone, String code) {
        String[] sent = phone == null ? null : smsCodes.get(phone);
        if (sent == null || code == null || !sent[0].equals(code.trim()) || Long.parseLong(sent[1]) < System.currentTimeMillis()) return false;
        smsCodes.remove(phone);
        return true;
    }
}
