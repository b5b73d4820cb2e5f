/*
 * Measures and clears the Glide image cache through a lazily created shared instance. getCacheSize
 * walks the photo cache directory recursively and formats the byte total. clearImageAllCache
 * clears the memory cache only when called on the main thread. It always clears the disk cache on
 * a new thread, then deletes any files left in that directory.
 */
package org.pelsaria.aomenyou.utils;

import android.content.Context;
import android.os.Looper;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.Locale;

/**
 * 描述：Glide图片缓存大小与清除（单例）
 */
public class GlideCacheUtil {
    private static GlideCacheUtil instance;

    /**
     * synchronized so concurrent first calls create a single instance.
     */
    public static synchronized GlideCacheUtil getInstance() {
        if (instance == null) {
            instance = new GlideCacheUtil();
        }
        return instance;
    }

    /**
     * 磁盘缓存大小，如 "1.25MB"
     */
    public String getCacheSize(Context context) {
        return formatSize(getFolderSize(Glide.getPhotoCacheDir(context)));
    }

    /**
     * 清除内存缓存（主线程）和磁盘缓存（子线程）
     */
    public void clearImageAllCache(Context context) {
        // Uses the application context so the background thread does not keep an Activity alive.
        final Context app = context.getApplicationContext();
        // Glide allows clearing the memory cache only on the main thread, so from other threads
        // this step is skipped.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Glide.get(app).clearMemory();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Glide forbids clearDiskCache on the main thread, hence the separate thread.
                Glide.get(app).clearDiskCache();
                deleteFiles(Glide.getPhotoCacheDir(app));
            }
        }).start();
    }

    private long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        // listFiles returns null for an unreadable directory, which then counts as 0.
        if (files != null) {
            for (File f : files) {
                size += getFolderSize(f);
            }
        }
        return size;
    }

    private void deleteFiles(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    // Empties subdirectories first because File.delete removes only empty
                    // directories; the top directory itself is kept.
                    deleteFiles(f);
                }
                f.delete();
            }
        }
    }

    /**
     * Uses the largest unit whose value is at least 1: 500 gives "500B", 1536 gives "1.50KB",
     * 1572864 gives "1.50MB".
     */
    private static String formatSize(long size) {
        double kb = size / 1024.0;
        if (kb < 1) {
            return size + "B";
        }
        double mb = kb / 1024;
        if (mb < 1) {
            return String.format(Locale.CHINA, "%.2fKB", kb);
        }
        double gb = mb / 1024;
        if (gb < 1) {
            return String.format(Locale.CHINA, "%.2fMB", mb);
        }
        return String.format(Locale.CHINA, "%.2fGB", gb);
    }
}
