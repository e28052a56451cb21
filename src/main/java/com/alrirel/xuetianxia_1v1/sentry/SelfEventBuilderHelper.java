/*
 * Supplies the contexts that Sentry attaches to each Android event by overriding getContexts of
 * AndroidEventBuilderHelper. Each call builds a fresh map with four sections, os, device, app and
 * custom. These are filled from android.os.Build fields and from inherited helpers that read
 * battery, storage, display, memory and package state through the stored Context. The only state
 * kept between calls is that context and the creation time.
 */
package com.alrirel.xuetianxia_1v1.sentry;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.DisplayMetrics;

import io.sentry.android.event.helper.AndroidEventBuilderHelper;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class SelfEventBuilderHelper extends AndroidEventBuilderHelper {

    private Context ctx;
    private final Date appStartTime = new Date();

    public SelfEventBuilderHelper(Context ctx) {
        super(ctx);
        this.ctx = ctx;
    }

    @Override
    protected Map<String, Map<String, Object>> getContexts() {

        // The four section maps are registered first and filled afterwards; contextsMap holds
        // references to them, so the later puts still show up in the returned result.
        Map<String, Map<String, Object>> contextsMap = new HashMap<>();
        // Device 设备参数信息
        Map<String, Object> deviceMap = new HashMap<>();
        // OS 操作系统参数信息
        Map<String, Object> osMap = new HashMap<>();
        // App 异常应用程序相关参数信息
        Map<String, Object> appMap = new HashMap<>();
        // Custom 自定义的信息
        Map<String, Object> customMap = new HashMap<>();

        // -------------------------------------------------------------------------
        contextsMap.put("os", osMap);
        contextsMap.put("device", deviceMap);
        contextsMap.put("app", appMap);
        contextsMap.put("custom", customMap);


        // -------------------------------------------------------------------------
        /*
         * Device 设备
         *
         * family string.......设备系列
         * model string........设备型号
         * model_id string.....构建 ID
         * arch string.........cpu 架构
         * battery_level float.当前电池电量
         * orientation string..屏幕方向
         * manufacturer........制造商
         * brand...............品牌
         * simulator...........是否为模拟器
         * screen_resolution...例如 "1920x1080"
         * screen_density......屏幕密度
         * screen_dpi..........每英寸的点数
         * online boolean......此设备是否在线或具有网络连接
         * charging boolean....此设备是否正在充电
         * low_memory boolean..是否接近内存不足
         * free_memory.........以 Bytes 为单位
         * memory_size.........以 Bytes 为单位
         * storage_size........以 Bytes 为单位的空间
         * external_storage_size..........以 Bytes 为单位
         * external_free_storage..........以 Bytes 为单位
         */
        deviceMap.put("manufacturer", Build.MANUFACTURER);
        deviceMap.put("brand", Build.BRAND);
        deviceMap.put("model", Build.MODEL);
        deviceMap.put("family", getFamily());
        deviceMap.put("model_id", Build.ID);

        // Battery, orientation, charging and connectivity are read from the stored context each
        // time an event is built, so they describe the device at the moment of the error rather
        // than at start-up.
        deviceMap.put("battery_level", getBatteryLevel(ctx));
        deviceMap.put("orientation", getOrientation(ctx));
        deviceMap.put("simulator", isEmulator());
        deviceMap.put("arch", Build.CPU_ABI);

        // Storage values are byte counts; free internal space goes under free_storage, a key not
        // in the list above.
        deviceMap.put("storage_size", getTotalInternalStorage());
        deviceMap.put("free_storage", getUnusedInternalStorage());
        deviceMap.put("external_storage_size", getTotalExternalStorage());
        deviceMap.put("external_free_storage", getUnusedExternalStorage());

        deviceMap.put("charging", isCharging(ctx));
        deviceMap.put("online", isConnected(ctx));

        DisplayMetrics displayMetrics = getDisplayMetrics(ctx);
        // Display, memory and package lookups may return null; each block then leaves its keys out
        // instead of writing nulls.
        if (displayMetrics != null) {
            // The longer side is written first so the value does not change with rotation: a
            // portrait 1080x1920 screen and a landscape 1920x1080 one both give "1920x1080".
            int x = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
            int y = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
            deviceMap.put("screen_resolution", Integer.toString(x) + "x" + Integer.toString(y));
            deviceMap.put("screen_density", displayMetrics.density);
            deviceMap.put("screen_dpi", displayMetrics.densityDpi);
        }

        ActivityManager.MemoryInfo memInfo = getMemInfo(ctx);
        if (memInfo != null) {
            deviceMap.put("free_memory", memInfo.availMem);
            // MemoryInfo.totalMem exists only from API 16 (JELLY_BEAN), so older devices report
            // free_memory and low_memory without memory_size.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                deviceMap.put("memory_size", memInfo.totalMem);
            }
            deviceMap.put("low_memory", memInfo.lowMemory);
        }


        // -------------------------------------------------------------------------
        /*
         * OS 设备的操作系统信息
         * name....................操作系统名称
         * version.................操作系统版本
         * build...................内部版本号
         * kernel_version..........内核版本号
         * rooted..................是否已获得超级用户访问权限
         */

        osMap.put("name", "Android");
        osMap.put("version", Build.VERSION.RELEASE);
        osMap.put("build", Build.DISPLAY);
        osMap.put("kernel_version", getKernelVersion());
        osMap.put("rooted", isRooted());


        // -------------------------------------------------------------------------
        /*
         * App 设备的应用信息
         * app_start_time......启动时间戳
         * app_identifier......应用程序包名称
         * app_name............这里指启动应用的名称
         * app_build...........应用程序的内部版本号
         * app_version.........应用程序版本名称
         */

        PackageInfo packageInfo = getPackageInfo(ctx);
        // Version name, version code and package name are added only when the package lookup
        // succeeds, while app_name is always written.
        if (packageInfo != null) {
            appMap.put("app_version", packageInfo.versionName);
            appMap.put("app_build", packageInfo.versionCode);
            appMap.put("app_identifier", packageInfo.packageName);
        }
        appMap.put("app_name", getApplicationName(ctx));
        // Taken once when this helper is created, so every event carries the same start time.
        appMap.put("app_start_time", stringifyDate(appStartTime));


        // -------------------------------------------------------------------------
        /*
         * Custom (其他自定义的信息)
         */
        customMap.put("test", "test");


        return contextsMap;
    }
}
