/*
 * Static helpers for app files. Size and deletion are built on exists(), which guards them against
 * null, empty or directory paths.
 */
package com.selvavio.chaozhi.util;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.Locale;

/**
 * Local files of the app: existence, size text, deletion, and content URIs for other apps.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /** Whether path names an existing file; false for null or "". */
    public static boolean exists(String path) {
        return path != null && !path.isEmpty() && new File(path).isFile();
    }

    /** The file's size as text: "589B", "1.50KB", "2.25MB", "1.10GB"; "0B" when it is missing. */
    public static String formatFileSize(String path) {
        // A directory path reads as size 0, because exists() accepts only regular files.
        long size = exists(path) ? new File(path).length() : 0;
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        double value = size / 1024.0;
        int unit = 0;
        // Divides by 1024 until the value is under 1024 or the unit reaches GB. For example,
        // 1,572,864 bytes gives 1.50MB, and sizes beyond a terabyte still print in GB.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // Locale.US keeps the decimal separator a dot whatever the device locale is.
        return String.format(Locale.US, "%.2f%s", value, units[unit]);
    }

    /** Deletes the file if there is one. */
    public static void deleteFile(String path) {
        if (exists(path)) {
            new File(path).delete();
        }
    }

    /**
     * A content URI another app (the camera) can write to, through the app's FileProvider
     * (authority "<package>.fileprovider", paths in res/xml/file_paths.xml).
     */
    public static Uri getUriForFile(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }
}
