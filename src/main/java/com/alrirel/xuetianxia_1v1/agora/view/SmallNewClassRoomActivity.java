/*
 * Builds the classroom in stages. initData registers for EventBus and loads the room.
 * getSmallClassroomSuccess creates the roster adapters, the RTC engine and the whiteboard, then
 * connects the socket on a worker thread. joinSocketRoom, back on the UI thread, creates the chat
 * popup and sends JoinRoom. The roster in `students` is the shared state: socket events change its
 * flags, and refreshStudents rebuilds the on-stage list from it. onDestroy checks each piece, so
 * it works at whatever stage the activity closes.
 */
package com.alrirel.xuetianxia_1v1.agora.view;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.adapter.OnstageStudentAdapter;
import com.alrirel.xuetianxia_1v1.adapter.StudentListAdapter;
import com.alrirel.xuetianxia_1v1.agora.SmallWebSocket;
import com.alrirel.xuetianxia_1v1.agora.SmallWebSocketListener;
import com.alrirel.xuetianxia_1v1.agora.presenter.SmallClassroomPImp;
import com.alrirel.xuetianxia_1v1.agorachat.p.AgoraChatImp;
import com.alrirel.xuetianxia_1v1.agorachat.videointerface.AgoraInterface;
import com.alrirel.xuetianxia_1v1.base.BaseActivity;
import com.alrirel.xuetianxia_1v1.bean.SmallClassRoomBean;
import com.alrirel.xuetianxia_1v1.bean.TTEvent;
import com.alrirel.xuetianxia_1v1.bean.WebSocketDataBean;
import com.alrirel.xuetianxia_1v1.bean.WebSocketResultBean;
import com.alrirel.xuetianxia_1v1.netless.netlessInterface.NetLessInterface;
import com.alrirel.xuetianxia_1v1.netless.p.WhiteBoardPImp;
import com.alrirel.xuetianxia_1v1.utils.Config;
import com.alrirel.xuetianxia_1v1.utils.JSONUtil;
import com.alrirel.xuetianxia_1v1.utils.NoDoubleClickListener;
import com.alrirel.xuetianxia_1v1.utils.Session;
import com.alrirel.xuetianxia_1v1.utils.T;
import com.herewhite.sdk.WhiteboardView;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小班课直播教室 (extra "classroom_id"). Loads the room through SmallClassroomPImp, then joins RTC
 * (AgoraChatImp, "1vn" token), the whiteboard (WhiteBoardPImp) and SmallWebSocket. "Message" and
 * "Forbidden" frames go to the chat popup; every other frame arrives as a TTEvent holding
 * {event, data}, data being {fromUid, toUid, content}: the student concerned is toUid, or fromUid
 * when toUid is not set. JoinRoom marks him online; Handup, Onstage, Camera, Microphone and
 * Whiteboard set his flag to content; Reward adds one star. When the student is this user, Camera,
 * Microphone and Whiteboard also switch his stream or whiteboard mode. Endclass leaves the room.
 */
public class SmallNewClassRoomActivity extends BaseActivity implements ISmallClassRoomV, AgoraInterface, NetLessInterface, SmallWebSocketListener {
    private static final String ITEM = "1vn";
    private static final String WHITE_APP_IDENTIFIER = "YOUR_APP_IDENTIFIER";

    private WhiteboardView whiteboardView;
    private RecyclerView rv_onstage;
    private RecyclerView rv_student;
    private LinearLayout ll_controller;
    private View v_red_dot;
    private Button bt_chat;
    private Button bt_handup;

    private int classroomId;
    private SmallClassRoomBean smallClassRoomBean;
    /**
     * Starts empty, so findStudent returns null for events that arrive before the room has loaded.
     * It is later replaced by the room's own list.
     */
    private ArrayList<SmallClassRoomBean.StudentInfoBean> students = new ArrayList<>();
    /**
     * Cleared and refilled in place, never reassigned, because this same instance is given to
     * OnstageStudentAdapter.
     */
    private ArrayList<SmallClassRoomBean.StudentInfoBean> onstageStudents = new ArrayList<>();
    private StudentListAdapter studentListAdapter;
    private OnstageStudentAdapter onstageStudentAdapter;
    private RtcEngine mRtcEngine;
    private WhiteBoardPImp whiteBoardPImp;
    private SmallWebSocket smallWebSocket;
    /**
     * Set once the socket is connected; chat and hand-up wait for it.
     */
    private SmallSideChatPopWindow smallSideChatPopWindow;

