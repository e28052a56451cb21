/*
 * Matches when either Build.MANUFACTURER or Build.BRAND equals the fixed name, ignoring case, so
 * one field alone is enough.
 */
package com.alrirel.xuetianxia_1v1.utils;

import android.os.Build;

/**
 * 手机厂商判断
 */
public class RomUtils {

    public static boolean isVivo() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER) || "vivo".equalsIgnoreCase(Build.BRAND);
    }
}
