/*
 * Runs one classroom from intent extras through three asynchronous joins, each of which reports
 * back here. ClassRoomPImp polls the status, which drives the title and, at the end of a trial
 * lesson, a pop-up ad; its count-down hides the top bar. AgoraChatImp fetches a token, so the RTC
 * join and remote video placement happen in the callbacks. WhiteBoardPImp fetches the room and
 * joins in follower mode until a broadcaster change. The four show/mic/camera flags are the state
 * shared with the settings panel. onDestroy releases everything created in initData.
 */
package com.alrirel.xuetianxia_1v1.agora.view;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.agora.presenter.ClassRoomPImp;
import com.alrirel.xuetianxia_1v1.agorachat.p.AgoraChatImp;
import com.alrirel.xuetianxia_1v1.agorachat.videointerface.AgoraInterface;
import com.alrirel.xuetianxia_1v1.base.BaseActivity;
import com.alrirel.xuetianxia_1v1.bean.PopBean;
import com.alrirel.xuetianxia_1v1.customview.CommonDialog;
import com.alrirel.xuetianxia_1v1.customview.PopAdvertiseDialog;
import com.alrirel.xuetianxia_1v1.main.PopManager;
import com.alrirel.xuetianxia_1v1.netless.netlessInterface.NetLessInterface;
import com.alrirel.xuetianxia_1v1.netless.p.WhiteBoardPImp;
import com.alrirel.xuetianxia_1v1.utils.AppLog;
import com.alrirel.xuetianxia_1v1.utils.Config;
import com.alrirel.xuetianxia_1v1.utils.ImageUtils;
import com.alrirel.xuetianxia_1v1.utils.Session;
import com.alrirel.xuetianxia_1v1.utils.T;
import com.herewhite.sdk.WhiteboardView;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

import java.util.ArrayList;

/**
 * 1对1 live classroom: video through RtcEngine with AgoraChatImp as its handler, the whiteboard
 * through WhiteBoardPImp (the teacher's UpdateBroadcaster events switch broadcaster and follower),
 * status polling through ClassRoomPImp, and the chat and settings side panels. A parent sitting in
 * publishes nothing and sees the student's stream in the student's place. Leaving ends the RTC
 * channel, the whiteboard room and the chat room.
 */
