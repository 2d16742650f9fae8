/*
 * Queues downloads on one daemon thread, and each download streams the HTTP body to a file while
 * reporting the percent done. run() reports failure on a non-200 status, on any exception, or when
 * a known length was not fully received. It disconnects in every case. Callers must move to the UI
 * thread themselves before touching views from the callback.
 */
package com.selvavio.chaozhi.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads a file (a document) in the background, one after another, into dir/name. The callback
 * runs on the download thread: progress in whole percent as it grows, then success or failure.
 */
public final class DownloadManager {

    public interface Callback {
        void onSuccess(File file);

        void onProgress(int progress);

        void onFailure();
    }

    private static final DownloadManager INSTANCE = new DownloadManager();

    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "file-download");
        thread.setDaemon(true);
        return thread;
    });

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public void download(String url, String dir, String name, Callback callback) {
        executor.execute(() -> run(url, new File(dir, name), callback));
    }

    private void run(String url, File file, Callback callback) {
        HttpURLConnection connection = null;
        try {
            // The result of mkdirs is ignored. If the folder cannot be made, the FileOutputStream
            // throws and the catch reports failure.
            file.getParentFile().mkdirs();
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                callback.onFailure();
                return;
            }
            long total = connection.getContentLengthLong();
            long done = 0;
            // Starts at -1 so the first chunk always reports, even at 0 percent.
            int reported = -1;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    // Without a content length, total is -1 and progress stays at 0 throughout.
                    // With a total of 2,000,000 bytes, 500,000 bytes read gives 25.
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    if (percent != reported) {
                        reported = percent;
                        callback.onProgress(percent);
                    }
                }
            }
            // Checked only when the length was known, so a short read counts as failure rather
            // than success.
            if (total > 0 && done != total) {
                callback.onFailure();
                return;
            }
            callback.onSuccess(file);
        } catch (Exception e) {
            callback.onFailure();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
