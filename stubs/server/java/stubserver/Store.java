package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

/**
 * The stand-in server's in-memory store: the tables of stubs/server/data.json (or the file named by
 * the system property stubserver.data), changed in place by the requests. Times in the seed are
 * offsets from the moment the store is loaded ("at" in minutes, "*_days" in days), so lessons,
 * flash sales and coupons keep the same position relative to now on every start.
 */
class Store {
    final JsonObject root;
    final long start = System.currentTimeMillis();
    private final java.util.Map<String, Integer> lastIds = new java.util.HashMap<>();

    Store() {
        String path = System.getProperty("stubserver.data", "stubs/server/data.json");
        try {
            root = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read the stand-in server's data file " + path, e);
        }
    }

    JsonObject config() {
        return root.getAsJsonObject("config");
    }

    JsonArray table(String name) {
        if (!root.has(name)) root.add(name, new JsonArray());
        return root.getAsJsonArray(name);
    }

    List<JsonObject> where(String table, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : table(table)) if (test.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        return out;
    }

    JsonObject find(String table, Predicate<JsonObject> test) {
        List<JsonObject> l = where(table, test);
        return l.isEmpty() ? null : l.get(0);
    }

    JsonObject byId(String table, int id) {
        return find(table, o -> i(o, "id") == id);
    }

    /** Adds a row with the next id of its table (ids of removed rows are not used again). */
    JsonObject insert(String table, JsonObject row) {
        int max = lastIds.getOrDefault(table, 0);
        for (JsonElement e : table(table)) max = Math.max(max, i(e.getAsJsonObject(), "id"));
        lastIds.put(table, max + 1);
        row.addProperty("id", max + 1);
        table(table).add(row);
        return row;
    }

    void remove(String table, JsonObject row) {
        table(table).remove(row);
    }

    // ---- field access that tolerates missing keys ----

    static int i(JsonObject o, String k) {
        return o == null || !o.has(k) || o.get(k).isJsonNull() ? 0 : o.get(k).getAsInt();
    }

    static String s(JsonObject o, String k) {
        return o == null || !o.has(k) || o.get(k).isJsonNull() ? null : o.get(k).getAsString();
    }

    static JsonObject o(JsonObject o, String k) {
        return o != null && o.has(k) && o.get(k).isJsonObject() ? o.getAsJsonObject(k) : new JsonObject();
    }

    static JsonArray a(JsonObject o, String k) {
        if (!o.has(k) || !o.get(k).isJsonArray()) o.add(k, new JsonArray());
        return o.getAsJsonArray(k);
    }

    static boolean contains(JsonArray arr, int v) {
        for (JsonElement e : arr) if (e.getAsInt() == v) return true;
        return false;
    }

    static void removeValue(JsonArray arr, int v) {
        for (int n = arr.size() - 1; n >= 0; n--) if (arr.get(n).getAsInt() == v) arr.remove(n);
    }

    /** Copies the listed keys (missing ones are left out). */
    static JsonObject pick(JsonObject src, String... keys) {
        JsonObject out = new JsonObject();
        for (String k : keys) if (src != null && src.has(k)) out.add(k, src.get(k).deepCopy());
        return out;
    }

    /** Builds an object from key, value pairs; values are strings, numbers, booleans or JSON. */
    static JsonObject obj(Object... kv) {
        return put(new JsonObject(), kv);
    }

    /** Sets key, value pairs on the object and returns it. */
    static JsonObject put(JsonObject out, Object... kv) {
        for (int n = 0; n + 1 < kv.length; n += 2) out.add((String) kv[n], json(kv[n + 1]));
        return out;
    }

    static JsonElement json(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Object[]) return json(java.util.Arrays.asList((Object[]) v));
        if (v instanceof List) {
            JsonArray arr = new JsonArray();
            for (Object e : (List<?>) v) arr.add(json(e));
            return arr;
        }
        return new JsonPrimitive(v.toString());
    }

    // ---- time ----

    static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    static String now() {
        return time(System.currentTimeMillis());
    }

    static long parse(String t) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(t).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /** Start of a seeded lesson or room: "at" minutes after the store was loaded (negative = past). */
    long startOf(JsonObject lesson) {
        return start + i(lesson, "at") * 60_000L;
    }

    long endOf(JsonObject lesson) {
        return startOf(lesson) + Math.max(1, i(lesson, "minutes")) * 60_000L;
    }

    /**
     * A 1-to-1 lesson's status as the app reads it: -3 expired, 0/1/2 waiting for a teacher (as
     * stored), and once a teacher is set 3 before the start, 4 in class, 5 finished.
     */
    int status(JsonObject lesson) {
        if (i(lesson, "expired") == 1) return -3;
        if (i(lesson, "teacher_id") == 0) return i(lesson, "status");
        long now = System.currentTimeMillis();
        return now < startOf(lesson) ? 3 : now < endOf(lesson) ? 4 : 5;
    }

    /** A date "days" days from load time; used for coupon, flash-sale and bonus windows. */
    String days(JsonObject o, String k) {
        return time(start + i(o, k) * 86_400_000L);
    }
}
