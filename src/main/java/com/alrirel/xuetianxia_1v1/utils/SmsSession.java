/*
 * Static accessors like Session's but over a separate preferences file, so clearSession leaves
 * these values in place. The file is opened through Session.preferences. Reads default to "" or
 * false, and writes use apply.
 */
package com.alrirel.xuetianxia_1v1.utils;

/**
 * 与登录无关的本地设置（隐私政策、审核状态、客服、版本号），退出登录后仍保留。
 */
public class SmsSession {
    /**
     * This name must differ from Session's file name, or clearing the session would wipe these
     * settings too.
     */
    private static final String NAME = "winhu_1v1_settings";

    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String defValue) {
        return Session.preferences(NAME).getString(key, defValue);
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return Session.preferences(NAME).getBoolean(key, defValue);
    }

    public static void setString(String key, String value) {
        Session.preferences(NAME).edit().putString(key, value).apply();
    }

    public static void setInt(String key, int value) {
        Session.preferences(NAME).edit().putInt(key, value).apply();
    }

    public static void setBoolean(String key, boolean value) {
        Session.preferences(NAME).edit().putBoolean(key, value).apply();
    }
}
