/*
 * Maps each URL to a file in a per-download folder, stores response headers beside it, measures
 * free space and deletes recursively.
 */
package com.zalrerex.sdk.offline;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;

/**
 * Where the downloaded files live: DownloadConfig.downloadPath/<dir>/<last part of the URL's path>.
 */
public class DownloadFileUtil {

    /** The local file of url in the folder dir (a download's id), whose folders are created. */
    public static File getFile(String url, String dir) {
        String path = URI.create(url).getPath();
        // Only the path counts, not the query: a URL whose path is /a/clip.mp4 gives clip.mp4
        // whatever query follows.
        String name = path == null ? "" : path.substring(path.lastIndexOf('/') + 1);
        if (name.isEmpty()) {
            // An empty path or one ending in / gets the URL's hash in hex, which is the same on
            // every call for the same URL.
            name = Integer.toHexString(url.hashCode());
        }
        File folder = new File(DownloadConfig.downloadPath, dir);
        folder.mkdirs();
        return new File(folder, name);
    }

    /** Keeps the response headers of file beside it, in file.headers. */
    public static void saveHeaders(File file, String headers) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file.getPath() + ".headers")) {
            out.write(headers.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Free bytes where the downloads are kept. */
    public static long getAvailableSize() {
        File root = new File(DownloadConfig.downloadPath);
        root.mkdirs();
        // 0 when the path names no usable partition.
        return root.getUsableSpace();
    }

    /** Deletes the file or the folder with all it holds. */
    public static void deleteFile(String path) {
        delete(new File(path));
    }

    /**
     * Children go first, since a folder is only deleted once it is empty.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
