/*
 * Static Android helpers with no shared state except the fixed package table: converting between
 * dp, sp and pixels with the display density, reading screen and status-bar sizes, switching the
 * light-status-bar flag and the window alpha, hiding the soft keyboard, copying text, and reading
 * the version and device identifiers. isInstall turns an index into a package name and delegates
 * to isInstalled. hideSoftKeyboard picks a view and delegates to closeSoftInput.
 */
package com.alrirel.xuetianxia_1v1.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.alrirel.xuetianxia_1v1.main.MainApplication;

/**
 * 设备相关：尺寸换算、屏幕、软键盘、状态栏、设备标识、已安装应用
 */
public class DeviceUtils {
    /**
     * isInstall 的编号：0 QQ，1 微信，2 微博，3 学天下
     */
    private static final String[] APP_PACKAGES = {"com.tencent.mobileqq", "com.tencent.mm", "com.sina.weibo", "com.winhu.xuetianxia"};

    /**
     * Adding 0.5 before the int cast rounds to the nearest value for non-negative input: 10dp at
     * density 2.75 gives 27.5 + 0.5 = 28.
     */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Inverse of dip2px with the same rounding: 100px at density 3 gives 33.33 + 0.5, truncated to
     * 33.
     */
    public static int px2dp(Context context, int px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Uses scaledDensity rather than density, so the result follows the user's font-size setting
     * as well as the screen density.
     */
    public static int sp2px(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The height comes from the default display's metrics through the activity's window manager,
     * not from the resource metrics that getScreenWidth reads.
     */
    public static int getScreenHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        // Looks the dimension up by name in the framework's own resources. getIdentifier returns 0
        // when no such resource exists, and the height is then reported as 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * 状态栏文字颜色：dark 为 true 时深色文字（浅色背景），false 时浅色文字；6.0 以下不变
     */
    public static void setStatusBarTextMode(Activity activity, boolean dark) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        // Reads the current flags first so that only the light-status-bar bit is set or cleared
        // and every other system UI flag is kept.
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * 窗口透明度，弹窗显示时变暗，1 为恢复
     */
    public static void backgroundAlpha(Activity activity, float alpha) {
        // The alpha applies to the whole window, and the change takes effect only once the
        // attributes are passed back through setAttributes.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    public static void closeSoftInput(Context context, View view) {
        // hideSoftInputFromWindow needs the view's window token. With no view there is no token,
        // so the call is skipped.
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideSoftKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        // Falls back to the decor view when nothing has focus, so a token from the activity's
        // window is still available.
        closeSoftInput(activity, focus != null ? focus : activity.getWindow().getDecorView());
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            // The success message is shown only when the clipboard service was obtained and the
            // clip was set.
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
            T.s("复制成功");
        }
    }

    /**
     * 应用版本号 versionCode
     */
    public static int getVersion(Context context) {
        try {
            // Looks up this app's own package. If the package manager cannot find it, the result
            // is 0.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * H5 页面用的 User-Agent：系统 UA 后加上 App 标识与版本名
     */
    public static String getUserAgentForWeb() {
        return System.getProperty("http.agent") + " xuetianxia_1v1/" + UpdateUtil.getVersionName();
    }

    /**
     * IMEI，需要 READ_PHONE_STATE；没有权限或 Android 10 起读不到时为 ""
     */
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A missing TelephonyManager and a null device id both end up as the empty string, the
            // same result as a denied permission.
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            AppLog.e("读取IMEI失败: " + e.getMessage());
            return "";
        }
    }

    /**
     * Stand-in: the real OAID comes from the MSA SDK, which no registry here serves; the device's
     * ANDROID_ID, also a resettable per-device id readable without permission, takes its place.
     */
    public static String getOAID(Context context) {
        // Reads ANDROID_ID through Settings.Secure and turns a null into "", so callers of this
        // method never get null.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static boolean isInstalled(String packageName) {
        try {
            // Installation is tested by lookup: getPackageInfo throws NameNotFoundException for a
            // package it cannot find, which is mapped to false.
            MainApplication.getInstance().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 第三方应用是否已安装，编号见 APP_PACKAGES
     */
    public static boolean isInstall(int app) {
        // Checks the bounds before indexing, so an out-of-range number such as 4 or -1 returns
        // false instead of throwing.
        return app >= 0 && app < APP_PACKAGES.length && isInstalled(APP_PACKAGES[app]);
    }
}
