/*
 * Keeps one Socket.IO connection to the chat server and passes incoming text messages to
 * java.util.Observable observers. initWebSocket builds the socket with a token, user id and
 * nickname query, then a new thread registers every listener and connects; joinChatRoom, both send
 * methods, leaveChatRoom and disConnect all use that shared static socket, so they only work after
 * initWebSocket has built it. Incoming message events with a txt payload become ChatBean objects
 * for observers, and each send's acknowledgement goes to the listener passed with the latest send
 * call.
 */
package com.alrirel.xuetianxia_1v1.chat;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alrirel.xuetianxia_1v1.bean.ChatBean;
import com.alrirel.xuetianxia_1v1.bean.SmallClassRoomBean;
import com.alrirel.xuetianxia_1v1.utils.AppLog;
import com.alrirel.xuetianxia_1v1.utils.Config;
import com.alrirel.xuetianxia_1v1.utils.JSONUtil;
import com.alrirel.xuetianxia_1v1.utils.Session;
import com.alrirel.xuetianxia_1v1.utils.T;
import com.google.gson.reflect.TypeToken;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.lang.reflect.Type;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Observable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求工具类
 */
public class WebSocket extends Observable {

    /**
     * Static, so every instance and the static leaveChatRoom and disConnect share the socket built
     * by the latest successful initWebSocket.
     */
    public static Socket mSocket;
    public Context mContext;
    /**
     * Replaced by each send call; sendMessageAck reports to whichever listener was set most
     * recently.
     */
    private WebSocketSendListener webSocketSendListener;

