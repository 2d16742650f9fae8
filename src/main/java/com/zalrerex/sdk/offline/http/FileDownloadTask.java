/*
 * Downloads one URL to the file DownloadFileUtil.getFile derives from the URL and the target
 * directory, replacing any existing copy, and saves the response headers beside it. It always
 * starts from byte 0, never retries and reports nothing back, so failures are only printed. The
 * DownLoadManager passed to the constructor is not kept.
 */
package com.zalrerex.sdk.offline.http;

import android.os.Environment;

import com.zalrerex.sdk.config.MtConfig;
import com.zalrerex.sdk.offline.DownloadConfig;
import com.zalrerex.sdk.offline.DownloadFileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;

final class FileDownloadTask implements Runnable {
    private String url;
    private String toDir;

    FileDownloadTask(DownLoadManager downLoadManager, String url, String toDir) {
        this.url = url;
        this.toDir = toDir;
    }

    @Override
    public final void run() {
        File file = null;
        InputStream inputStream = null;
        HttpURLConnection httpURLConnection = null;
        FileOutputStream outputStream = null;
        try {
            file = DownloadFileUtil.getFile(this.url, this.toDir);
            // Without mounted storage the task returns before opening any connection.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                httpURLConnection = (HttpURLConnection) new URL(this.url).openConnection();
                httpURLConnection.setRequestProperty("User-Agent", MtConfig.userAgent);
                httpURLConnection.setConnectTimeout(DownloadConfig.timeout);
                httpURLConnection.setReadTimeout(DownloadConfig.timeout);
                httpURLConnection.setRequestMethod("GET");
                httpURLConnection.connect();
                // The old copy is deleted only once the server answers 200 or 206, so a connection
                // failure or an error status leaves the previous file in place.
                if (file != null && (httpURLConnection.getResponseCode() == 200 || httpURLConnection.getResponseCode() == 206)) {
                    if (file.exists()) {
                        file.delete();
                    }
                }

            } else {
                return;
            }
            // HttpURLConnection keeps the response code once read, so repeating the call here
            // sends no new request. Any status other than 200 or 206 writes nothing.
            if (httpURLConnection.getResponseCode() == 200 || httpURLConnection.getResponseCode() == 206) {
                inputStream = httpURLConnection.getInputStream();
                StringBuilder stringBuilder = new StringBuilder();
                Iterator<String> it = httpURLConnection.getHeaderFields().keySet().iterator();
                while (it.hasNext()) {
                    String key = it.next();
                    String headerField = httpURLConnection.getHeaderField(key);
                    stringBuilder.append(key + ":" + headerField+",");
                }
                // The output stream creates the file fresh, and the headers are saved before any
                // body bytes are written.
                outputStream = new FileOutputStream(file);
                DownloadFileUtil.saveHeaders(file, stringBuilder.toString());
                byte[] buffer = new byte[1024];
                // The body is copied in 1024-byte chunks until the stream reports end of data.
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    outputStream.write(buffer, 0, read);
                }
            }
        } catch (Exception e) {
            // Errors are only printed. A partly written file is deleted, so the next look fetches
            // it again.
            e.printStackTrace();
            if (outputStream != null) {
                file.delete();
            }
        } finally {
            // Each stream is closed on its own, so a failure closing one still lets the other
            // close and the connection disconnect.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
    }
}
