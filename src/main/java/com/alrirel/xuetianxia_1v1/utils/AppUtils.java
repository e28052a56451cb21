/*
 * Gathers app-level helpers: the installed version code, whether notifications are allowed,
 * opening system settings, building full video URLs, MD5 hex digests of strings and files, and the
 * channel name from manifest meta-data. Each method is static and independent of the others.
 * Failures are swallowed and reported through a fallback return value (0, false, an empty string,
 * null or a fixed channel) rather than thrown.
 */
package com.alrirel.xuetianxia_1v1.utils;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.main.MainApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AppUtils {
    /**
     * 获取应用当前的版本号
     */
    public static int getAppVersionCode() {
        // The result stays 0 if the package lookup throws NameNotFoundException.
        int versionCode = 0;
        try {
            versionCode = MainApplication.getInstance().getPackageManager()
                    .getPackageInfo(MainApplication.getInstance().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 检测通知权限是否开启
     * true  打开
     * false 关闭
     */
    public static boolean isNotificationEnabled(Context context) {

        AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;

        Class appOpsClass = null;
        try {
            // checkOpNoThrow and OP_POST_NOTIFICATION are reached by reflection rather than called
            // directly. The field is static, so the argument passed to get is ignored.
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod;
            checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE,
                    Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
            int value = (Integer) opPostNotificationValue.get(Integer.class);
            // The op is checked for this app's uid and package, and counts as enabled only when
            // the returned mode equals MODE_ALLOWED.
            return ((Integer) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg)
            ) == AppOpsManager.MODE_ALLOWED;

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // This is reached when any reflective step throws one of the caught exceptions, so a
        // failure reads as disabled.
        return false;
    }

    /**
     * 打开系统设置界面
     */
    public static void toSystemAppSetting(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.BASE) {
            // ACTION_SETTINGS opens the general Settings screen, not this app's detail page.
            context.startActivity(new Intent(Settings.ACTION_SETTINGS));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            context.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }


    /**
     * 拼接视频url地址
     */
    public static String videoUrlHeader(Context context, String url) {
        if (!TextUtils.isEmpty(url)) {
            // The http prefix also matches https. Any other non-empty value gets the
            // agora_config_vide string prepended with no separator added, so a value like
            // "v/a.mp4" is joined to the resource text as is; an empty or null url gives "".
            if (url.startsWith("http")) {
                return url;
            } else {
                return context.getResources().getString(R.string.agora_config_vide) + url;
            }
        } else {
            return "";
        }
    }

    /**
     * md5转码
     */
    public static String getMD5Code(String info) {
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            md5.update(info.getBytes("utf-8"));
            byte[] encryption = md5.digest();
            StringBuffer strBuf = new StringBuffer();
            for (int i = 0; i < encryption.length; i++) {
                // 0xff & turns the signed byte into 0..255, and single-digit results get a leading
                // 0. For example, byte 0x0a gives "0a" and byte -1 gives "ff", so the 16-byte
                // digest always becomes 32 lowercase hex characters.
                if (Integer.toHexString(0xff & encryption[i]).length() == 1) {
                    strBuf.append("0").append(Integer.toHexString(0xff & encryption[i]));
                } else {
                    strBuf.append(Integer.toHexString(0xff & encryption[i]));
                }
            }
            return strBuf.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String md5ForFile(File file) {


        MessageDigest messagedigest = null;
        FileInputStream in = null;
        try {
            messagedigest = MessageDigest.getInstance("MD5");

            in = new FileInputStream(file);


            // Reading through DigestInputStream feeds every byte read into the digest. The loop
            // only drains the file and stops when read returns -1 at end of file.
            DigestInputStream di = new DigestInputStream(in, messagedigest);

            byte[] bs = new byte[1024];
            while (di.read(bs) > 0) ;

            byte[] digest = di.getMessageDigest().digest();
            StringBuilder hexString = new StringBuilder(2 * digest.length);
            for (byte b : digest) {
                int i = b & 0xFF;
                // The same padding rule as getMD5Code applies: a value below 0x10, such as 5,
                // becomes "05".
                if (i < 0x10) hexString.append('0');
                hexString.append(Integer.toHexString(i));
            }
            return hexString.toString();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the underlying stream also releases the one wrapped by the
            // DigestInputStream.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Unlike getMD5Code, failures here return null rather than an empty string.
        return null;
    }

    public static String getChannel(Context context) {
        String channel = null;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Reads the UMENG_CHANNEL manifest meta-data value. With no meta-data bundle, metaData
            // is null, the call throws, and the catch returns "nukonow". A bundle without the key,
            // or with an empty value, falls through to null.
            channel = appInfo.metaData.getString("UMENG_CHANNEL");
            if (!TextUtils.isEmpty(channel)) {
                return channel;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "nukonow";
        }
        return null;
    }
}
