package com.alrirel.xuetianxia_1v1.scan;

import static com.alrirel.xuetianxia_1v1.LessonScreens.grant;
import static com.alrirel.xuetianxia_1v1.LessonScreens.row;
import static com.alrirel.xuetianxia_1v1.LessonScreens.tap;
import static com.alrirel.xuetianxia_1v1.LessonScreens.text;
import static com.alrirel.xuetianxia_1v1.LessonScreens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.TestServer;
import com.alrirel.xuetianxia_1v1.utils.Config;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** ScanningActivity with pages from the stand-in's file host and download, as the courseware rows open it, and with key-point pictures, which only show. */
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
        String page = Config.API_SERVER + "files/courseware/";
        Activity courseware = open(true, "第1讲-进位加法.pdf", page + "1.png", page + "2.png", page + "3.png");
        RecyclerView pages = courseware.findViewById(R.id.rv);
        // the app's image loader fetches the page from the host and shows it
        assertNotNull(TestServer.await(() -> ((ImageView) row(pages, 0).findViewById(R.id.iv_scan)).getDrawable() instanceof GlideBitmapDrawable ? true : null));
        pages.scrollBy(720, 0);
        assertEquals("2/3", text(courseware.getWindow().getDecorView(), R.id.tv_pages));

        // 下载 asks for storage, then fetches the page shown and saves it to the gallery
        tap(courseware.findViewById(R.id.if_download));
        grant(courseware, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestServer.await(() -> toast().startsWith("图片保存") ? true : null);
        assertEquals("图片保存成功！", toast());
        // a bare picture name, as a server may give it, is saved from the picture host too
        ShadowToast.reset();
        Activity named = open(true, "第2讲-退位减法.pdf", "photo.png");
        tap(named.findViewById(R.id.if_download));
        TestServer.await(() -> toast().startsWith("图片保存") ? true : null);
        assertEquals("图片保存成功！", toast());

        Activity keyPoints = open(false, null, Config.API_SERVER + "files/photo.png");
        assertEquals(View.GONE, keyPoints.findViewById(R.id.if_download).getVisibility());
    }
}
