/*
 * Manages a single WebSocket client for a class session. initSmallWebSocket picks the endpoint by
 * server mode and connects. sendRequest turns outgoing classroom events into JSON frames carrying
 * the session's uid and token, and ping starts a repeating heartbeat on the Handler. onMessage
 * parses incoming text: Message and Forbidden payloads are decoded into beans for the listener
 * saved by the latest sendRequest, and every other frame is posted on EventBus as a TTEvent. All
 * methods share the client field, so initSmallWebSocket must run before sendRequest or ping, and
 * closeConnect stops the heartbeat and clears the client.
 */
package com.alrirel.xuetianxia_1v1.agora;

import android.os.Handler;

import com.alrirel.xuetianxia_1v1.bean.TTEvent;
import com.alrirel.xuetianxia_1v1.bean.WebSocketDataBean;
import com.alrirel.xuetianxia_1v1.bean.WebSocketResultBean;
import com.alrirel.xuetianxia_1v1.utils.AppLog;
import com.alrirel.xuetianxia_1v1.utils.Config;
import com.alrirel.xuetianxia_1v1.utils.JSONUtil;
import com.alrirel.xuetianxia_1v1.utils.Session;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.net.URI;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Timer;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.greenrobot.eventbus.EventBus;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：以教室为单位建立websocket连接
 */
public class SmallWebSocket {
    private Timer timer = new Timer();
    /**
     * Endpoint chosen in initSmallWebSocket; it is null until one of the mode cases assigns it.
     */
    private String address;
    /**
     * Set by initSmallWebSocket and reset to null by closeConnect; every frame, heartbeat
     * included, is sent through it.
     */
    private WebSocketClient mWebSocketClient;

    /**
     * Callback for decoded Message and Forbidden frames; each sendRequest call replaces it, so it
     * belongs to the most recent caller.
     */
    private SmallWebSocketListener smallWebSocketListener;


    /**
     * Last decoded payloads, overwritten by each matching incoming frame.
     */
    private WebSocketDataBean webSocketDataBean;
    private WebSocketResultBean webSocketResultBean;

    /**
     * Heartbeat period in milliseconds; the first ping also waits this long after ping() is
     * called.
     */
    private static final long HEART_BEAT_RATE = 5000;
    /**
     * A Handler built with no arguments binds to the Looper of the thread that constructs this
     * object, so that thread needs a Looper and the heartbeat runs on it.
     */
    private Handler mHandler = new Handler();
    /**
     * Sends one ping frame with uid, event and token, then re-posts itself; when the socket is not
     * open it neither sends nor re-posts, so the chain ends and ping() must be called again.
     */
    private Runnable heartBeatRunnable = new Runnable() {
        @Override
        public void run() {
            if (mWebSocketClient.isOpen()) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("uid", Session.getInt("id",-1));
                    jsonObject.put("event", "ping");

                    jsonObject.put("token", Session.getString("token"));
                    mWebSocketClient.send(jsonObject.toString());
                    AppLog.i("ping2="+jsonObject.toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Rescheduling happens only inside the isOpen branch: ping() at 0 s sends at 5 s,
                // 10 s, 15 s and so on until the connection drops. Calling ping() twice starts two
                // independent chains, which doubles the rate.
                mHandler.postDelayed(this, HEART_BEAT_RATE);
            }
        }
    };