public class NewClassRoomActivity extends BaseActivity implements IClassRoomV, AgoraInterface, NetLessInterface,
        SideChatPopWindow.SideChatRedDotInterface, SideSettingsPopWindow.SideSettingsDialogInterface {
    private static final String ITEM = "1v1";
    private static final String appIdentifier = "YOUR_APP_IDENTIFIER";

    private int classroomId;
    private int teacherID;
    private int studentId;
    private boolean isParent;
    private boolean isExperence;
    private String teacherName;
    /**
     * Both views start shown. The two flags below follow the settings panel's callbacks and are
     * handed back to it each time it opens.
     */
    private boolean isShowTeacher = true;
    private boolean isShowStudent = true;
    private boolean isMicOpen;
    private boolean isCamOpen;

    RtcEngine mRtcEngine;
    ClassRoomPImp classRoomPImp;
    AgoraChatImp agoraChatImp;
    WhiteBoardPImp whiteBoardPImp;
    SideChatPopWindow sideChatPopWindow;
    SideSettingsPopWindow sideSettingsPopWindow;

    private WhiteboardView white_board;
    private FrameLayout fl_teacher;
    private FrameLayout fl_teacher_video;
    private FrameLayout fl_student_video;
    private ImageView iv_teacher_gravatar;
    private TextView tv_chat;
    private View v_red_dot;
    private LinearLayout ll_appliance;

    @Override
    public int initLayout() {
        return R.layout.activity_new_class_room;
    }

    @Override
    public void initView() {
        white_board = findViewById(R.id.white_board);
        fl_teacher = findViewById(R.id.fl_teacher);
        fl_teacher_video = findViewById(R.id.fl_teacher_video);
        fl_student_video = findViewById(R.id.fl_student_video);
        iv_teacher_gravatar = findViewById(R.id.iv_teacher_gravatar);
        tv_chat = findViewById(R.id.tv_chat);
        v_red_dot = findViewById(R.id.v_red_dot);
        ll_appliance = findViewById(R.id.ll_appliance);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        classroomId = intent.getIntExtra("classroom_id", 0);
        teacherID = intent.getIntExtra("teacherID", 0);
        teacherName = intent.getStringExtra("teacherName");
        isExperence = intent.getBooleanExtra("isExperence", false);
        isParent = intent.getBooleanExtra("isParent", false);
        studentId = intent.getIntExtra("student_id", 0);
        // A parent starts with mic and camera off; both are muted on the engine below before any
        // join.
        isMicOpen = isCamOpen = !isParent;

        // titleOf reads teacherName, so that extra has to be read first. A missing
        // classroom_status (0) gives a title of the teacher name alone.
        initTitelBar(titleOf(intent.getIntExtra("classroom_status", 0)), getResources().getString(R.string.if_back), "设置",
                new TitleBarLeftClickListener() {
                    @Override
                    public void titleBarLeftClick() {
                        confirmLeave();
                    }
                }, new TitleBarRightClickListener() {
                    @Override
                    public void titleBarRightClick() {
                        // The call volume and its maximum are read fresh each time the panel
                        // opens, so the panel shows the current level.
                        AudioManager audioMgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                        sideSettingsPopWindow.showSettingsDialog(isShowTeacher, isShowStudent, isMicOpen, isCamOpen,
                                audioMgr.getStreamVolume(AudioManager.STREAM_VOICE_CALL),
                                audioMgr.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL));
                    }
                });
        ImageUtils.setImageWithLoading(this, intent.getStringExtra("teacherGravatar"), iv_teacher_gravatar);

        classRoomPImp = new ClassRoomPImp(this, this, classroomId);
        classRoomPImp.startLoopStatus();
        // The count-down calls hideController when it runs out; dispatchTouchEvent restarts it on
        // every touch.
        classRoomPImp.startCountDown();

        // The handler asks the server for the channel and token; the join follows in GetAgorTokenSuccess.
        agoraChatImp = new AgoraChatImp(this, classroomId, ITEM, teacherID, isParent, this);
        mRtcEngine = RtcEngine.create(getApplicationContext(), Config.AgoraAppId, agoraChatImp);
        mRtcEngine.enableVideo();
        // Mute state is applied before the channel is joined, so a parent never publishes at all.
        mRtcEngine.muteLocalAudioStream(!isMicOpen);
        mRtcEngine.muteLocalVideoStream(!isCamOpen);
        if (!isParent) {
            // Only a student previews himself, in the student slot. In VideoCanvas, uid 0 is the
            // local user.
            SurfaceView surfaceView = RtcEngine.CreateRendererView(this);
            fl_student_video.addView(surfaceView);
            mRtcEngine.setupLocalVideo(new VideoCanvas(surfaceView, 1, 0));
        }

        // The whiteboard asks the server for the room; the join follows in getNetLessInfoSuccess.
        whiteBoardPImp = new WhiteBoardPImp(this, white_board, classroomId, ITEM, this);

        sideChatPopWindow = new SideChatPopWindow(this);
        sideChatPopWindow.setSideChatRedDotListener(this);
        sideChatPopWindow.initChatPop(classroomId);
        sideSettingsPopWindow = new SideSettingsPopWindow(this);
        sideSettingsPopWindow.setSideSettingsListener(this);
    }

    @Override
    public void initEvent() {
        tv_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sideChatPopWindow.showChatDialog();
            }
        });
        View.OnClickListener tools = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any id other than the four drawing tools, in practice tv_color, opens the colour
                // picker.
                int id = v.getId();
                if (id == R.id.tv_pencil) {
                    whiteBoardPImp.pencil();
                } else if (id == R.id.tv_rectangle) {
                    whiteBoardPImp.rectangle();
                } else if (id == R.id.tv_circle) {
                    whiteBoardPImp.circle();
                } else if (id == R.id.tv_eraser) {
                    whiteBoardPImp.eraser();
                } else {
                    // A new popup is created on each click, and the default colour is marked
                    // before it is shown.
                    PopupWindow colorPopWindow = whiteBoardPImp.createColorPopWindow();
                    whiteBoardPImp.setDefaultSelectColorUI();
                    colorPopWindow.showAsDropDown(v);
                }
            }
        };
        for (int id : new int[]{R.id.tv_pencil, R.id.tv_rectangle, R.id.tv_circle, R.id.tv_eraser, R.id.tv_color}) {
            findViewById(id).setOnClickListener(tools);
        }
    }

    /**
     * Example: teacherName "王" and status 4 give "王 上课中". A null name gives an empty prefix, and
     * status values other than 3 to 5 give the name only.
     */
    private String titleOf(int status) {
        String name = teacherName == null ? "" : teacherName + " ";
        switch (status) {
            case 3:
                return name + "等待上课";
            case 4:
                return name + "上课中";
            case 5:
                return name + "课堂已结束";
            default:
                return name;
        }
    }

    /** A touch shows the controller bar again, and it hides 5 s after the last one. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The null check covers touches that arrive before initData has created the presenter.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && classRoomPImp != null) {
            topbar.setVisibility(View.VISIBLE);
            // Removing the pending hide before starting a new one leaves only one hide scheduled.
            classRoomPImp.removeCountDown();
            classRoomPImp.startCountDown();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        confirmLeave();
    }

    private void confirmLeave() {
        showCommonDialog(this, true, "提示", "确定要离开课堂吗？", "离开", "取消", new CommonDialog.CommonDialogInterface() {
            @Override
            public void OnPositiveClick() {
                hideCommonDialog();
                // finish leads to onDestroy, which ends the channel, the whiteboard and the chat.
                finish();
            }

            @Override
            public void OnNegitiveClick() {
                hideCommonDialog();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Polling stops first, so no status callback touches views while the rest is torn down.
        classRoomPImp.cancelLoopStatus();
        classRoomPImp.removeCountDown();
        whiteBoardPImp.removeMagixEventListener();
        whiteBoardPImp.leaveRoom();
        sideChatPopWindow.leaveChatRoom();
        // leaveChannel comes before the static destroy, which releases the engine created in
        // initData.
        mRtcEngine.leaveChannel();
        RtcEngine.destroy();
        super.onDestroy();
    }

    //=============================IClassRoomV==========================
    @Override
    public void setStatue(long start_time, int status) {
        // Runs on every poll. Status 5 cancels the polling, so the notice and the ad request
        // happen only once.
        tv_title.setText(titleOf(status));
        if (status == 5) {
            classRoomPImp.cancelLoopStatus();
            T.s("课堂已结束");
            // The ad asked for is the one shown after a trial lesson.
            if (isExperence && !isParent) {
                classRoomPImp.getPopupAd();
            }
        }
    }

    @Override
    public void getCRStatusFail(String info) {
        AppLog.e(info);
    }

    @Override
    public void getPopADSuccess(ArrayList<PopBean> popBeans) {
        // The ads are filtered by PopManager before being shown under the "finishExperience" tag.
        new PopAdvertiseDialog(this).showCommonDialog(new PopManager(this).filterList(popBeans), "finishExperience");
    }

    @Override
    public void getPopADFail(String info) {
        AppLog.e(info);
    }

    @Override
    public void hideController() {
        topbar.setVisibility(View.GONE);
    }

    //=============================AgoraInterface==========================
    /** AgoraChatMImp passes the channel name first and the token second. */
    @Override
    public void GetAgorTokenSuccess(String channelName, String token) {
        // The uid is the logged-in user's Session id, the same value broadcasterChange compares
        // against.
        mRtcEngine.joinChannel(token, channelName, "", Session.getInt("id"));
    }

    @Override
    public void GetAgorTokenFailed(String msg) {
        T.s(msg);
    }

    @Override
    public void onCurrentJoinVidoChannelSuccess(String channel, int uid, int elapsed) {
        AppLog.i("加入课堂频道 channel = " + channel + " uid = " + uid);
    }

    /** The teacher's stream goes to the teacher's place; for a parent, the student's to the student's. */
    private FrameLayout videoContainer(int uid) {
        // Any other uid gets null and is ignored. For a parent watching student 12, uid 12 fills
        // the student slot; for the student himself, that slot already holds his local preview.
        if (uid == teacherID) return fl_teacher_video;
        return isParent && uid == studentId ? fl_student_video : null;
    }

    @Override
    public void setupRemoteVideo(int uid) {
        FrameLayout container = videoContainer(uid);
        if (container == null) return;
        SurfaceView surfaceView = RtcEngine.CreateRendererView(this);
        // Clearing first means a user who rejoins replaces his old surface instead of adding a
        // second one.
        container.removeAllViews();
        container.addView(surfaceView);
        mRtcEngine.setupRemoteVideo(new VideoCanvas(surfaceView, 1, uid));
    }

    @Override
    public void onRemoteUserOffline(int uid) {
        FrameLayout container = videoContainer(uid);
        if (container != null) container.removeAllViews();
    }

    @Override
    public void remoteDisableVideo() {
        // No uid is passed, so this always clears the teacher slot.
        fl_teacher_video.removeAllViews();
    }

    @Override
    public void updateNetIcon(int quality) {
        AppLog.i("网络质量 = " + quality);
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

    //=============================NetLessInterface==========================
    @Override
    public void getNetLessInfoSuccess(String uuid, String roomToken) {
        // The board is initialised before joining. A successful join leads to
        // joinWhiteRoomSuccess.
        whiteBoardPImp.initWhiteBoard(appIdentifier, uuid, roomToken, "");
        whiteBoardPImp.joinRoom(white_board, uuid, roomToken);
    }

    @Override
    public void getNetLessInfoFailed(String msg) {
        T.s(msg);
    }

    /** The teacher leads the board until a broadcaster change names this user. */
    @Override
    public void joinWhiteRoomSuccess() {
        whiteBoardPImp.followerMode(ITEM);
    }

    @Override
    public void joinWhiteRoomFailed() {
        T.s("加入白板失败");
    }

    @Override
    public void broadcasterChange(int userId) {
        // A parent never broadcasts, even if the ids match. The drawing tools are shown only while
        // this user broadcasts.
        boolean isMe = !isParent && userId == Session.getInt("id");
        if (isMe) {
            whiteBoardPImp.broadcastMode(ITEM);
        } else {
            whiteBoardPImp.followerMode(ITEM);
        }
        isShowAppliance(isMe);
    }

    @Override
    public void isShowAppliance(boolean isShow) {
        ll_appliance.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void screenShotSuccess(String url) {
    }

    @Override
    public void screenShotFialed(String msg) {
    }

    //=============================side panels==========================
    /** Messages arrive on the socket's thread. */
    @Override
    public void isShowRedDot(final boolean isShow) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                v_red_dot.setVisibility(isShow ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void isShowLocalView(boolean isShow) {
        // Stored so the settings panel reopens with the current choice.
        isShowStudent = isShow;
        fl_student_video.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void isShowRemoteView(boolean isShow) {
        isShowTeacher = isShow;
        // Hides the whole teacher frame, not just the video inside it.
        fl_teacher.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLocalAudioMuteClicked(boolean isOpen) {
        // isOpen true unmutes the stream; the flag is stored for the next time the panel opens.
        isMicOpen = isOpen;
        mRtcEngine.muteLocalAudioStream(!isOpen);
    }

    @Override
    public void onLocalVideoMuteClicked(boolean isOpen) {
        isCamOpen = isOpen;
        mRtcEngine.muteLocalVideoStream(!isOpen);
    }
}
