/*
 * Adds a playback to the offline list off the main thread: load hands a PreLoadTask, together with
 * this instance, to the caller's executor. Through that instance the task reaches context and
 * handler. PreDownLoadCallback handles the handler's messages on the main looper, so the
 * listener's success or fail runs there.
 */
package com.zalrerex.sdk.offline.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Adds a download: PreLoadTask asks for the playback's details, checks the free space and stores
 * the record; the outcome reaches the listener on the main thread.
 */
public class PreDownLoad {

    public interface OnappendDownloadListener {
        void success();

        /** code 2: not enough space; 3: the details could not be had (message says why). */
        void fail(int code, String message);
    }

    /**
     * Package-private and not set here; it is left to the other classes of this package.
     */
    boolean isLoading;
    final Handler handler;
    final Context context;

    public PreDownLoad(Context context) {
        this.context = context;
        this.handler = new Handler(Looper.getMainLooper(), new PreDownLoadCallback(this));
    }

    /**
     * Nothing here prevents two loads from running at once; each one gets its own PreLoadTask.
     */
    public void load(Executor executor, String accessToken, String id, String roomId, String title, OnappendDownloadListener listener) {
        executor.execute(new PreLoadTask(this, accessToken, listener, id, roomId, title));
    }
}