    /**
     * Chooses the address from Config.SERVER_MODE, builds the client, installs the TLS socket for a
     * wss address and connects. connectBlocking holds the calling thread until the handshake ends. Any exception
     * is only printed, so the client may be left unconnected.
     */
    public void initSmallWebSocket() {
        try {
            // If no case matches, address keeps its earlier value (null on first use), URI.create
            // then throws, and the outer catch only prints it.
            switch (Config.SERVER_MODE) {
                case MODE_OFFLINE:
                    //直播测试地址    ws://192.168.0.245:5920
                    address = Config.setting("SMALL_CLASS_IM", "ws://192.168.0.245:5920");
                    break;
                case MODE_ONLINE_TEST_SERVER:
                    address = Config.setting("SMALL_CLASS_IM", "wss://imtest.school.example/api/smallclass/im");
                    break;
                case MODE_ONLINE_SERVER:
                    address = Config.setting("SMALL_CLASS_IM", "wss://im.school.example/api/smallclass/im");
                    break;
                default:
                    break;
            }

            // Every callback except onMessage only logs, so open, close and error states are never
            // reported to the listener.
            mWebSocketClient = new WebSocketClient(URI.create(address)) {

                @Override
                public void onOpen(ServerHandshake handshakedata) {
                    AppLog.i("webSocket--onOpen()");

                }

                @Override
                public void onMessage(String message) {
                    try {
                        AppLog.i("webSocket--onMessage()=" + message);
                        JSONObject jsonObject = new JSONObject(message);
                        // optString returns an empty string for a missing key, so a frame without
                        // event falls to the default branch, and one without data hands an empty
                        // string to the decoder.
                        String event = jsonObject.optString("event");
                        String optString = jsonObject.optString("data");
                        // Only Message and Forbidden are decoded for the listener; every other
                        // event, unknown ones included, reaches EventBus subscribers as the raw
                        // frame text.
                        switch (event) {
                            case "Message":
                                webSocketDataBean = JSONUtil.jsonStrToObject(optString, new TypeToken<WebSocketDataBean>() {
                                }.getType());
                                // Depends on sendRequest having run first, since that is the only
                                // place the listener is set.
                                smallWebSocketListener.getMessageSuccess(webSocketDataBean);
                                break;
                            case "Forbidden":
                                webSocketResultBean = JSONUtil.jsonStrToObject(optString, new TypeToken<WebSocketResultBean>() {
                                }.getType());
                                smallWebSocketListener.getForbiddenSuccess(webSocketResultBean);
                                break;
                            default:
                                EventBus.getDefault().post(new TTEvent(message));
                                break;
                        }
                    } catch (JSONException e) {
                        // A frame that is not valid JSON is dropped after printing; neither the
                        // listener nor EventBus sees it.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onClose(int code, String reason, boolean remote) {
                    AppLog.i("webSocket--onClose()");

                }

                @Override
                public void onError(Exception ex) {
                    AppLog.i("webSocket--onError()" + ex.toString());
                }
            };


            // The TLS socket is set before connectBlocking so the handshake runs over it; a ws
            // address keeps the client's default socket.
            if ("wss".equalsIgnoreCase(URI.create(address).getScheme())) {
                wssConnectConfigure();
            }
            mWebSocketClient.connectBlocking();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one JSON frame whose fields depend on event and sends it on the current client, with
     * uid and token taken from Session in every branch. content is used only by Message (as a
     * string) and by the numeric flag events, and touid only by Reward and Onstage. An unlisted
     * event sends nothing, but the listener is still replaced. Example: Reward with room 12 and
     * touid 34 sends uid, classRoom 12, event "Reward", token and touid 34.
     */
    public void sendRequest(int room_id, String event, String content, int touid, SmallWebSocketListener smallWebSocketListener) {
        this.smallWebSocketListener = smallWebSocketListener;
        AppLog.i(" room_id = " + room_id + " event = " + event + " token = " + Session.getString("token") + " uid = " + Session.getInt("id") + " content = " + content + " touid = " + touid);
        JSONObject jsonObject = new JSONObject();
        switch (event) {
            case "JoinRoom"://roomid uid event token
            // These three events share one frame shape, with neither content nor touid.
            case "Startclass"://roomid uid event token
            case "Endclass"://roomid uid event token
                try {
                    jsonObject.put("uid", Session.getInt("id"));
                    jsonObject.put("classRoom", room_id);
                    jsonObject.put("event", event);
                    jsonObject.put("token", Session.getString("token"));
                    mWebSocketClient.send(jsonObject.toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "Message":
                try {
                    jsonObject.put("uid", Session.getInt("id"));
                    jsonObject.put("classRoom", room_id);
                    jsonObject.put("event", event);
                    jsonObject.put("token", Session.getString("token"));
                    // Message sends content unchanged as a JSON string.
                    jsonObject.put("content", content);
                    mWebSocketClient.send(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "Reward"://roomid uid event token touid
                try {
                    jsonObject.put("uid", Session.getInt("id"));
                    jsonObject.put("classRoom", room_id);
                    jsonObject.put("event", event);
                    jsonObject.put("token", Session.getString("token"));
                    jsonObject.put("touid", touid);
                    mWebSocketClient.send(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "Camera":
            case "Microphone":
            case "Whiteboard":
            case "Handup":
            case "Forbidden":
                try {
                    jsonObject.put("uid", Session.getInt("id"));
                    jsonObject.put("classRoom", room_id);
                    jsonObject.put("event", event);
                    jsonObject.put("token", Session.getString("token"));
                    // content must be a decimal integer string such as "1". Any other string makes
                    // Integer.valueOf throw NumberFormatException, which this JSONException catch
                    // does not handle, so it propagates out of sendRequest.
                    jsonObject.put("content", Integer.valueOf(content));
                    mWebSocketClient.send(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Onstage ignores the content argument and always sends 1, with the target user in
            // touid.
            case "Onstage"://上台
                try {
                    jsonObject.put("uid", Session.getInt("id"));
                    jsonObject.put("event", "Onstage");
                    jsonObject.put("content", 1);
                    jsonObject.put("touid", touid);
                    jsonObject.put("token", Session.getString("token"));
                    jsonObject.put("classRoom", room_id);
                    mWebSocketClient.send(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }


    }

    /*
      * 发送心跳包
      */
    public void ping() {
        //每隔一定的时间，对长连接进行一次心跳检测
        mHandler.postDelayed(heartBeatRunnable, HEART_BEAT_RATE);
    }

    /**
     * Closes the client, drops pending heartbeat posts and cancels the timer. The finally block
     * nulls the client even when close throws, so initSmallWebSocket must run again before
     * sendRequest or ping. A second call finds null and only resets the field.
     */
    public void closeConnect() {
        try {
            if (null != mWebSocketClient) {
                mWebSocketClient.close();
                // Removes every queued post of heartBeatRunnable, ending all chains started by
                // ping().
                mHandler.removeCallbacks(heartBeatRunnable);
                timer.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mWebSocketClient = null;
        }
    }

    /**
     * Builds an SSLContext for TLS, creates a socket from its factory and installs it on the
     * current client, so the client must already exist and not yet be connected.
     */
    public void wssConnectConfigure() {


        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("TLS");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        try {
            // 使用系统默认的证书校验
            sslContext.init(null, null, new SecureRandom());
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        SSLSocketFactory factory = sslContext.getSocketFactory();

        try {
            // The no-argument createSocket returns an unconnected socket; the client connects it
            // to the address later.
            mWebSocketClient.setSocket(factory.createSocket());
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
