/*
 * Measures and empties the app's internal and external cache directories, walking each one
 * recursively. getExternalCacheDir can return null when shared storage is unavailable; that
 * directory then counts as 0 bytes and is skipped when clearing. The total is formatted by
 * FileUtils.changeSize.
 */
package com.alrirel.xuetianxia_1v1.utils;

import android.content.Context;

import java.io.File;

/**
 * 应用缓存（内部与外部 cache 目录）的大小与清理
 */
public class CacheUtil {

    public static String getTotalCacheSize(Context context) {
        return FileUtils.changeSize(sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir()));
    }

    /**
     * 清空两个 cache 目录里的内容，目录本身保留
     */
    public static void clearAllCache(Context context) {
        clearDir(context.getCacheDir());
        clearDir(context.getExternalCacheDir());
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null on an I/O error, and that subtree then counts as 0.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void clearDir(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // The subdirectory is emptied first because File.delete fails on a directory that
                // still has entries.
                clearDir(child);
            }
            // The result of delete is ignored; a file that survives is simply counted again the
            // next time the size is measured.
            child.delete();
        }
    }
}
