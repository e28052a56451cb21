/*
 * Stand-in for the 1-to-1 classroom chat server (socket.io over Engine.IO v3 at path /websocket),
 * which chat/WebSocket reaches through the setting xtx.CHAT_SERVER. It is not that server: it is a
 * small working replacement on netty-socketio that keeps rooms (join_room / leave_room), relays a
 * message to the other members of the room it is sent to, in the form the app reads (ChatBean),
 * and acknowledges it with code 1000 and the message as relayed, or with code 1001 when the sender
 * is not in that room. The sender is the id the client gives in its handshake query.
 */
package stubserver;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class ChatServer {
    private final SocketIOServer io;
    private final AtomicLong ids = new AtomicLong(1);

    private ChatServer(int port) {
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        config.setContext("/websocket");
        config.getSocketConfig().setReuseAddress(true);
        io = new SocketIOServer(config);
        io.addEventListener("join_room", Map.class, (client, data, ack) -> {
            client.joinRoom(String.valueOf(data.get("room_id")));
            ack.sendAckData(answer(1000, "加入房间成功", data));
        });
        io.addEventListener("leave_room", Map.class, (client, data, ack) -> {
            client.leaveRoom(String.valueOf(data.get("leave_room")));
            ack.sendAckData(answer(1000, "离开房间成功", data));
        });
        io.addEventListener("message", Map.class, (client, data, ack) -> {
            String room = String.valueOf(data.get("to"));
            if (!client.getAllRooms().contains(room)) {
                ack.sendAckData(answer(1001, "未加入该聊天室", null));
                return;
            }
            Map<String, Object> payload = new LinkedHashMap<>();
            payload.put("msg", data.get("msg"));
            payload.put("msg_type", data.get("msg_type"));
            payload.put("ext", data.get("ext"));
            Map<String, Object> msg = new LinkedHashMap<>();
            msg.put("msg_id", ids.getAndIncrement());
            msg.put("from", uid(client));
            msg.put("to", data.get("to"));
            msg.put("send_at", Store.now());
            msg.put("chat_type", data.get("chat_type"));
            msg.put("payload", payload);
            io.getRoomOperations(room).sendEvent("message", client, msg);
            ack.sendAckData(answer(1000, "发送成功", msg));
        });
        io.start();
    }

    /** Starts a server on the loopback interface; port 0 picks a free port. */
    public static ChatServer start(int port) {
        if (port == 0) {
            try (ServerSocket free = new ServerSocket(0)) {
                port = free.getLocalPort();
            } catch (IOException e) {
                throw new IllegalStateException("no free port for the chat stand-in", e);
            }
        }
        return new ChatServer(port);
    }

    /** The address to give the app as xtx.CHAT_SERVER. */
    public String url() {
        return "http://127.0.0.1:" + io.getConfiguration().getPort();
    }

    /** How many clients are in the room now. */
    public int members(String room) {
        return io.getRoomOperations(room).getClients().size();
    }

    public void stop() {
        io.stop();
    }

    private static int uid(SocketIOClient client) {
        String id = client.getHandshakeData().getSingleUrlParam("id");
        return id == null ? 0 : Integer.parseInt(id);
    }

    private static Map<String, Object> answer(int code, String message, Object data) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("code", code);
        out.put("message", message);
        out.put("data", data);
        return out;
    }
}