    //重连失败时提示重新登录
    static Handler mThirdHandler = new Handler(Looper.getMainLooper()) {
        // The handler is bound to the main looper so this runs on the main thread, not on the
        // socket's event thread; the message contents are ignored.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            T.s("聊天室断开连接,请重新登录!");
        }
    };
    /**
     * Join and leave acknowledgements are only logged; nothing else reacts to their result.
     */
    public static Ack joinRoomAck = new Ack() {
        @Override
        public void call(Object... args) {
            AppLog.i("【加入聊天房间】---joinRoomAck加入房间Callback" + args[0].toString());

        }
    };
    public static Ack leaveRoomAck = new Ack() {
        @Override
        public void call(Object... args) {
            AppLog.i("【离开聊天房间】---leaveRoomAck离开房间Callback" + args[0].toString());
        }
    };
    //首次连接房间
    public static Emitter.Listener connect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {

            AppLog.i("【Socket.IO内置监听】---connect监听Callback");
        }
    };
    //出现错误
    public static Emitter.Listener onError = new Emitter.Listener() {
        @Override
        public void call(Object... args) {

            AppLog.e("【Socket.IO内置监听】---onError监听Callback"
                    + args[0].toString());
        }
    };
    //断开连接
    public static Emitter.Listener onDisconnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            AppLog.i("【Socket.IO内置监听】---onDisconnect监听Callback:"
                    + args[0].toString());

        }
    };
    //连接出错或超时
    public static Emitter.Listener onConnectError = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            Object arg0 = args[0];
        }

    };
    /**
     * Fires once the client gives up reconnecting and hands off to mThirdHandler.
     */
    public static Emitter.Listener onReconnectFailed = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            mThirdHandler.sendEmptyMessage(0);
        }

    };
    public static Emitter.Listener onReconnectError = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            Object arg0 = args[0];
        }

    };
    public static Emitter.Listener onLoginListener = new Emitter.Listener() {

        @Override
        public void call(Object... args) {
            AppLog.i("【自定义监听】---onLogin监听Callback"
                    + args[0].toString());
        }
    };
    public static Emitter.Listener onCustomErrorListener = new Emitter.Listener() {

        @Override
        public void call(Object... args) {
            AppLog.i("【自定义监听】---onCustomError监听Callback"
                    + args[0].toString());
        }
    };
    public Runnable runnable = new Runnable() {
        @Override
        public void run() {

            // All listeners are registered before connect() so no early event is missed;
            // connect_error and connect_timeout share one listener, and error has two, both of
            // which are called.
            mSocket.on("connect",
                    connect);
            mSocket.on("error",
                    onError);
            mSocket.on("disconnect",
                    onDisconnect);
            mSocket.on("connect_error",
                    onConnectError);
            mSocket.on("connect_timeout",
                    onConnectError);
            mSocket.on("reconnect_failed",
                    onReconnectFailed);
            mSocket.on("reconnect_error",
                    onReconnectError);

            mSocket.on("login",
                    onLoginListener);

            mSocket.on("error",
                    onCustomErrorListener);
            mSocket.on("message_prompt", onSystemMessgaeReceivedListener);
            mSocket.on("message", onMessgaeReceivedListener);
            mSocket.connect();
        }
    };

    /**
     * message_prompt events are only logged and never reach observers.
     */
    public Emitter.Listener onSystemMessgaeReceivedListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {

            AppLog.i("【自定义监听】---onSystemMessgaeReceived监听Callback"
                    + args[0].toString());
        }
    };

    public Emitter.Listener onMessgaeReceivedListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            AppLog.i("---------【群消息】【文字】Socket------" + args[0].toString());
            JSONObject json = null;
            try {
                json = new JSONObject(args[0].toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Only messages whose payload.msg_type is txt reach observers:
            // {"payload":{"msg_type":"txt"}} is parsed into a ChatBean and broadcast, while
            // msg_type img, a missing payload or unparsable text leaves json or payload null and
            // nothing is sent.
            JSONObject payload = json == null ? null : json.optJSONObject("payload");
            if (payload != null && "txt".equals(payload.optString("msg_type"))) {
                // The TypeToken captures ChatBean as the target type for JSONUtil, which parses
                // the whole event text, not just the payload.
                Type type = new TypeToken<ChatBean>() {
                }.getType();
                ChatBean chatBean = (ChatBean) JSONUtil.jsonStrToObject(args[0].toString(), type);
                notifyGetTxtMsg(chatBean);
            }
        }
    };
    /**
     * Called with the server's reply to an emitted message; its first argument is passed as a
     * string to the latest send listener.
     */
    public Ack sendMessageAck = new Ack() {
        @Override
        public void call(Object... args) {
            AppLog.i("--------ACK---------" + args[0].toString());
            webSocketSendListener.sendTxtMsgCallBack(args[0].toString());
        }
    };

    /**
     * 初始化WebSocket
     */
    public void initWebSocket(String token) {
        AppLog.i("  Session.getInt(\"xtx_uid\",0) = " + Session.getInt("xtx_uid", 0));
        IO.Options options = new IO.Options();
        // The query values are percent-encoded and joined, e.g. token "abc", uid 42 and nickname
        // "Tom" give "token=abc&id=42&nickname=Tom". A missing uid gives 0 and a missing nickname
        // gives "--".
        options.query = "token=" + Uri.encode(token) + "&id="
                + Session.getInt("xtx_uid", 0) + "&nickname=" + Uri.encode(Session.getString("nickname", "--"));
        // Points the client at /websocket instead of the Socket.IO default /socket.io, so it must
        // match the server's path.
        options.path = "/websocket";
        try {
            AppLog.i("初始化Socket");
            // The server comes from Config.SERVER_MODE; offline and online-test modes use the same
            // default, and only online mode has its own.
            switch (Config.SERVER_MODE) {
                case MODE_OFFLINE:
                    mSocket = IO.socket(Config.setting("CHAT_SERVER", "https://imtest.chatserver.example"), options);
                    break;
                case MODE_ONLINE_TEST_SERVER:
                    mSocket = IO.socket(Config.setting("CHAT_SERVER", "https://imtest.chatserver.example"), options);
                    break;
                case MODE_ONLINE_SERVER:
                    mSocket = IO.socket(Config.setting("CHAT_SERVER", "https://im.chatserver.example"), options);
                    break;
            }
            // Listeners and connect() run on a new thread, so initWebSocket returns before the
            // connection is started; if IO.socket throws, no thread starts and mSocket keeps its
            // previous value.
            new Thread(runnable).start();
        } catch (URISyntaxException e) {
            AppLog.e("iniwebsocket错误 = " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 加入聊天房间
     *
     * @param room_id  房间号
     * @param chattype 聊天类型 1v1chat
     */
    public void joinChatRoom(String room_id, String chattype) {
        // Emits join_room with a body such as {"room_id":"1001","chat_type":"1v1chat"}; the reply
        // goes to joinRoomAck.
        AppLog.i(" room_id = " + room_id + " chattype = " + chattype);
        JSONObject obj;
        try {
            obj = new JSONObject();
            obj.put("room_id", room_id);
            obj.put("chat_type", chattype);
            mSocket.emit("join_room", obj, joinRoomAck);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 1v1给个人发送消息
     *
     * @param sendName        发送人名字
     * @param sendGravatar    发送人头像
     * @param senderId        发送人id
     * @param ReceiveName     接收人名字
     * @param targetGravatar  接收人头像
     * @param receiveId       接收人id
     * @param msg             聊天内容
     * @param chattype        聊天类型 1v1chat
     * @param msg_type        消息类型
     * @param sendMsgListener
     */
    public void sendMessageToPerson(String sendName, String sendGravatar, int senderId, String ReceiveName, String targetGravatar, int receiveId, String msg, String chattype, String msg_type, WebSocketSendListener sendMsgListener) {
        // Builds and emits one message event: top level holds to, message, chat_type, msg_type and
        // ext; ext holds weichat (send time, sender id and sender name and gravatar), target_id
        // and target_user (receiver gravatar and name), so receiveId appears both as to and as
        // target_id.
        AppLog.i("WebsocketUtils-----------sendTxtMessage");
        webSocketSendListener = sendMsgListener;
        AppLog.i(" sendName = " + sendName);
        AppLog.i(" sendGravatar = " + sendGravatar);
        AppLog.i(" senderId = " + senderId);
        AppLog.i(" ReceiveName = " + ReceiveName);
        AppLog.i(" targetGravatar = " + targetGravatar);
        AppLog.i(" receiveId = " + receiveId);
        AppLog.i(" msg = " + msg);
        AppLog.i(" chattype = " + chattype);
        AppLog.i(" msg_type = " + msg_type);
        JSONObject msgJson = null;

        JSONObject sendUser;
        JSONObject weiChat;
        JSONObject receiveUser;
        JSONObject ext;
        // The send time goes into weichat.result as local device time in yyyy-MM-dd HH:mm:ss form.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            sendUser = new JSONObject();
            sendUser.put("name", sendName);
            sendUser.put("gravatar", sendGravatar);

            weiChat = new JSONObject();
            weiChat.put("result", simpleDateFormat.format(new Date()));
            weiChat.put("user_id", senderId);
            weiChat.put("user", sendUser);

            receiveUser = new JSONObject();
            receiveUser.put("gravatar", targetGravatar);
            receiveUser.put("name", ReceiveName);

            ext = new JSONObject();
            ext.put("weichat", weiChat);
            ext.put("target_id", receiveId);
            ext.put("target_user", receiveUser);

            msgJson = new JSONObject();
            msgJson.put("to", receiveId);
            msgJson.put("message", msg);
            msgJson.put("chat_type", chattype);
            msgJson.put("msg_type", msg_type);
            msgJson.put("ext", ext);

            mSocket.emit("message", msgJson, sendMessageAck);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    //1v1 群聊的消息
    public void sendMessageToRoom(int RoomId, String name, String gravatar, String msg, WebSocketSendListener sendMsgListener) {
        // Unlike sendMessageToPerson, the text goes under key msg rather than message, chat_type
        // and msg_type are fixed to 1v1chat and txt, and ext carries only the sender's name and
        // gravatar.
        webSocketSendListener = sendMsgListener;
        try {
            JSONObject user = new JSONObject();
            user.put("name", name);
            user.put("gravatar", gravatar);
            JSONObject weiChat = new JSONObject();
            weiChat.put("user", user);
            JSONObject ext = new JSONObject();
            ext.put("weichat", weiChat);
            JSONObject msgJson = new JSONObject();
            msgJson.put("to", RoomId);
            msgJson.put("msg", msg);
            msgJson.put("chat_type", "1v1chat");
            msgJson.put("msg_type", "txt");
            msgJson.put("ext", ext);
            AppLog.i(" msgJson = " + msgJson.toString());
            mSocket.emit("message", msgJson, sendMessageAck);
        } catch (JSONException e) {
            AppLog.i("【Websocket】 发送群消息异常 =  " + e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * Unlike joinChatRoom, the room id is sent under key leave_room; the reply is only logged by
     * leaveRoomAck.
     */
    public static void leaveChatRoom(String room_id, String chattype) {

        JSONObject obj;

        try {
            obj = new JSONObject();
            obj.put("leave_room", room_id);
            obj.put("chat_type", chattype);
            mSocket.emit("leave_room", obj, leaveRoomAck);
        } catch (JSONException e) {

            e.printStackTrace();
        }
    }

//	只接受群文字消息

    public void notifyGetTxtMsg(ChatBean chatBean) {
        // setChanged must come first, or Observable.notifyObservers does nothing; observers
        // receive either a ChatBean here or a SmallClassRoomBean from notifyGetStudentEvent
        // through the same update call, so they must check the argument's type.
        setChanged();
        notifyObservers(chatBean);
    }

    public void notifyGetStudentEvent(SmallClassRoomBean MsgBean) {
        setChanged();
        notifyObservers(MsgBean);
    }

    /**
     * Static and acts on the shared socket, so it disconnects whatever connection the latest
     * initWebSocket built.
     */
    public static void disConnect() {
        mSocket.disconnect();
    }

}
