/*
 * Tests MyQuestionActivity, the lesson requirement screen, reached from course 2's detail screen
 * by selecting a lesson row and tapping 课程要求. For an upcoming lesson, text and up to three camera
 * photos are submitted. Each photo is uploaded and waited on before the next one is taken, and
 * deleting a photo takes it off the grid even when the server cannot be reached. For a finished or
 * in-class lesson, the screen only shows what was sent. Setup starts TestServer, points uploads at
 * it and logs in before any test.
 */
package com.alrirel.xuetianxia_1v1.menu.view;

import static com.alrirel.xuetianxia_1v1.LessonScreens.grant;
import static com.alrirel.xuetianxia_1v1.LessonScreens.login;
import static com.alrirel.xuetianxia_1v1.LessonScreens.row;
import static com.alrirel.xuetianxia_1v1.LessonScreens.started;
import static com.alrirel.xuetianxia_1v1.LessonScreens.tap;
import static com.alrirel.xuetianxia_1v1.LessonScreens.text;
import static com.alrirel.xuetianxia_1v1.LessonScreens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.TestServer;
import com.alrirel.xuetianxia_1v1.adapter.StudentImageAdapter;
import com.alrirel.xuetianxia_1v1.utils.Config;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/** 课程要求 of a lesson (MyQuestionActivity) as CourseInfoDetailActivity opens it. */
@RunWith(RobolectricTestRunner.class)
public class MyQuestionTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        // Photo uploads read this property, so they go to TestServer's qiniu path instead of an
        // outside storage host.
        System.setProperty("xtx.QINIU_UPLOAD_SERVER", Config.API_SERVER + "qiniu/");
        login("13800000001");
    }

    /** The detail screen of course 2 on the lesson at the position, and its 课程要求 row tapped. */
    private static MyQuestionActivity open(int lesson) throws Exception {
        CourseInfoDetailActivity detail = Robolectric.buildActivity(CourseInfoDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CourseInfoDetailActivity.class).putExtra("course_id", 2)).setup().get();
        TestServer.settle();
        // The lesson argument is a row position in the lesson list; 6 is the lesson two days
        // ahead, 1 the finished lesson 2 and 4 the lesson in class.
        tap(row(detail.findViewById(R.id.rv_classroom_list), lesson).findViewById(R.id.tv_name));
        tap(detail.findViewById(R.id.rl_que));
        // started asserts that the next intent is for MyQuestionActivity, and the question screen
        // is built from that same intent with its extras.
        MyQuestionActivity question = Robolectric.buildActivity(MyQuestionActivity.class, started(detail, MyQuestionActivity.class)).setup().get();
        TestServer.settle();
        return question;
    }

    @Test
    public void requirementsAndUpToThreePhotosGoToTheTeacherBeforeTheLesson() throws Exception {
        // lesson 6, in two days
        MyQuestionActivity question = open(6);
        View screen = question.getWindow().getDecorView();
        ((EditText) question.findViewById(R.id.et_requirement)).setText("分数应用题总是列不对式子");
        // Once submitted, the edit box is hidden and the text moves to the tips view.
        tap(question.findViewById(R.id.if_put_require));
        assertEquals("亲，您的课程要求已提交！", toast());
        assertEquals(View.GONE, question.findViewById(R.id.rl_edit_word_root).getVisibility());
        assertEquals("分数应用题总是列不对式子", text(screen, R.id.tv_question_word_tips));

        // three camera photos, each uploaded to the storage host and sent with the ones before
        RecyclerView photos = question.findViewById(R.id.rv_ques);
        StudentImageAdapter adapter = (StudentImageAdapter) photos.getAdapter();
        // The add tile is the footer, at the last adapter position, and its first child is the
        // view that takes the tap.
        View add = ((ViewGroup) row(photos, adapter.getItemCount() - 1)).getChildAt(0);
        for (int n = 1; n <= 3; n++) {
            tap(add);
            ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ll_vertical_items)).getChildAt(0).performClick();
            // Permissions are asked only on the first photo; later rounds already hold them and go
            // straight to the camera.
            if (n == 1) grant(question, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
            IntentForResult camera = shadowOf(question).getNextStartedActivityForResult();
            // The camera intent's EXTRA_OUTPUT names the file the app will read, so a 640×480 JPEG
            // is written there before RESULT_OK is delivered.
            File file = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            shadowOf(question).receiveResult(camera.intent, Activity.RESULT_OK, null);
            // The loop counter is copied into an effectively final local so the lambda can capture
            // it.
            int sent = n;
            // Returning null keeps TestServer.await waiting, so it ends only once the adapter
            // holds n photos, meaning this upload has finished.
            TestServer.await(() -> adapter.getData().size() == sent ? true : null);
            assertEquals(n, adapter.getData().size());
        }
        // the third photo takes the add tile away
        assertEquals(0, adapter.getFooterLayoutCount());
        // The adapter keeps a 40-character lowercase hex value per photo, which a local file path
        // would not match.
        assertTrue(adapter.getData().get(0).matches("[0-9a-f]{40}"));

        // a photo deleted while the server can't be reached leaves the grid at once
        Config.API_SERVER = "http://127.0.0.1:1/";
        // The delete icon on the first photo asks for confirmation, and its positive button
        // removes the photo.
        tap(row(photos, 0).findViewById(R.id.if_delete));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive));   // 确定
        // Rows still animating out have NO_POSITION and are not counted, so only the photos left
        // in the adapter are counted: 3 minus 1 gives 2.
        int shown = 0;
        for (int i = 0; i < photos.getChildCount(); i++) {
            if (photos.getChildViewHolder(photos.getChildAt(i)).getAdapterPosition() != RecyclerView.NO_POSITION) shown++;
        }
        assertEquals(2, shown);
    }

    @Test
    public void onceTheLessonHasStartedTheRequirementsAreOnlyShown() throws Exception {
        // lesson 2 finished: its requirement is shown, nothing can be written or added
        MyQuestionActivity finished = open(1);
        // For the finished lesson, the stored text is shown, the photo grid is hidden and its tips
        // say no photos were sent.
        assertEquals(View.GONE, finished.findViewById(R.id.rl_edit_word_root).getVisibility());
        assertEquals("想重点练习进位加法", text(finished.getWindow().getDecorView(), R.id.tv_question_word_tips));
        assertEquals(View.GONE, finished.findViewById(R.id.rv_ques).getVisibility());
        assertEquals("亲，您未上传课程要求!", text(finished.getWindow().getDecorView(), R.id.tv_question_img_tips));
        // lesson 4 in class, without requirements
        MyQuestionActivity inClass = open(4);
        // For the in-class lesson, even the submit button is hidden, and the empty text falls back
        // to the not-uploaded notice.
        assertEquals(View.GONE, inClass.findViewById(R.id.rl_edit_word_root).getVisibility());
        assertEquals(View.GONE, inClass.findViewById(R.id.if_put_require).getVisibility());
        assertEquals("亲，您未上传课程要求!", text(inClass.getWindow().getDecorView(), R.id.tv_question_word_tips));
    }
}
