/*
 * A single shared instance watches the external image media store. register replaces the callback
 * each time but installs the ContentObserver only on its first call. Every change then runs
 * checkLatestImage, which queries the newest image and applies the name, age and repeat tests.
 * lastPath persists across checks, so a file is reported once even when the store signals several
 * changes for it.
 */
package com.alrirel.xuetianxia_1v1.utils;

import android.app.Application;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

/**
 * 截屏监听：观察系统相册新增的图片，路径或文件名含 screenshot/截屏 且是 10 秒内新增的，
 * 回调 onShot(路径)。只观察一次，再次 register 只替换回调。
 */
public class ScreenShot {
    private static final long MAX_AGE_SECONDS = 10;
    private static ScreenShot instance;
    private CallbackListener listener;
    private ContentObserver observer;
    private String lastPath;

    public interface CallbackListener {
        void onShot(String imagePath);
    }

    public static synchronized ScreenShot getInstance() {
        if (instance == null) {
            instance = new ScreenShot();
        }
        return instance;
    }

    public void register(final Application application, CallbackListener callbackListener) {
        listener = callbackListener;
        if (observer != null) {
            return;
        }
        // A Handler on the main looper makes onChange, and with it the query and the callback, run
        // on the main thread.
        observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                checkLatestImage(application);
            }
        };
        application.getContentResolver().registerContentObserver(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
    }

    private void checkLatestImage(Application application) {
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED};
        // Sorting by DATE_ADDED in descending order and reading only the first row means only the
        // newest image is examined.
        try (Cursor cursor = application.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            String name = cursor.getString(1);
            // DATA may be empty on Android 10 and up; the file name stands in for the path then
            String path = cursor.getString(0) != null ? cursor.getString(0) : String.valueOf(name);
            // DATE_ADDED is in seconds, hence the millisecond clock divided by 1000 below. An
            // image added at 1000s is still accepted at 1010s but not at 1011s.
            long added = cursor.getLong(2);
            // Lower-casing makes the Latin keyword match any case, such as Screenshot or
            // SCREENSHOT.
            String text = (path + "/" + name).toLowerCase();
            boolean isScreenShot = text.contains("screenshot") || text.contains("截屏") || text.contains("截图");
            if (isScreenShot && System.currentTimeMillis() / 1000 - added <= MAX_AGE_SECONDS
                    && !path.equals(lastPath) && listener != null) {
                lastPath = path;
                listener.onShot(path);
            }
        } catch (SecurityException e) {
            // Without permission to read images the query throws SecurityException. That check is
            // skipped, and the observer stays registered for later changes.
            AppLog.e("没有读取相册的权限，无法监听截屏");
        }
    }
}
