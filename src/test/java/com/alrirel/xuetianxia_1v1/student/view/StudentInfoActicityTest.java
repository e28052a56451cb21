/*
 * Robolectric tests of the student info screen and its signature screen, IntroduceActivity, run
 * against the test server as a newly logged-in user. The first test edits each field through its
 * own dialog or through IntroduceActivity. It checks the label on the screen after each edit, then
 * the values kept in Session. Last, it reads the user's record straight from the server. The
 * second test checks that the signature keeps at most twenty characters and that submitting stores
 * them in Session.
 */
package com.alrirel.xuetianxia_1v1.student.view;

import static com.alrirel.xuetianxia_1v1.LessonScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.TestServer;
import com.alrirel.xuetianxia_1v1.activity.IntroduceActivity;
import com.alrirel.xuetianxia_1v1.utils.Config;
import com.alrirel.xuetianxia_1v1.utils.Session;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** 学生信息: nickname, gender, birthday and signature reach the server and Session. */
@RunWith(RobolectricTestRunner.class)
public class StudentInfoActicityTest {

    /** Logs a new user in and stores the user's fields as the login screen does after the token. */
    @Before
    public void logIn() throws InterruptedException {
        TestServer.start();
        TestServer.login("13900000013");
        // The login flag is set by hand here, after the test server's login.
        Session.setBoolean("is_login", true);
    }

    /**
     * Reads a TextView's text by id on the given activity.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void editsNicknameGenderBirthdayAndSignature() throws Exception {
        ActivityController<StudentInfoActicity> controller = Robolectric.buildActivity(StudentInfoActicity.class).setup();
        StudentInfoActicity info = controller.get();

        tap(info.findViewById(R.id.rl_name));
        // The latest dialog is the one the tap just opened.
        Dialog nameDialog = ShadowDialog.getLatestDialog();
        ((EditText) nameDialog.findViewById(R.id.et_name)).setText("小明同学");
        // Confirming closes the dialog and puts the name on the screen.
        tap(nameDialog.findViewById(R.id.tv_ensure));
        assertFalse(nameDialog.isShowing());
        assertEquals("小明同学", text(info, R.id.tv_name));

        tap(info.findViewById(R.id.rl_gender));
        MaterialDialog genderDialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Index 2 of the choice list shows as 男 and is stored as gender 2, checked in Session and
        // on the server below.
        genderDialog.setSelectedIndex(2);
        tap(genderDialog.getActionButton(DialogAction.POSITIVE));
        assertEquals("男", text(info, R.id.tv_gender));

        tap(info.findViewById(R.id.rl_birthday));
        // The date dialog's content holds a bar as its first child and, as its second child, three
        // wheels for year, month and day.
        ViewGroup picker = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup wheels = (ViewGroup) picker.getChildAt(1);
        ((NumberPicker) wheels.getChildAt(0)).setValue(2015);
        ((NumberPicker) wheels.getChildAt(1)).setValue(3);
        ((NumberPicker) wheels.getChildAt(2)).setValue(5);
        // Child 2 of the bar is the button that confirms the date; 2015, 3 and 5 come out
        // zero-padded as "2015-03-05".
        tap(((ViewGroup) picker.getChildAt(0)).getChildAt(2));
        assertEquals("2015-03-05", text(info, R.id.tv_birthday));

        tap(info.findViewById(R.id.rl_slogan));
        // The signature row starts IntroduceActivity, which is built from that intent so its
        // extras are kept.
        ActivityController<IntroduceActivity> intro = Robolectric.buildActivity(IntroduceActivity.class,
                shadowOf(info).getNextStartedActivity()).setup();
        ((EditText) intro.get().findViewById(R.id.et_introduce)).setText("爱读书的小明");
        tap(intro.get().findViewById(R.id.tv_submit));
        assertTrue(intro.get().isFinishing());
        // The info screen reads the new signature again on resume, so pausing and resuming it
        // refreshes the label.
        controller.pause().resume();
        assertEquals("爱读书的小明", text(info, R.id.tv_slogan));

        assertEquals("小明同学", Session.getString("nickname"));
        assertEquals(2, Session.getInt("gender"));
        assertEquals("2015-03-05", Session.getString("birthday"));
        // A plain HTTP GET of the user, with the session's token as a bearer token, shows the
        // edits were stored by the server and not only locally.
        HttpURLConnection get = (HttpURLConnection) new URL(Config.API_SERVER + "user/" + Session.getInt("id")).openConnection();
        get.setRequestProperty("Authorization", "Bearer " + Session.getString("token"));
        JSONObject user = new JSONObject(new String(get.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("result");
        // The four fields are joined with "|" so one assertion reports all of them.
        assertEquals("小明同学|2|2015-03-05|爱读书的小明", user.getString("nickname") + "|" + user.getInt("gender") + "|"
                + user.getString("birthday") + "|" + user.getString("slogan"));
    }

    @Test
    public void theSignatureTakesTwentyCharactersAtMost() throws Exception {
        IntroduceActivity intro = Robolectric.buildActivity(IntroduceActivity.class).setup().get();
        EditText slogan = intro.findViewById(R.id.et_introduce);
        // Twenty-four characters are typed; only the first twenty stay in the field.
        slogan.setText("一二三四五六七八九十一二三四五六七八九十多余的字");
        assertEquals("一二三四五六七八九十一二三四五六七八九十", slogan.getText().toString());
        // The counter shows the kept length against the limit.
        assertEquals("（20/20）", text(intro, R.id.tv_counter));
        tap(intro.findViewById(R.id.tv_submit));
        assertEquals("一二三四五六七八九十一二三四五六七八九十", Session.getString("slogan"));
    }
}
