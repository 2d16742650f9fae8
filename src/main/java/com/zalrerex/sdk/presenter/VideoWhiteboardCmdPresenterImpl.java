/*
 * Listens on the socket for "video:whiteboard" events and takes the command string from each
 * payload's args.metadata. When one is present, it merges the live id into that command, then
 * hands it to LiveCmdDispatcher.receiverCmd on the main thread. destroy() unregisters the listener
 * and drops deliveries still pending.
 */
package com.zalrerex.sdk.presenter;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zalrerex.sdk.presenter.live.LiveCmdDispatcher;
import com.zalrerex.sdk.socket.SocketManager;

import io.socket.emitter.Emitter;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoWhiteboardCmdPresenterImpl implements Emitter.Listener {
    LiveCmdDispatcher cmdDispatcher;
    private SocketManager socketManager;
    private Handler handler;

    public VideoWhiteboardCmdPresenterImpl(LiveCmdDispatcher cmdDispatcher) {
        this.cmdDispatcher = cmdDispatcher;
        socketManager = SocketManager.getInstance();
        handler = new Handler(Looper.getMainLooper());
        //添加消息监听
        if (socketManager != null) {
            // The listener stays registered until destroy() removes it.
            socketManager.on("video:whiteboard", this);
        }
    }

    @Override
    public void call(Object... args) {
        if (args == null || args.length == 0 || cmdDispatcher == null || handler == null) {
            return;
        }

        // Each argument must be a JSONObject; an element without an "args" object ends processing
        // of all remaining elements.
        for (int i = 0; i < args.length; i++) {
            JSONObject jsonObject = (JSONObject) args[i];
            if (jsonObject != null) {
                JSONObject obj = jsonObject.optJSONObject("args");
                if (obj == null) {
                    return;
                }
                String data = obj.optString("metadata");
                if (!TextUtils.isEmpty(data)) {
                    JSONObject liveObj = obj.optJSONObject("live");
                    if (liveObj != null) {
                        String liveId = liveObj.optString("liveid");
                        if (!TextUtils.isEmpty(liveId)) {
                            try {
                                // Example: metadata {"t":51} with liveid abc becomes
                                // {"t":51,"liveid":"abc"}. If metadata is not valid JSON, the raw
                                // string is forwarded without the id.
                                JSONObject jsonData = new JSONObject(data);
                                jsonData.put("liveid", liveId);
                                data = jsonData.toString();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    final String cmd = data;
                    // Delivery is posted to the main looper; the null check covers destroy()
                    // running before the posted task executes.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (cmdDispatcher != null) {
                                cmdDispatcher.receiverCmd(cmd, true);
                            }
                        }
                    });
                }
            }
        }
    }

    public void destroy() {
        // Removes deliveries that have not run yet; the handler itself is kept, and the cleared
        // dispatcher makes later calls return early.
        handler.removeCallbacksAndMessages(null);
        //移除消息监听
        if (socketManager != null) {
            socketManager.off("video:whiteboard", this);
        }
        socketManager = null;

        cmdDispatcher = null;

    }
}
