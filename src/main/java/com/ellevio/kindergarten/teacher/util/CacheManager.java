/*
 * Offers one shared instance that measures and empties the internal and external cache folders.
 * Both tasks walk the folders recursively. sizeOf adds up file lengths, and deleteContents removes
 * children depth-first, so each folder is already empty when it is deleted.
 */
package com.ellevio.kindergarten.teacher.util;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * The app's cache folders (internal and external): their size as text, and clearing them.
 */
public class CacheManager {
    private static final CacheManager INSTANCE = new CacheManager();

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    /** The size of the cache folders, e.g. "0B", "12.50KB", "3.20MB". */
    public String getCacheSize(Context context) {
        // getExternalCacheDir can return null when external storage is unavailable, and sizeOf
        // counts null as 0.
        double size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
        String[] units = {"B", "KB", "MB", "GB"};
        int unit = 0;
        // Divides by 1024 until the value is below 1024 or the unit reaches GB: 5,242,880 bytes
        // becomes 5120 KB and then 5.00 MB.
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        // Byte sizes print as whole numbers, so 512 gives "512B"; other units get two decimals in
        // US format, so the decimal mark is always a dot.
        return unit == 0 ? (long) size + units[0] : String.format(Locale.US, "%.2f%s", size, units[unit]);
    }

    /** Deletes everything inside the cache folders; the folders themselves stay. */
    public void clearCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void deleteContents(File folder) {
        // A null folder or a plain file gives null here, which ends the recursion.
        File[] children = folder == null ? null : folder.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            deleteContents(child);
            // Children are emptied first because File.delete fails on a folder that still has
            // contents.
            child.delete();
        }
    }
}
