/*
 * Stand-in for the Qiniu storage host that utils/Image7niuUploadUtil uploads to (the setting
 * xtx.QINIU_UPLOAD_SERVER points at it: the server stand-in's base URL + "qiniu/"). It is not that
 * host: it takes a multipart form (token, key, file), checks the upload token that
 * AccountApi.uploadToken signs with the qiniu secret of data.json (signature, deadline, scope),
 * keeps the bytes in memory under the key, or under their hash (hex SHA-1) when the form gives no
 * key, and answers {"hash", "key"}; GET qiniu/{key} serves them back, or for a name nobody uploaded
 * the file of that name in stubs/server/files (the default avatar that the app names is one). The
 * setting xtx.IMAGE_SERVER, to which the app joins bare picture names, points here too.
 */
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

class UploadHost {
    static final String PREFIX = "/qiniu/";
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final JsonObject qiniu;
    private final FileHost seeded;

    UploadHost(Store db, FileHost seeded) {
        qiniu = db.config().getAsJsonObject("qiniu");
        this.seeded = seeded;
    }

    void serve(HttpExchange ex) throws IOException {
        String key = ex.getRequestURI().getPath().substring(Math.min(PREFIX.length(), ex.getRequestURI().getPath().length()));
        try {
            if ("GET".equals(ex.getRequestMethod())) {
                byte[] bytes = files.containsKey(key) ? files.get(key) : seeded.read(key);
                if (bytes == null) send(ex, 404, error("no such file"));
                else send(ex, 200, "image/jpeg", bytes);
            } else if ("POST".equals(ex.getRequestMethod())) {
                upload(ex);
            } else {
                send(ex, 405, error("method not allowed"));
            }
        } catch (Exception e) {
            send(ex, 400, error(String.valueOf(e.getMessage())));
        }
    }

    private void upload(HttpExchange ex) throws Exception {
        Map<String, byte[]> form = multipart(ex.getRequestHeaders().getFirst("Content-Type"), ex.getRequestBody().readAllBytes());
        byte[] file = form.get("file");
        if (file == null || !form.containsKey("token")) {
            send(ex, 400, error("file and token are required"));
            return;
        }
        String[] token = new String(form.get("token"), StandardCharsets.UTF_8).split(":");
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(qiniu.get("secret_key").getAsString().getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        if (token.length != 3 || !token[0].equals(qiniu.get("access_key").getAsString())
                || !token[1].equals(Base64.getUrlEncoder().encodeToString(mac.doFinal(token[2].getBytes(StandardCharsets.UTF_8))))) {
            send(ex, 401, error("bad token"));
            return;
        }
        JsonObject policy = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(token[2]), StandardCharsets.UTF_8)).getAsJsonObject();
        String hash = hex(MessageDigest.getInstance("SHA-1").digest(file));
        String key = form.containsKey("key") ? new String(form.get("key"), StandardCharsets.UTF_8) : hash;
        String scope = policy.get("scope").getAsString();
        if (policy.get("deadline").getAsLong() < System.currentTimeMillis() / 1000
                || (scope.contains(":") && !scope.substring(scope.indexOf(':') + 1).equals(key))) {
            send(ex, 401, error("token expired or not for this key"));
            return;
        }
        files.put(key, file);
        JsonObject answer = new JsonObject();
        answer.addProperty("hash", hash);
        answer.addProperty("key", key);
        send(ex, 200, answer.toString());
    }

    /** The named parts of a multipart/form-data body. */
    private static Map<String, byte[]> multipart(String type, byte[] body) {
        Map<String, byte[]> parts = new HashMap<>();
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) return parts;
        byte[] delimiter = ("\r\n--" + type.substring(b + 9).replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
        byte[] data = new byte[body.length + 2];
        data[0] = '\r';
        data[1] = '\n';
        System.arraycopy(body, 0, data, 2, body.length);
        int at = indexOf(data, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length + 2;                    // past the delimiter's CRLF
            int next = indexOf(data, delimiter, start);
            if (next < 0) break;
            int headersEnd = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String headers = new String(data, start, headersEnd - start, StandardCharsets.UTF_8);
            int n = headers.indexOf("name=\"");
            if (n >= 0) parts.put(headers.substring(n + 6, headers.indexOf('"', n + 6)), Arrays.copyOfRange(data, headersEnd + 4, next));
            at = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (data[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte x : bytes) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static String error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", message);
        return o.toString();
    }

    private static void send(HttpExchange ex, int status, String json) throws IOException {
        send(ex, status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
