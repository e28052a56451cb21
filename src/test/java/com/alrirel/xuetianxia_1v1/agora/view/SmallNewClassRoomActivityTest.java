/*
 * Tests the small-class classroom against the test server and an IM server reached over TLS.
 * BeforeClass starts both and sets the trust store and the app's IM setting; AfterClass stops the
 * IM server and clears those settings. Classroom tests log in and open SmallNewClassRoomActivity,
 * either from the home card or directly by intent, and open() waits for the join's red dot. The IM
 * server's asTeacher then plays teacher events, and await() polls each resulting UI check until it
 * holds, then settles. The rest check the home card's entry gates, and how SmallWebSocket routes
 * frames on its own, with no activity.
 */
package com.alrirel.xuetianxia_1v1.agora.view;

import static com.alrirel.xuetianxia_1v1.LessonScreens.openMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.TestServer;
import com.alrirel.xuetianxia_1v1.agora.SmallWebSocket;
import com.alrirel.xuetianxia_1v1.agora.SmallWebSocketListener;
import com.alrirel.xuetianxia_1v1.bean.TTEvent;
import com.alrirel.xuetianxia_1v1.bean.WebSocketDataBean;
import com.alrirel.xuetianxia_1v1.bean.WebSocketResultBean;
import com.alrirel.xuetianxia_1v1.login.login.quick.view.QuickLogin;
import com.alrirel.xuetianxia_1v1.main.MainActivity;
import com.alrirel.xuetianxia_1v1.main.view.HomeTab;
import com.alrirel.xuetianxia_1v1.utils.PermissionsUtils;
import com.alrirel.xuetianxia_1v1.utils.Session;

import io.agora.rtc.RtcEngine;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.SmallClassIm;

