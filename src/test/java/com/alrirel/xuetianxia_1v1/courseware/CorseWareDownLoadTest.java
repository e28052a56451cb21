/*
 * Robolectric test of the courseware list screen, started the way an outside caller would: by
 * component name, with courseId and teacherId extras. The list loaded from TestServer is checked,
 * and a row's scan button must open ScanningActivity with that file's page images. The same course
 * is then opened for a teacher who has files and for one who has none.
 */
package com.alrirel.xuetianxia_1v1.courseware;

import static com.alrirel.xuetianxia_1v1.LessonScreens.login;
import static com.alrirel.xuetianxia_1v1.LessonScreens.row;
import static com.alrirel.xuetianxia_1v1.LessonScreens.started;
import static com.alrirel.xuetianxia_1v1.LessonScreens.tap;
import static com.alrirel.xuetianxia_1v1.LessonScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.TestServer;
import com.alrirel.xuetianxia_1v1.scan.ScanningActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** CorseWareDownLoadActivity as the host starts it: the manifest's activity with courseId and teacherId. */
@RunWith(RobolectricTestRunner.class)
public class CorseWareDownLoadTest {

    /**
     * Builds the intent from a ComponentName rather than from the class, as a caller outside the
     * app would.
     */
    private static Activity start(int teacherId) throws Exception {
        Intent intent = new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(), CorseWareDownLoadActivity.class))
                .putExtra("courseId", 2).putExtra("teacherId", teacherId);
        // getActivityInfo throws NameNotFoundException when the manifest does not declare this
        // activity, so the test fails there instead of further on.
        RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0);
        Activity list = Robolectric.buildActivity(CorseWareDownLoadActivity.class, intent).setup().get();
        // The list comes from the server; settle before reading it.
        TestServer.settle();
        return list;
    }

    @Test
    public void aTeachersCoursewareForTheCourseListsAndOpensItsPages() throws Exception {
        // The server is started inside the test, since there is no @Before method, and before
        // login needs it.
        TestServer.start();
        login("13800000001");
        Activity list = start(101);
        RecyclerView files = list.findViewById(R.id.rv_list);
        assertEquals(1, files.getAdapter().getItemCount());
        View file = row(files, 0);
        assertEquals("第1讲-进位加法.pdf", text(file, R.id.tv_name));
        tap(file.findViewById(R.id.tv_scan));
        Intent pages = started(list, ScanningActivity.class);
        // Three page images are passed for the one file; couldDownload defaults to false here, so
        // a missing extra fails the check.
        assertEquals(3, pages.getStringArrayListExtra("imageList").size());
        assertTrue(pages.getBooleanExtra("couldDownload", false));

        // another teacher has none for this course
        Activity none = start(102);
        // With no files the list is hidden and the empty view ev is shown instead.
        assertEquals(View.GONE, none.findViewById(R.id.rv_list).getVisibility());
        assertEquals(View.VISIBLE, none.findViewById(R.id.ev).getVisibility());
    }
}
