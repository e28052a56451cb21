/*
 * Stand-in for the small-class IM server (agora/SmallWebSocket's wss://…/api/smallclass/im), which
 * can't be had here. It is not that server: a small working replacement on Java-WebSocket's own
 * server, speaking TLS as that server does (the app always opens a TLS socket), with the
 * self-signed certificate in stubs/server/smallclass-im.p12 (password "standin"; a client trusts
 * it through javax.net.ssl.trustStore). It keeps rooms and their members and relays each frame to
 * the room as SmallWebSocket parses it: {event, data: {type, fromUid, toUid, content, ctime}}.
 * A Forbidden (mute) frame for one student reaches that student only. There is no teacher's app
 * here: a test acts as the teacher through asTeacher.
 */
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.CustomSSLWebSocketServerFactory;
import org.java_websocket.server.WebSocketServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static stubserver.Store.i;
import static stubserver.Store.obj;

public class SmallClassIm extends WebSocketServer {
    public static final String KEY_STORE = "stubs/server/smallclass-im.p12";
    public static final String KEY_STORE_PASSWORD = "standin";

    /** A joined connection: its room and user. */
    private static class Member {
        final int room;
        final int uid;

        Member(int room, int uid) {
            this.room = room;
            this.uid = uid;
        }
    }

    private final Map<Integer, Integer> pings = new ConcurrentHashMap<>();
    private final CountDownLatch started = new CountDownLatch(1);

    private SmallClassIm(int port) throws Exception {
        super(new InetSocketAddress("127.0.0.1", port));
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEY_STORE)) {
            keys.load(in, KEY_STORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, KEY_STORE_PASSWORD.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
        tls.init(kmf.getKeyManagers(), null, null);
        // TLS 1.2: Java-WebSocket's TLS server can stall on a TLS 1.3 handshake
        setWebSocketFactory(new CustomSSLWebSocketServerFactory(tls, new String[]{"TLSv1.2"}, null));
        setReuseAddr(true);
    }

    /** Starts a server on the loopback interface (port 0 picks a free port) and waits until it listens. */
    public static SmallClassIm start(int port) {
        try {
            SmallClassIm im = new SmallClassIm(port);
            im.start();
            if (!im.started.await(10, TimeUnit.SECONDS)) throw new IllegalStateException("not listening");
            return im;
        } catch (Exception e) {
            throw new IllegalStateException("cannot start the small-class IM stand-in on port " + port, e);
        }
    }

    /** The address for the setting xtx.SMALL_CLASS_IM. */
    public String url() {
        return "wss://127.0.0.1:" + getPort();
    }

    /** The users now in the room. */
    public synchronized List<Integer> members(int room) {
        List<Integer> out = new ArrayList<>();
        for (WebSocket c : getConnections()) {
            Member m = c.getAttachment();
            if (m != null && m.room == room) out.add(m.uid);
        }
        return out;
    }

    /** How many heartbeats (ping frames) the user has sent. */
    public int pings(int uid) {
        return pings.getOrDefault(uid, 0);
    }

    /** The teacher (fromUid) sends event to the room, about student toUid (0: nobody or everybody). */
    public void asTeacher(int room, int fromUid, String event, int toUid, Object content) {
        relay(room, fromUid, event, toUid, content);
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public synchronized void onMessage(WebSocket conn, String message) {
        JsonObject f = JsonParser.parseString(message).getAsJsonObject();
        String event = f.has("event") ? f.get("event").getAsString() : "";
        int uid = i(f, "uid");
        if (event.equals("ping")) {
            pings.merge(uid, 1, Integer::sum);
            return;
        }
        if (event.equals("JoinRoom")) conn.setAttachment(new Member(i(f, "classRoom"), uid));
        Member m = conn.getAttachment();
        if (m == null) return;
        relay(m.room, m.uid, event, i(f, "touid"), f.get("content"));
    }

    private synchronized void relay(int room, int fromUid, String event, int toUid, Object content) {
        JsonObject data = obj("type", event, "fromUid", fromUid, "toUid", toUid, "content", content, "ctime", Store.now());
        String frame = AppServer.GSON.toJson(obj("event", event, "data", data));
        for (WebSocket c : getConnections()) {
            Member m = c.getAttachment();
            if (m != null && m.room == room && (!event.equals("Forbidden") || toUid <= 0 || m.uid == toUid)) c.send(frame);
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        System.out.println("[smallclass-im] " + ex);
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    public static void main(String[] args) {
        System.out.println("stand-in small-class IM (xtx.SMALL_CLASS_IM): " + start(args.length > 0 ? Integer.parseInt(args[0]) : 5920).url());
    }
}