    @Override
    public int initLayout() {
        return R.layout.activity_small_new_class_room;
    }

    @Override
    public void initView() {
        // The back icon leaves the classroom (finish); onDestroy ends RTC, whiteboard and socket.
        initTitelBar("", getResources().getString(R.string.if_back));
        whiteboardView = (WhiteboardView) findViewById(R.id.white_board);
        rv_onstage = (RecyclerView) findViewById(R.id.rv_onstage);
        rv_student = (RecyclerView) findViewById(R.id.rv_student);
        ll_controller = (LinearLayout) findViewById(R.id.ll_controller);
        v_red_dot = findViewById(R.id.v_red_dot);
        bt_chat = (Button) findViewById(R.id.bt_chat);
        bt_handup = (Button) findViewById(R.id.bt_handup);
        rv_onstage.setLayoutManager(new LinearLayoutManager(mContext));
        rv_student.setLayoutManager(new LinearLayoutManager(mContext));
    }

    @Override
    public void initData() {
        classroomId = getIntent().getIntExtra("classroom_id", 0);
        // Registered before loading. An early frame finds no student in the empty roster and is
        // dropped.
        EventBus.getDefault().register(this);
        new SmallClassroomPImp(this).getSmallClassRoom(classroomId);
    }

    @Override
    public void initEvent() {
        bt_chat.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (smallSideChatPopWindow != null) {
                    smallSideChatPopWindow.showChatDialog();
                }
            }
        });
        bt_handup.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // A missing Session id (-1) matches no one, so nothing is sent.
                SmallClassRoomBean.StudentInfoBean me = findStudent(Session.getInt("id", -1));
                if (smallSideChatPopWindow != null && me != null) {
                    // Sends the opposite of the current flag ("0" if the hand is up). The local
                    // flag and button text change only when the Handup frame comes back through
                    // onSocketEvent.
                    smallWebSocket.sendRequest(classroomId, "Handup", me.getHandup() == 1 ? "0" : "1", -1, SmallNewClassRoomActivity.this);
                }
            }
        });
    }

    /*=============================== 教室 ================================*/

    @Override
    public void getSmallClassroomSuccess(SmallClassRoomBean smallClassRoomBean) {
        this.smallClassRoomBean = smallClassRoomBean;
        if (smallClassRoomBean.getClassInfo() != null) {
            tv_title.setText(smallClassRoomBean.getClassInfo().getName());
        }
        students = smallClassRoomBean.getStudentInfo();
        studentListAdapter = new StudentListAdapter(mContext, students);
        rv_student.setAdapter(studentListAdapter);

        // The handler asks for the RTC token at once; GetAgorTokenSuccess joins the channel.
        AgoraChatImp agoraChatImp = new AgoraChatImp(this, classroomId, ITEM, 0, false, this);
        mRtcEngine = RtcEngine.create(getApplicationContext(), Config.AgoraAppId, agoraChatImp);
        // Created after the engine, which it is given.
        onstageStudentAdapter = new OnstageStudentAdapter(mContext, onstageStudents, mRtcEngine);
        rv_onstage.setAdapter(onstageStudentAdapter);
        // First fill of the on-stage tiles from the roster's onstage flags.
        refreshStudents();

        // Asks for uuid and room token; getNetLessInfoSuccess joins the room.
        whiteBoardPImp = new WhiteBoardPImp(mContext, whiteboardView, classroomId, ITEM, this);

        // Built here for its Handler; connecting blocks, so it runs on its own thread.
        smallWebSocket = new SmallWebSocket();
        // The connect call blocks, so it runs on a worker thread; the join itself goes back to the
        // UI thread.
        new Thread(() -> {
            smallWebSocket.initSmallWebSocket();
            runOnUiThread(this::joinSocketRoom);
        }).start();
    }

    private void joinSocketRoom() {
        // The connect can finish after the activity is gone. onDestroy then found no chat popup,
        // so the socket is closed here too.
        if (isDestroyed()) {
            smallWebSocket.closeConnect();
            return;
        }
        // Assigned before JoinRoom: frames forwarded to it run on the UI thread after this method.
        smallSideChatPopWindow = new SmallSideChatPopWindow(this);
        smallSideChatPopWindow.setSideChatRedDotListener(isShow -> v_red_dot.setVisibility(isShow ? View.VISIBLE : View.GONE));
        smallWebSocket.sendRequest(classroomId, "JoinRoom", "", -1, this);
        smallWebSocket.ping();
        // The popup gets the room's forbidden flag, the socket, the message history and the
        // roster.
        smallSideChatPopWindow.initChatPop(classroomId, smallClassRoomBean.getForbidden(), smallWebSocket, smallClassRoomBean.getMsg(), students);
    }

    @Override
    public void getSmallClassroomFail(String info) {
        T.s(info);
        // finish still runs onDestroy, whose null checks cover the parts that were never created.
        finish();
    }

    @Override
    public void hideController() {
        ll_controller.setVisibility(View.GONE);
    }

    /**
     * A linear search by id. It returns null for any uid not in the roster, such as the teacher or
     * anyone before the room loads.
     */
    private SmallClassRoomBean.StudentInfoBean findStudent(int uid) {
        for (SmallClassRoomBean.StudentInfoBean student : students) {
            if (student.getId() == uid) {
                return student;
            }
        }
        return null;
    }

    /**
     * The tiles show the roster's on-stage students, in roster order.
     */
    private void refreshStudents() {
        // Example: roster A (onstage 1), B (0), C (1) gives tiles A and C.
        onstageStudents.clear();
        for (SmallClassRoomBean.StudentInfoBean student : students) {
            if (student.getOnstage() == 1) {
                onstageStudents.add(student);
            }
        }
        studentListAdapter.notifyDataSetChanged();
        onstageStudentAdapter.notifyDataSetChanged();
    }

    /*=============================== WebSocket ================================*/

    @Override
    public void getMessageSuccess(WebSocketDataBean webSocketDataBean) {
        smallSideChatPopWindow.getMessageSuccess(webSocketDataBean);
    }

    @Override
    public void getForbiddenSuccess(WebSocketResultBean webSocketResultBean) {
        smallSideChatPopWindow.getForbiddenSuccess(webSocketResultBean);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSocketEvent(TTEvent ttEvent) {
        String event;
        String data;
        try {
            JSONObject jsonObject = new JSONObject(ttEvent.getMessage());
            // A missing key gives "", which matches no case below and is dropped at the second
            // switch.
            event = jsonObject.optString("event");
            data = jsonObject.optString("data");
        } catch (JSONException e) {
            // Other screens post plain words such as "login".
            return;
        }
        // These two events need no student, so they are handled before the data is parsed.
        switch (event) {
            case "Startclass":
                T.s("上课了");
                return;
            case "Endclass":
                T.s("下课了");
                finish();
                return;
        }
        WebSocketResultBean result = JSONUtil.jsonStrToObject(data, WebSocketResultBean.class);
        if (result == null) {
            return;
        }
        // Example: a student raising his own hand sends toUid 0 and fromUid 15, so student 15 is
        // updated. A teacher action aimed at 15 carries toUid 15.
        SmallClassRoomBean.StudentInfoBean student = findStudent(result.getToUid() > 0 ? result.getToUid() : result.getFromUid());
        if (student == null) {
            return;
        }
        int content = result.getContent();
        boolean isMe = student.getId() == Session.getInt("id", -1);
        switch (event) {
            case "JoinRoom":
                student.setOnline(1);
                break;
            case "Handup":
                student.setHandup(content);
                if (isMe) {
                    bt_handup.setText(content == 1 ? "放下" : "举手");
                }
                break;
            case "Onstage":
                student.setOnstage(content);
                if (isMe) {
                    T.s(content == 1 ? "老师请你上台了" : "你已下台");
                }
                break;
            case "Reward":
                // Content is ignored; each Reward frame adds one star.
                student.setReward(student.getReward() + 1);
                if (isMe) {
                    T.s("老师奖励了你一颗星星");
                }
                break;
            case "Camera":
                student.setCamera(content);
                if (isMe) {
                    // Content 1 unmutes the stream; any other value mutes it.
                    mRtcEngine.muteLocalVideoStream(content != 1);
                    T.s(content == 1 ? "老师打开了你的摄像头" : "老师关闭了你的摄像头");
                }
                break;
            case "Microphone":
                student.setMicrophone(content);
                if (isMe) {
                    mRtcEngine.muteLocalAudioStream(content != 1);
                    T.s(content == 1 ? "老师打开了你的麦克风" : "老师关闭了你的麦克风");
                }
                break;
            case "Whiteboard":
                student.setWhiteboard(content);
                if (isMe) {
                    setWhiteboardMode(content);
                    T.s(content == 1 ? "老师授权你使用白板" : "老师收回了你的白板权限");
                }
                break;
            default:
                // Unknown events return early, so no refresh happens.
                return;
        }
        // One refresh per handled event redraws both the roster and the on-stage tiles.
        refreshStudents();
    }

    /*=============================== 声网 ================================*/

    /**
     * AgoraChatMImp hands over the channel name first and the token second.
     */
    @Override
    public void GetAgorTokenSuccess(String channelName, String agoraToken) {
        // Video is enabled just before joining, since the engine was created without it.
        mRtcEngine.enableVideo();
        mRtcEngine.joinChannel(agoraToken, channelName, "", Session.getInt("id", -1));
    }

    @Override
    public void GetAgorTokenFailed(String msg) {
        T.s(msg);
    }

    @Override
    public void onCurrentJoinVidoChannelSuccess(String channel, int uid, int elapsed) {
        // The teacher's camera and microphone settings from the roster hold from the start.
        SmallClassRoomBean.StudentInfoBean me = findStudent(uid);
        if (me != null) {
            mRtcEngine.muteLocalAudioStream(me.getMicrophone() != 1);
            mRtcEngine.muteLocalVideoStream(me.getCamera() != 1);
        }
    }

    @Override
    public void setupRemoteVideo(int uid) {
        // The uid is not used; the tiles are rebound so the adapter can place the stream.
        onstageStudentAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRemoteUserOffline(int uid) {
        onstageStudentAdapter.notifyDataSetChanged();
    }

    @Override
    public void remoteDisableVideo() {
    }

    @Override
    public void updateNetIcon(int quality) {
    }

    @Override
    public void prelivingSummaryNetQuality(int quality) {
    }

    @Override
    public void prelivingSummaryNetQuality(IRtcEngineEventHandler.LastmileProbeResult result) {
    }

    @Override
    public void mileDelay(int delay) {
    }

    /*=============================== 白板 ================================*/

    @Override
    public void getNetLessInfoSuccess(String uuid, String roomToken) {
        whiteBoardPImp.initWhiteBoard(WHITE_APP_IDENTIFIER, uuid, roomToken, "");
        whiteBoardPImp.joinRoom(whiteboardView, uuid, roomToken);
    }

    @Override
    public void getNetLessInfoFailed(String msg) {
        T.s(msg);
    }

    @Override
    public void joinWhiteRoomSuccess() {
        // The initial mode comes from the roster's whiteboard flag; later Whiteboard frames switch
        // it. A user not in the roster follows.
        SmallClassRoomBean.StudentInfoBean me = findStudent(Session.getInt("id", -1));
        setWhiteboardMode(me == null ? 0 : me.getWhiteboard());
    }

    /**
     * 1: the student may draw (free mode); otherwise he follows the teacher's view.
     */
    private void setWhiteboardMode(int whiteboard) {
        if (whiteboard == 1) {
            whiteBoardPImp.freeMode(ITEM);
        } else {
            whiteBoardPImp.followerMode(ITEM);
        }
    }

    @Override
    public void joinWhiteRoomFailed() {
        T.s("加入白板失败");
    }

    @Override
    public void screenShotSuccess(String url) {
    }

    @Override
    public void screenShotFialed(String msg) {
    }

    @Override
    public void isShowAppliance(boolean isShow) {
    }

    @Override
    public void broadcasterChange(int userId) {
    }

    @Override
    protected void onDestroy() {
        // Unregistered first, so no socket event reaches the activity during teardown.
        EventBus.getDefault().unregister(this);
        // Leaving the chat room closes the socket; before the join the socket is closed alone.
        if (smallSideChatPopWindow != null) {
            smallSideChatPopWindow.leaveChatRoom();
        } else if (smallWebSocket != null) {
            smallWebSocket.closeConnect();
        }
        // These can be null when getSmallClassroomFail ends the activity before the room loaded.
        if (whiteBoardPImp != null) {
            whiteBoardPImp.removeMagixEventListener();
            whiteBoardPImp.leaveRoom();
        }
        if (mRtcEngine != null) {
            mRtcEngine.leaveChannel();
            RtcEngine.destroy();
        }
        // The course lists reload on "exitRoom".
        EventBus.getDefault().post(new TTEvent("exitRoom"));
        super.onDestroy();
    }
}
