/*
 * Turns a byte count into a readable size by dividing by 1024 until it is below 1024 or the unit
 * reaches GB. Plain bytes print without decimals, so 512 gives "512B".
 */
package com.alrirel.xuetianxia_1v1.utils;

import java.util.Locale;

public class FileUtils {

    /**
     * 字节数转为可读大小，例如 1536 -> "1.50KB"，null 按 0 处理
     */
    public static String changeSize(Long size) {
        double value = size == null ? 0 : size;
        String[] units = {"B", "KB", "MB", "GB"};
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return unit == 0 ? (long) value + units[0] : String.format(Locale.US, "%.2f%s", value, units[unit]);
    }
}
