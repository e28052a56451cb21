/*
 * Drives the one-to-one classroom end to end under Robolectric. setUp starts the test server and a
 * chat server shared through a static field, logs in, opens MainActivity and keeps its HomeTab.
 * Each test taps the home lesson card and builds NewClassRoomActivity from the intent that tap
 * starts. The checks then read the RTC engine, the whiteboard Room, the chat server's room
 * membership, and the toasts, popups and dialogs the activity shows. TestServer.await keeps
 * polling while its supplier yields null, so conditions are written as "cond ? value : null";
 * TestServer.settle lets pending work finish before views are read.
 */
package com.alrirel.xuetianxia_1v1.agora.view;

import static com.alrirel.xuetianxia_1v1.LessonScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.TestServer;
import com.alrirel.xuetianxia_1v1.bean.MatchClassRoomBean;
import com.alrirel.xuetianxia_1v1.main.MainActivity;
import com.alrirel.xuetianxia_1v1.main.view.HomeTab;
import com.google.gson.Gson;
import com.herewhite.sdk.Room;
import com.herewhite.sdk.domain.AkkoEvent;
import com.herewhite.sdk.domain.ViewMode;

import io.agora.rtc.RtcEngine;
import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;

import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ChatServer;

/** The 1-to-1 classroom entered from 首页's current lesson (lesson 4, in class), with its chat server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NewClassRoomActivityTest {
    /**
     * Camera and microphone are granted before entering so the card opens the classroom directly;
     * the entry-gate test denies them to get the permission request instead.
     */
    private static final String[] AV = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    /**
     * Static, so the server is started once and reused by later tests; the restart test replaces
     * this reference with a new server on the same port.
     */
    private static ChatServer chat;
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;
    private HomeTab home;
    private ActivityController<NewClassRoomActivity> classroom;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        if (chat == null) chat = ChatServer.start(0);
        // Set before any classroom opens, since this property points the app's chat socket at this
        // server.
        System.setProperty("xtx.CHAT_SERVER", chat.url());
        TestServer.login("13800000001");
        // the phone-state request that 首页 makes on its first start was answered long ago
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // setup() drives MainActivity through create, start and resume, and settle then lets the
        // home tab load its lesson card from the server.
        main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("flag", 0)).setup().get();
        TestServer.settle();
        // Kept for enter(), which reads the lesson card container from this fragment's view.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeTab) home = (HomeTab) f;
        }
        // Drains every activity MainActivity started on launch, so the next started intent enter()
        // reads is the one its own tap produced.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens the start opens over MainActivity
        }
    }

    @After
    public void leave() throws Exception {
        // The first test destroys its classroom itself, so only a still-live one is driven through
        // pause, stop and destroy here; settle then lets the disconnects finish.
        if (classroom != null && !classroom.get().isDestroyed()) classroom.pause().stop().destroy();
        TestServer.settle();
    }

    /** Taps 进入教室 on 首页's lesson card and returns the screen it starts, if any. */
    private Intent enter() throws InterruptedException {
        // Only the first card is tapped; in the gate test that is the single lesson set by
        // getMatchTeacherCourseSuccess.
        ViewGroup cards = home.getView().findViewById(R.id.ll_match_teacher_container);
        tap(cards.getChildAt(0).findViewById(R.id.tv_enter));
        // Null when the tap was refused, which the gate test asserts together with the toast.
        return shadowOf(main).getNextStartedActivity();
    }

    private NewClassRoomActivity openClassroom() throws Exception {
        shadowOf(app).grantPermissions(AV);
        // The classroom is built from the exact intent the card started, so its extras are the
        // app's own.
        classroom = Robolectric.buildActivity(NewClassRoomActivity.class, enter()).setup();
        TestServer.settle();
        return classroom.get();
    }

    /**
     * Reads the latest toast's text through a text view looked up by id inside its custom view;
     * with no toast shown this throws, unlike the null-tolerant toast() in the small-class test.
     */
    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(2345)).getText().toString();
    }

    private View popup() {
        // Chat and settings both open as popup windows, and only the latest one is returned, so
        // call this right after the tap that opens the popup.
        return shadowOf(app).getLatestPopupWindow().getContentView();
    }

    @Test
    public void theClassroomJoinsVideoAndBoardWithTheServersKeysAndLeavingEndsThem() throws Exception {
        NewClassRoomActivity room = openClassroom();
        // The channel and token are the ones the server issued for lesson 4.
        assertEquals("1v1_room_4", room.mRtcEngine.getChannelName());
        assertEquals("RTC-TOKEN-0004", room.mRtcEngine.getToken());
        ViewGroup teacherVideo = room.findViewById(R.id.fl_teacher_video);
        // At first only the local student preview is attached; the teacher frame gains a view when
        // remote user 101 joins and loses it when that user goes offline.
        assertEquals(1, ((ViewGroup) room.findViewById(R.id.fl_student_video)).getChildCount());
        assertEquals(0, teacherVideo.getChildCount());
        RtcEngine.remoteUserJoined(101);
        TestServer.settle();
        assertEquals(1, teacherVideo.getChildCount());
        RtcEngine.remoteUserOffline(101);
        TestServer.settle();
        assertEquals(0, teacherVideo.getChildCount());

        // Room.connected looks up the whiteboard room by this id; it returns null once the
        // activity has left, as the end of this test checks.
        Room board = Room.connected("wb-1v1-0004");
        assertEquals("WHITE-ROOM-TOKEN-0004", board.getRoomParams().getRoomToken());
        // The student starts as a follower of the teacher's view.
        assertEquals(ViewMode.Follower, board.getViewMode());
        // the teacher hands the board to the student (user 1), then takes it back
        board.dispatchMagixEvent(new AkkoEvent("UpdateBroadcaster", Collections.singletonMap("userId", 1)));
        assertEquals(ViewMode.Broadcaster, board.getViewMode());
        // The drawing-tools row follows the view mode: it is visible while the student broadcasts
        // and gone again after the board is taken back.
        assertEquals(View.VISIBLE, room.findViewById(R.id.ll_appliance).getVisibility());
        board.dispatchMagixEvent(new AkkoEvent("UpdateBroadcaster", Collections.singletonMap("userId", 101)));
        assertEquals(ViewMode.Follower, board.getViewMode());
        assertEquals(View.GONE, room.findViewById(R.id.ll_appliance).getVisibility());
        // The app's chat socket is the one member of room 4 once it has joined.
        assertEquals(1, (int) TestServer.await(() -> chat.members("4") == 1 ? 1 : null));

        // Back does not leave at once: it opens a confirm dialog, and only that dialog's positive
        // button finishes the activity.
        room.onBackPressed();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive));   // 离开
        assertTrue(room.isFinishing());
        classroom.pause().stop().destroy();
        // After destroy the engine has left the channel, the board room is gone and room 4 on the
        // chat server is empty again.
        assertNull(room.mRtcEngine.getChannelName());
        assertNull(Room.connected("wb-1v1-0004"));
        assertEquals(0, (int) TestServer.await(() -> chat.members("4") == 0 ? 0 : null));
    }

    @Test
    public void chatMessagesReachTheTeacherAndTheTeachersComeBack() throws Exception {
        NewClassRoomActivity room = openClassroom();
        // The teacher's side is a plain socket.io client on the chat server's path, with its id
        // and nickname sent as query parameters.
        IO.Options options = new IO.Options();
        options.path = "/websocket";
        options.query = "id=600101&nickname=王老师";
        Socket teacher = IO.socket(chat.url(), options);
        List<String> heard = new CopyOnWriteArrayList<>();
        // Each message the teacher receives is kept as JSON text; the list is copy-on-write
        // because socket.io runs callbacks on its own threads while the test polls the list.
        teacher.on("message", args -> heard.add(args[0].toString()));
        teacher.connect();
        // The wait for two members below confirms that both the app and the teacher are in room 4
        // before anything is sent.
        teacher.emit("join_room", new JSONObject().put("room_id", "4").put("chat_type", "1v1chat"), (Ack) args -> { });
        TestServer.await(() -> chat.members("4") == 2 ? true : null);

        tap(room.findViewById(R.id.tv_chat));
        View pop = popup();
        EditText input = pop.findViewById(R.id.et_message);
        RecyclerView list = pop.findViewById(R.id.rv_list);
        input.setText("老师好");
        tap(pop.findViewById(R.id.bt_send));
        // The sent text becomes the list's first row, and the input is cleared once the send
        // succeeds.
        assertEquals(1, (int) TestServer.await(() -> list.getAdapter().getItemCount() == 1 ? 1 : null));
        assertEquals("", input.getText().toString());
        String got = TestServer.await(() -> heard.isEmpty() ? null : heard.get(0));
        // The teacher's copy is matched on the sender id and the text by substring, so field order
        // in the JSON does not matter.
        assertTrue(got, got.contains("\"from\":500001") && got.contains("老师好"));

        // with the panel closed, the teacher's answer lights the red dot
        shadowOf(app).getLatestPopupWindow().dismiss();
        // The list reference comes from before the dismissal, so a count of 2 shows the reply was
        // added even with the panel closed.
        teacher.emit("message", new JSONObject("{\"to\":4,\"msg\":\"你好\",\"chat_type\":\"1v1chat\",\"msg_type\":\"txt\","
                + "\"ext\":{\"weichat\":{\"user\":{\"name\":\"王老师\",\"gravatar\":\"\"}}}}"));
        assertEquals(2, (int) TestServer.await(() -> list.getAdapter().getItemCount() == 2 ? 2 : null));
        TestServer.settle();
        // settle lets the red-dot update run after the list change.
        assertEquals(View.VISIBLE, room.findViewById(R.id.v_red_dot).getVisibility());
        teacher.disconnect();
    }

    @Test
    public void aMessageTheServerRefusesShowsItsCodeAndTheChatStillAnswers() throws Exception {
        NewClassRoomActivity room = openClassroom();
        TestServer.await(() -> chat.members("4") == 1 ? true : null);
        // the chat server restarts: the app connects again but is in no room, so its messages are refused
        int port = URI.create(chat.url()).getPort();
        chat.stop();
        chat = ChatServer.start(port);
        // every connected client is in the namespace's room ""
        TestServer.await(() -> chat.members("") == 1 ? true : null);

        tap(room.findViewById(R.id.tv_chat));
        View pop = popup();
        EditText input = pop.findViewById(R.id.et_message);
        // Sending twice shows a refusal leaves the chat usable: each send gets exactly one toast,
        // so the count after send i is i, for example 2 after the second.
        for (int i = 1; i <= 2; i++) {
            input.setText("在吗");
            tap(pop.findViewById(R.id.bt_send));
            final int shown = i;
            TestServer.await(() -> ShadowToast.shownToastCount() >= shown ? true : null);
            assertEquals(shown, ShadowToast.shownToastCount());
            assertEquals("发送文字信息错误! socketTxtMsgBackBean.getCode() = 1001", toast());
        }
        // Refused messages are never added to the list, and the input keeps its text for another
        // try.
        assertEquals(0, ((RecyclerView) pop.findViewById(R.id.rv_list)).getAdapter().getItemCount());
        assertEquals("在吗", input.getText().toString());
    }

    @Test
    public void settingsMuteMicAndCameraHideVideosAndSetTheVolume() throws Exception {
        NewClassRoomActivity room = openClassroom();
        tap(room.findViewById(R.id.iconFontRight));   // 设置
        View pop = popup();
        // Each switch acts at once with no confirm step: mic and camera mute the engine's local
        // streams, and the teacher and student switches hide their video frames.
        tap(pop.findViewById(R.id.switch_mic));
        assertTrue(room.mRtcEngine.isLocalAudioMuted());
        tap(pop.findViewById(R.id.switch_cam));
        assertTrue(room.mRtcEngine.isLocalVideoMuted());
        tap(pop.findViewById(R.id.switch_teacher));
        assertEquals(View.GONE, room.findViewById(R.id.fl_teacher).getVisibility());
        tap(pop.findViewById(R.id.switch_student));
        assertEquals(View.GONE, room.findViewById(R.id.fl_student_video).getVisibility());
        SeekBar volume = pop.findViewById(R.id.seek_bar);
        // The seek bar sets the voice-call stream volume one to one, so half the bar's max rounded
        // down is expected; with a max of 15 both sides would be 7.
        volume.setProgress(volume.getMax() / 2);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(volume.getMax() / 2, audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
    }

    /** A 1-to-1 lesson card as the server gives it, with the status and start (minutes from now) asked for. */
    private static ArrayList<MatchClassRoomBean> lesson(int status, int minutes) {
        // class_time is formatted in local time; minutes is multiplied by a long, so 9 gives a
        // start 540000 ms from now and -60 gives a start an hour ago.
        String at = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + minutes * 60_000L));
        // Every card has id 5, so the classroom intent carries classroom_id 5.
        return new ArrayList<>(Collections.singletonList(new Gson().fromJson("{\"id\":5,\"status\":" + status + ",\"class_time\":\"" + at
                + "\",\"every_duration\":3000,\"course\":{\"id\":2,\"grade_name\":\"一年级\",\"subject_name\":\"数学\",\"class_hours\":1},"
                + "\"teacher\":{\"id\":101,\"nickname\":\"王老师\",\"gravatar\":\"\"}}", MatchClassRoomBean.class)));
    }

    @Test
    public void entryGatesFollowTheStatusTheTenMinutesAndThePermissions() throws Exception {
        // Each row holds the status, the start in minutes from now, and the expected refusal
        // toast; status 3 at 11 minutes falls just outside the ten-minute window that status 3 at
        // 9 minutes is inside.
        Object[][] refused = {{0, 0, "分配老师中,请耐心等待!"}, {1, 0, "等待分配老师"},
                {3, 11, "开课前后10分钟方可进入课堂"}, {5, -60, "课堂已结束,请刷新页面"}};
        for (Object[] c : refused) {
            // The home card's lesson is replaced for each case, so enter() taps the case just set.
            home.getMatchTeacherCourseSuccess(lesson((int) c[0], (int) c[1]));
            assertNull("status " + c[0], enter());
            assertEquals("status " + c[0], c[2], toast());
        }

        // within ten minutes of the start it goes in, but only with camera and microphone allowed
        shadowOf(app).denyPermissions(AV);
        home.getMatchTeacherCourseSuccess(lesson(3, 9));
        // With camera and mic denied, the tap starts the system permission request instead of the
        // classroom, and its extra lists both permissions in order.
        Intent asked = enter();   // the system's permission request, no classroom
        assertEquals(Arrays.asList(AV), Arrays.asList(asked.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")));
        // Answering that request with both permissions denied shows the hint dialog and starts no
        // classroom.
        home.onRequestPermissionsResult(100, AV, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("未开启权限暂不能上课哦~", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
        assertNull(shadowOf(main).getNextStartedActivity());

        shadowOf(app).grantPermissions(AV);
        Intent in = enter();
        assertEquals(NewClassRoomActivity.class.getName(), in.getComponent().getClassName());
        // The classroom intent carries the lesson's id and status from the card.
        assertEquals(5, in.getIntExtra("classroom_id", 0));
        assertEquals(3, in.getIntExtra("classroom_status", 0));
    }
}
