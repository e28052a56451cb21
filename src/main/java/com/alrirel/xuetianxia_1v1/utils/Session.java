/*
 * Static accessors over one private SharedPreferences file that holds the logged-in user's values.
 * Reads fall back to "", 0 or false when a key is missing. Writes use apply, so they are saved
 * asynchronously while later reads in the process already see the new value. preferences is
 * package-private so SmsSession can reuse it with its own file name.
 */
package com.alrirel.xuetianxia_1v1.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alrirel.xuetianxia_1v1.main.MainApplication;

import java.util.Map;

/**
 * 登录用户的本地存储：token 与用户信息，退出登录时清空。
 * Kept in the "winhu_1v1" preferences, where BaseActivity reads the token.
 */
public class Session {
    private static final String NAME = "winhu_1v1";

    static SharedPreferences preferences(String name) {
        return MainApplication.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String defValue) {
        return preferences(NAME).getString(key, defValue);
    }

    public static int getInt(String key) {
        return getInt(key, 0);
    }

    public static int getInt(String key, int defValue) {
        return preferences(NAME).getInt(key, defValue);
    }

    public static boolean getBoolean(String key) {
        return preferences(NAME).getBoolean(key, false);
    }

    public static void setString(String key, String value) {
        preferences(NAME).edit().putString(key, value).apply();
    }

    public static void setInt(String key, int value) {
        preferences(NAME).edit().putInt(key, value).apply();
    }

    public static void setBoolean(String key, boolean value) {
        preferences(NAME).edit().putBoolean(key, value).apply();
    }

    public static void clearSession() {
        // clear removes every key in this file only. The file used by SmsSession is left intact.
        preferences(NAME).edit().clear().apply();
    }

    public static Map<String, ?> getSeesionALlMap() {
        return preferences(NAME).getAll();
    }
}