/**
 * 小班课 classroom against the server stand-in and the small-class IM stand-in, which the
 * setting xtx.SMALL_CLASS_IM points the app at. The app opens the socket with the platform's own
 * TLS (JDK's, not Conscrypt's), so it trusts the stand-in's certificate through javax.net.ssl.trustStore.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SmallNewClassRoomActivityTest {
    /** User 1's next small-class lesson: 5 minutes after the server starts. */
    private static final int ROOM = 202;
    /**
     * The logged-in student's user id, as the IM server and the roster see it; TEACHER is the uid
     * that teacher events are sent from.
     */
    private static final int ME = 1;
    private static final int TEACHER = 101;
    /**
     * Shared by every test in the class; started in BeforeClass and stopped in AfterClass.
     */
    private static SmallClassIm im;
    private ActivityController<SmallNewClassRoomActivity> room;

    @BeforeClass
    public static void startServers() {
        TestServer.start();
        // Set before the IM server starts and before any socket opens, since the JDK reads these
        // properties when it first builds its default SSL context.
        System.setProperty("javax.net.ssl.trustStore", SmallClassIm.KEY_STORE);
        System.setProperty("javax.net.ssl.trustStorePassword", SmallClassIm.KEY_STORE_PASSWORD);
        im = SmallClassIm.start(0);
        // The app's IM setting takes the URL the server reports for itself.
        System.setProperty("xtx.SMALL_CLASS_IM", im.url());
    }

    @AfterClass
    public static void stopIm() throws InterruptedException {
        im.stop();
        // Clearing the three properties keeps them out of test classes run later in the same JVM.
        for (String p : new String[]{"javax.net.ssl.trustStore", "javax.net.ssl.trustStorePassword", "xtx.SMALL_CLASS_IM"}) System.clearProperty(p);
    }

    @After
    public void leave() {
        // The end-of-class test destroys its activity itself, so only a live one is destroyed
        // here.
        if (room != null && !room.get().isDestroyed()) room.destroy();
    }

    // ---- the classroom ----

    @Test
    public void enteringFromHomeJoinsTheRoomKeepsItsHeartbeatAndChats() throws Exception {
        TestServer.login("13800000001");
        MainActivity main = home();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // Camera and mic are granted first, so the tap starts the classroom rather than a
        // permission request.
        Intent intent = tap(main, enterButton(main));
        assertEquals(SmallNewClassRoomActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(ROOM, intent.getIntExtra("classroom_id", 0));

        SmallNewClassRoomActivity activity = open(intent);
        assertEquals("三年级数学暑期A班", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.rv_student)).getAdapter().getItemCount());
        // After open() the IM room holds exactly this student.
        assertEquals(List.of(ME), im.members(ROOM));
        // a ping every 5 s while the socket is open
        int pings = im.pings(ME);
        for (int n = 1; n <= 2; n++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            int expected = pings + n;
            assertEquals(Integer.valueOf(expected), TestServer.await(() -> im.pings(ME) >= expected ? im.pings(ME) : null));
        }

        // the join message came while the chat was closed: a red dot, gone once the chat opens
        assertEquals(View.VISIBLE, activity.findViewById(R.id.v_red_dot).getVisibility());
        tap(activity, activity.findViewById(R.id.bt_chat));
        assertEquals(View.GONE, activity.findViewById(R.id.v_red_dot).getVisibility());
        View chat = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView list = chat.findViewById(R.id.rv_list);
        EditText input = chat.findViewById(R.id.et_message);
        input.setText("老师好");
        tap(activity, chat.findViewById(R.id.bt_send));
        // Two rows are expected, the join notice that lit the red dot and then the sent text;
        // settle lets the holders bind before row 1 is read.
        TestServer.await(() -> list.getAdapter().getItemCount() == 2 ? true : null);
        TestServer.settle();
        assertEquals("", input.getText().toString());
        // Row 1 is read from the send bubble, so the text shows as the student's own message.
        assertEquals("老师好", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btv_message_send)).getText().toString());
        // the teacher is not on the roster: his words are the assistant's, on the other side
        im.asTeacher(ROOM, TEACHER, "Message", 0, "大家好");
        TestServer.await(() -> list.getAdapter().getItemCount() == 3 ? true : null);
        TestServer.settle();
        // Row 2 shows the teacher's text in the receive bubble under the assistant's label.
        View row = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("助教老师", ((TextView) row.findViewById(R.id.tv_friend_name)).getText().toString());
        assertEquals("大家好", ((TextView) row.findViewById(R.id.btv_message_receive)).getText().toString());
    }

    @Test
    public void handUpTheTeachersStageRewardsDevicesAndWhiteboardThenTheEndOfClass() throws Exception {
        TestServer.login("13800000001");
        // Opened directly with only the room id, skipping the home card and its gates.
        SmallNewClassRoomActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), SmallNewClassRoomActivity.class).putExtra("classroom_id", ROOM));
        // The engine, the whiteboard presenter and its room are private, so they are read by field
        // name through reflection; renaming those fields breaks this test.
        RtcEngine rtc = ReflectionHelpers.getField(activity, "mRtcEngine");
        RecyclerView stage = activity.findViewById(R.id.rv_onstage);
        RecyclerView roster = activity.findViewById(R.id.rv_student);
        Button handUp = activity.findViewById(R.id.bt_handup);
        // The student joins with both local streams muted until the teacher enables them.
        assertTrue(rtc.isLocalVideoMuted() && rtc.isLocalAudioMuted());

        tap(activity, handUp);
        // Raising the hand flips the button to its 放下 label.
        await(() -> handUp.getText().toString().equals("放下"));
        teacher("Startclass", 0, 0, () -> "上课了".equals(toast()));

        // Each teacher() call sends one event and waits for its effect before the next is sent.
        teacher("Onstage", ME, 1, () -> stage.getAdapter().getItemCount() == 1);
        ViewGroup video = stage.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.video_view_container);
        // Going on stage adds the student's tile with an empty video container; a SurfaceView
        // appears only after the Camera event unmutes local video.
        assertEquals(0, video.getChildCount());
        teacher("Camera", ME, 1, () -> !rtc.isLocalVideoMuted());
        // The holder is looked up again instead of reusing the earlier container reference.
        video = stage.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.video_view_container);
        assertTrue(video.getChildAt(0) instanceof SurfaceView);
        teacher("Microphone", ME, 1, () -> !rtc.isLocalAudioMuted());

        // The board's writable flag is read straight from the whiteboard presenter's room object.
        Object board = ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "whiteBoardPImp"), "room");
        assertFalse(ReflectionHelpers.<Boolean>getField(board, "writable"));
        teacher("Whiteboard", ME, 1, () -> ReflectionHelpers.<Boolean>getField(board, "writable"));

        teacher("Reward", ME, 0, () -> "X1".equals(((TextView) roster.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_reward)).getText().toString()));
        // Endclass finishes the activity and shows its toast; destroying it afterwards makes the
        // socket leave, which empties the IM room.
        teacher("Endclass", 0, 0, activity::isFinishing);
        assertEquals("下课了", toast());
        room.destroy();
        await(() -> im.members(ROOM).isEmpty());
    }

    // ---- the rules it rests on ----

    @Test
    public void enteringNeedsTheLoginTheTenMinutesAndTheCameraAndMicrophone() throws Exception {
        // user 5's only lesson starts two hours after the server: too early
        TestServer.login("13800000005");
        MainActivity main = home();
        // The tap starts nothing, and the ten-minute toast appears.
        assertNull(tap(main, enterButton(main)));
        assertEquals("开课前后10分钟方可进入课堂", toast());

        // camera and microphone refused: the settings hint, no classroom
        TestServer.login("13800000001");
        main = home();
        View enter = enterButton(main);
        tap(main, enter);
        // No permissions were granted in this test, so the tap asks for them; the request's own
        // code and permission list are fed back as both denied.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        TestServer.settle();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("未开启权限暂不能上课哦~", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
        // The hint dialog is dismissed before the login step.
        PermissionsUtils.getInstance().hideCommonDialog();

        // a session that has ended sends the person to log in first
        Session.clearSession();
        // The same enter button is tapped again with permissions still not granted; with the
        // session cleared it starts QuickLogin, so the login check comes before the permission
        // check.
        assertEquals(QuickLogin.class.getName(), tap(main, enter).getComponent().getClassName());
    }

    @Test
    public void theSocketHandsChatAndMutingToItsListenerAndAllElseToEventBus() throws Exception {
        TestServer.login("13800000001");
        // One Recorder is both the socket's listener and an EventBus subscriber, so it sees both
        // routes a frame can take.
        Recorder rec = new Recorder();
        EventBus.getDefault().register(rec);
        SmallWebSocket socket = new SmallWebSocket();
        try {
            socket.initSmallWebSocket();
            socket.sendRequest(ROOM, "JoinRoom", "", -1, rec);
            socket.sendRequest(ROOM, "Message", "你好", -1, rec);
            // a student's own Onstage goes out as this user, to the student named, in this room
            socket.sendRequest(ROOM, "Onstage", "1", 2, rec);
            // One listener message and two EventBus events are expected: the chat text takes the
            // listener route, while JoinRoom and Onstage go through EventBus.
            await(() -> rec.messages.size() == 1 && rec.events.size() == 2);
            // A Forbidden from the teacher goes to the listener's mute callback, not to EventBus.
            im.asTeacher(ROOM, TEACHER, "Forbidden", ME, 1);
            await(() -> rec.mutes.size() == 1);
        } finally {
            // Closing and unregistering in finally means a failed wait does not leave the socket
            // open or the recorder subscribed for later tests.
            socket.closeConnect();
            EventBus.getDefault().unregister(rec);
        }
        assertEquals("你好", rec.messages.get(0).getContent());
        assertEquals(ME, rec.messages.get(0).getFromUid());
        // The mute's content is the Forbidden value the teacher sent.
        assertEquals(Integer.valueOf(1), rec.mutes.get(0).getContent());
        assertEquals("JoinRoom", rec.events.get(0).getString("event"));
        JSONObject onstage = rec.events.get(1);
        assertEquals("Onstage", onstage.getString("event"));
        assertEquals(ME, onstage.getJSONObject("data").getInt("fromUid"));
        assertEquals(2, onstage.getJSONObject("data").getInt("toUid"));
    }

    @Test
    public void aMutedStudentCannotChatUntilTheTeacherLetsHim() throws Exception {
        TestServer.login("13800000001");
        SmallNewClassRoomActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), SmallNewClassRoomActivity.class).putExtra("classroom_id", ROOM));
        tap(activity, activity.findViewById(R.id.bt_chat));
        View chat = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        EditText input = chat.findViewById(R.id.et_message);
        Button send = chat.findViewById(R.id.bt_send);
        assertTrue(send.isEnabled());

        // Forbidden with content 1 disables send, fills the input with the muted text and makes it
        // unfocusable; content 0 undoes each of these.
        teacher("Forbidden", ME, 1, () -> !send.isEnabled());
        assertEquals("禁言中", input.getText().toString());
        assertFalse(input.isFocusable());
        teacher("Forbidden", ME, 0, send::isEnabled);
        assertEquals("", input.getText().toString());
        assertTrue(input.isFocusableInTouchMode());
    }

    // ---- helpers ----

    /** Records what the socket hands to its listener and what it posts on EventBus. */
    public static class Recorder implements SmallWebSocketListener {
        /**
         * These are copy-on-write lists because the socket and EventBus add to them off the test
         * thread while await polls them.
         */
        final List<WebSocketDataBean> messages = new CopyOnWriteArrayList<>();
        final List<WebSocketResultBean> mutes = new CopyOnWriteArrayList<>();
        final List<JSONObject> events = new CopyOnWriteArrayList<>();

        @Override
        public void getMessageSuccess(WebSocketDataBean bean) {
            messages.add(bean);
        }

        @Override
        public void getForbiddenSuccess(WebSocketResultBean bean) {
            mutes.add(bean);
        }

        @Subscribe
        public void onEvent(TTEvent event) throws Exception {
            // The event's message is the raw frame JSON, parsed so that tests can read its event
            // and data fields.
            events.add(new JSONObject(event.getMessage()));
        }
    }

    /**
     * A condition that may throw; await treats a throw as not yet, as when a view holder is still
     * null before binding.
     */
    private interface Check {
        boolean ok() throws Exception;
    }

    private static void await(Check check) throws Exception {
        // TestServer.await keeps polling while the supplier yields null, so a false check or a
        // thrown exception becomes null and the wait continues; a true check ends it.
        assertEquals(Boolean.TRUE, TestServer.await(() -> {
            try {
                return check.ok() ? true : null;
            } catch (Exception e) {
                return null;
            }
        }));
        // Settling after the check holds lets UI work triggered by the same event finish before
        // the test reads views.
        TestServer.settle();
    }

    /** The teacher sends event about student toUid; check tells when the classroom has shown it. */
    private void teacher(String event, int toUid, int content, Check check) throws Exception {
        im.asTeacher(ROOM, TEACHER, event, toUid, content);
        await(check);
    }

    /** Opens the classroom and waits until its socket has joined: the join message's red dot shows. */
    private SmallNewClassRoomActivity open(Intent intent) throws Exception {
        // The controller is kept in the field so that leave() can destroy it.
        room = Robolectric.buildActivity(SmallNewClassRoomActivity.class, intent).setup();
        SmallNewClassRoomActivity activity = room.get();
        await(() -> activity.findViewById(R.id.v_red_dot).getVisibility() == View.VISIBLE);
        return activity;
    }

    private MainActivity home() throws InterruptedException {
        return openMain(0);
    }

    private HomeTab homeTab(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeTab) return (HomeTab) f;
        }
        // Null when no HomeTab is attached, which enterButton would then fail on.
        return null;
    }

    /** 进入教室 on 首页's small-class card. */
    private View enterButton(MainActivity main) {
        // Only the first small-class card is used.
        ViewGroup cards = homeTab(main).getView().findViewById(R.id.ll_small_match_teacher_container);
        return cards.getChildAt(0).findViewById(R.id.tv_enter);
    }

    /** A person's tap: the clock moves on first, as NoDoubleClickListener drops taps within 600 ms. */
    private static Intent tap(android.app.Activity on, View v) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        v.performClick();
        TestServer.settle();
        // Null when the tap started no activity, which the gate test asserts.
        return shadowOf(on).getNextStartedActivity();
    }

    private static String toast() {
        // Returns null when no toast has been shown yet, so polled checks such as the Startclass
        // one can run before any toast exists.
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(2345)).getText().toString();
    }
}
