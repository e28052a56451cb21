/*
 * Writes info and error lines to logcat under the fixed tag or a given one. String.valueOf logs a
 * null message as "null". largeLog splits long text into pieces.
 */
package com.alrirel.xuetianxia_1v1.utils;

import android.util.Log;

/**
 * 日志
 */
public class AppLog {
    private static final String TAG = "xuetianxia";
    // Logcat cuts a line at about 4000 characters
    private static final int MAX_LENGTH = 3000;

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * 分段打印长日志
     */
    public static void largeLog(String msg) {
        // A 7000-character message is logged as three lines, covering characters 0 to 3000, 3000
        // to 6000 and 6000 to 7000; an empty message logs nothing.
        for (int i = 0; i < msg.length(); i += MAX_LENGTH) {
            Log.i(TAG, msg.substring(i, Math.min(msg.length(), i + MAX_LENGTH)));
        }
    }
}
