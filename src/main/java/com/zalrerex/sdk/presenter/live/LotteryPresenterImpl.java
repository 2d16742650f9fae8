/*
 * Relays lottery start and stop events from the shared socket to an HtLotteryListener on the UI
 * thread. The constructor subscribes this object to both events, and destroy unsubscribes it and
 * drops its references. Each incoming payload is routed by its "cmd" field, not by the event it
 * arrived on.
 */
package com.zalrerex.sdk.presenter.live;

import android.content.Context;

import com.zalrerex.sdk.event.HtLotteryListener;
import com.zalrerex.sdk.module.LotteryResult;
import com.zalrerex.sdk.socket.SocketManager;
import com.zalrerex.utils.HandlerUtil;

import io.socket.emitter.Emitter;

import java.lang.ref.SoftReference;

import org.json.JSONObject;

public class LotteryPresenterImpl implements Emitter.Listener {

    private SocketManager socketManager;
    private HtLotteryListener lotteryListener;
    private SoftReference<Context> contextRef;

    public LotteryPresenterImpl(Context context) {
        // Only the application context is kept, so the caller's context is not retained.
        contextRef = new SoftReference<Context>(context.getApplicationContext());
        socketManager = SocketManager.getInstance();
        if (socketManager != null) {
            this.socketManager.on("lottery:start", this);
            this.socketManager.on("lottery:stop", this);
        }
    }

    @Override
    public void call(Object... args) {
        // Every argument is cast to JSONObject, so any other type throws here.
        if (args == null || args.length == 0) return;
        for (int i = 0; i < args.length; i++) {
            final JSONObject jsonObject = (JSONObject) args[i];
            final String cmd = jsonObject.optString("cmd");
            final JSONObject argsData = jsonObject.optJSONObject("args");

            // Payloads without an "args" object are skipped, including lottery:start even though
            // its handler ignores the data.
            if (argsData == null) continue;
            // cmd and argsData are final per iteration so each posted runnable keeps its own event.
            HandlerUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //抽奖开始
                    if (cmd.equals("lottery:start")) {
                        lotteryStart(argsData);
                    }
                    //抽奖结束
                    else if (cmd.equals("lottery:stop")) {
                        lotteryStop(argsData);
                    }
                }
            });
        }
    }

    public void destroy() {
        if (socketManager != null) {
            this.socketManager.off("lottery:start", this);
            this.socketManager.off("lottery:stop", this);
        }
        lotteryListener = null;
        socketManager = null;
        if (contextRef != null) {
            contextRef.clear();
        }
        contextRef = null;
    }

    public void lotteryStart(JSONObject data) {
        // Events that arrive before a listener is set, or after destroy, are dropped.
        if (lotteryListener != null) {
            lotteryListener.lotteryStart();
        }
    }

    public void lotteryStop(JSONObject data) {
        LotteryResult lotteryResult = LotteryResult.objectFromData(data.toString());
        // A stop is reported only when the result list is non-empty; an empty or missing list
        // produces no callback.
        if (lotteryListener != null && lotteryResult.getResult() != null && lotteryResult.getResult().size() > 0) {
            lotteryListener.lotteryStop(lotteryResult);
        }
    }

    public void setHtLotteryListener(HtLotteryListener listener) {
        lotteryListener = listener;
    }
}
