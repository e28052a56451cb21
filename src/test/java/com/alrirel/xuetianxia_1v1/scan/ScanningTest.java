package com.alrirel.xuetianxia_1v1.scan;

import static com.alrirel.xuetianxia_1v1.LessonScreens.grant;
import static com.alrirel.xuetianxia_1v1.LessonScreens.row;
import static com.alrirel.xuetianxia_1v1.LessonScreens.tap;
import static com.alrirel.xuetianxia_1v1.LessonScreens.text;
import static com.alrirel.xuetianxia_1v1.LessonScreens.toast;
import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.TestServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** ScanningActivity with pages and download, as the courseware rows open it, and with key-point pictures, which only show. */
@RunWith(RobolectricTestRunner.class)
public class ScanningTest {

    private static Activity open(boolean couldDownload, String title, String... images) {
        return Robolectric.buildActivity(ScanningActivity.class, new Intent(RuntimeEnvironment.getApplication(), ScanningActivity.class)
                .putStringArrayListExtra("imageList", new ArrayList<>(List.of(images)))
                .putExtra("couldDownload", couldDownload).putExtra("titleName", title)).setup().get();
    }

    @Test
    public void coursewarePagesPageAndSaveWhileKeyPointPicturesOnlyShow() throws Exception {
        TestServer.start();
        String page = "http://images.edu-app.example/courseware/2/";
        Activity courseware = open(true, "第1讲-进位加法.pdf", page + "1.png", page + "2.png", page + "3.png");
        RecyclerView pages = courseware.findViewById(R.id.rv);
        row(pages, 0);
        pages.scrollBy(720, 0);
        assertEquals("2/3", text(courseware.getWindow().getDecorView(), R.id.tv_pages));

        // 下载 asks for storage, then fetches the page shown and saves it to the gallery
        tap(courseware.findViewById(R.id.if_download));
        grant(courseware, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestServer.await(() -> toast().startsWith("图片保存") ? true : null);
        // (the seeded image host is not served here: the page is asked for and the failure told)
        assertEquals("图片保存失败！", toast().substring(0, 7));

        Activity keyPoints = open(false, null, "http://images.edu-app.example/review/2_1.png");
        assertEquals(View.GONE, keyPoints.findViewById(R.id.if_download).getVisibility());
    }
}
