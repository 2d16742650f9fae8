/*
 * Listens for "broadcast" socket events and turns each payload's "args" into a BroadcastEntity. It
 * delivers that entity on the UI thread to the HtBroadcastListener registered with ListenerManager
 * under key 4097. Before delivery, each non-null entity's uniqid is added to the shared
 * HtGlobal.voteIdAndBroadcastIdSet. sendBroadcasts replays a preloaded list through the same path,
 * forwarding only entries marked auto. The Context is held through a SoftReference that destroy()
 * clears, along with the socket registration.
 */
package com.zalrerex.sdk.presenter.live;

import android.content.Context;

import com.zalrerex.sdk.config.HtGlobal;
import com.zalrerex.sdk.event.HtBroadcastListener;
import com.zalrerex.sdk.event.ListenerManager;
import com.zalrerex.sdk.module.BroadcastEntity;
import com.zalrerex.sdk.socket.SocketManager;
import com.zalrerex.utils.HandlerUtil;

import io.socket.emitter.Emitter;

import java.lang.ref.SoftReference;
import java.util.List;

import org.json.JSONObject;

public class BroadcastPresenterImpl implements Emitter.Listener {
    private SoftReference<Context> contextRef;
    private SocketManager socketManager;

    public BroadcastPresenterImpl(Context context) {
        socketManager = SocketManager.getInstance();
        contextRef = new SoftReference<>(context);

        if (socketManager != null) {
            socketManager.on("broadcast", this);
        }
    }

    @Override
    public void call(Object... args) {
        if (args == null || args.length == 0) {
            return;
        }

        for (int i = 0; i < args.length; i++) {
            JSONObject obj = (JSONObject) args[i];
            if(obj == null) {
                continue;
            }

            JSONObject argsData = obj.optJSONObject("args");
            if(argsData == null) {
                continue;
            }

            final BroadcastEntity entity = BroadcastEntity.objectFromData(argsData.toString());
            // Parsing happens on the socket callback thread. Only the id bookkeeping and the
            // listener call are moved to the UI thread.
            sendBroadcast(entity);
        }
    }

    /**
     * 清除对象引用
     */
    public void destroy() {
        if (socketManager != null) {
            socketManager.off("broadcast", this);
        }

        socketManager = null;
        if(contextRef != null) {
            contextRef.clear();
        }

        contextRef = null;
    }

    /**
     * 分发公告
     */
    public void sendBroadcast(final BroadcastEntity entity) {
        HandlerUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(entity != null) {
                    // The id is recorded before the listener lookup, so it lands in the shared set
                    // even when no listener is registered.
                    HtGlobal.voteIdAndBroadcastIdSet.add(entity.getUniqid());
                }
                // The listener is looked up on every delivery rather than cached, so a listener
                // registered later still receives the broadcasts that follow.
                HtBroadcastListener listener = ListenerManager.getInstance().getListener(4097, HtBroadcastListener.class);
                if(listener != null) {
                    listener.receiveBroadcast(entity);
                }
            }
        });
    }

    /**
     * 获取被标记自动显示的情景模式(autoPlay)
     *
     * @param broadcasts
     */
    public void sendBroadcasts(List<BroadcastEntity> broadcasts) {
        if (broadcasts == null) {
            return;
        }

        for (BroadcastEntity entity : broadcasts) {
            // Only entries with auto equal to 1 are forwarded; any other value, such as 0, skips
            // the entry.
            if (entity.getAuto() == 1) {
                sendBroadcast(entity);
            }
        }
    }
}
