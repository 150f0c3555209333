/*
 * Sums and empties the internal and external cache folders: getTotalCacheSize adds the recursive
 * byte counts of both and formats the total, and clearAllCache removes everything inside both
 * while keeping the folders themselves.
 */
package com.lorlazo.keyanzhushou.utils;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * Measures and clears the app's cache folders.
 */
public class DataCleanManager {

    public static String getTotalCacheSize(Context context) throws Exception {
        // getExternalCacheDir can return null, which getFolderSize counts as 0.
        return getFormatSize(getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir()));
    }

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        deleteDir(context.getExternalCacheDir());
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFolderSize(f);
            }
        }
        return size;
    }

    private static void deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return;
        }
        // Subfolders are emptied first because File.delete removes only empty directories.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    deleteDir(f);
                }
                f.delete();
            }
        }
    }

    private static String getFormatSize(double size) {
        double kb = size / 1024;
        // Anything under 1024 bytes shows as 0K.
        if (kb < 1) {
            return "0K";
        }
        String[] units = {"KB", "MB", "GB"};
        int unit = 0;
        // Divides until the value is below 1024 or the unit is GB: 1,572,864 bytes is 1536 KB,
        // then 1.5, printed as 1.50MB with half-up rounding.
        while (kb >= 1024 && unit < units.length - 1) {
            kb /= 1024;
            unit++;
        }
        return new BigDecimal(kb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit];
    }
}
