/*
 * Measures and empties the app's internal and external cache directories, and wipes given
 * preferences and directories. Both sizing and deletion recurse through subdirectories. A null or
 * missing directory, such as an absent external cache, counts as 0 bytes or is skipped.
 */
package com.oblarel.NewCloudApp.tools;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.util.Locale;

/**
 * 缓存大小与清理
 */
public class DataCleanManager {

    /** 内部和外部缓存目录的总大小，如 "1.20MB" */
    public static String getTotalCacheSize(Context ctx) throws Exception {
        // Both directories are summed; the external one may be null and then adds 0.
        long size = getFolderSize(ctx.getCacheDir()) + getFolderSize(ctx.getExternalCacheDir());
        return formatSize(size);
    }

    public static void clearAllCache(Context ctx) {
        deleteDir(ctx.getCacheDir());
        deleteDir(ctx.getExternalCacheDir());
    }

    /** 清空给定的SharedPreferences，并删除给定的目录 */
    public static void cleanApplicationData(Context ctx, SharedPreferences sp, String... filepaths) {
        sp.edit().clear().commit();
        for (String path : filepaths) {
            deleteDir(new File(path));
        }
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        for (File f : file.listFiles()) {
            size += getFolderSize(f);
        }
        return size;
    }

    /** 删除目录下的所有内容（目录本身保留） */
    private static void deleteDir(File dir) {
        if (dir == null || !dir.isDirectory()) return;
        for (File f : dir.listFiles()) {
            deleteDir(f);
            // Children are emptied first so that deleting a subdirectory succeeds; the top
            // directory itself stays.
            f.delete();
        }
    }

    private static String formatSize(long size) {
        // Uses binary units with two decimals: 1536 gives 1.50KB and 1258291 gives 1.20MB.
        if (size < 1024) return size + "B";
        if (size < 1024 * 1024) return String.format(Locale.US, "%.2fKB", size / 1024.0);
        if (size < 1024 * 1024 * 1024) return String.format(Locale.US, "%.2fMB", size / 1024.0 / 1024);
        return String.format(Locale.US, "%.2fGB", size / 1024.0 / 1024 / 1024);
    }
}
