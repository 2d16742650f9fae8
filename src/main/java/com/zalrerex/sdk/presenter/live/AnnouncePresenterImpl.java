/*
 * Subscribes to the "announce:notice" and "announce:roll" socket events. It parses each payload's
 * "args" object into a NoticeEntity or RollEntity and hands it, on the UI thread, to whichever of
 * the two listeners has been set. The constructor registers this object for both events, and
 * destroy() unregisters it and drops the listeners and the socket reference. Listeners can be set
 * or replaced at any time. An event that arrives while its listener is null is still parsed, then
 * discarded.
 */
package com.zalrerex.sdk.presenter.live;

import android.text.TextUtils;

import com.zalrerex.sdk.event.HtDispatchNoticeListener;
import com.zalrerex.sdk.event.HtDispatchRollAnnounceListener;
import com.zalrerex.sdk.module.NoticeEntity;
import com.zalrerex.sdk.module.RollEntity;
import com.zalrerex.sdk.socket.SocketManager;
import com.zalrerex.utils.HandlerUtil;

import io.socket.emitter.Emitter;

import org.json.JSONObject;

public class AnnouncePresenterImpl implements Emitter.Listener {
    private HtDispatchRollAnnounceListener rollAnnounceListener;
    private HtDispatchNoticeListener noticeListener;

    private SocketManager socketManager;
    public AnnouncePresenterImpl() {
        socketManager = SocketManager.getInstance();
        if (socketManager != null) {
            socketManager.on("announce:notice", this);
            socketManager.on("announce:roll", this);
        }
    }

    @Override
    public void call(Object... args) {
        if (args == null || args.length == 0) {
            return;
        }

        for (int i = 0; i < args.length; i++) {
            // Each argument is expected to be a JSONObject; entries without an "args" object are
            // skipped and the loop moves on to the next argument.
            final JSONObject obj = (JSONObject) args[i];
            final String cmd = obj.optString("cmd");
            final JSONObject argsData = obj.optJSONObject("args");
            if(argsData == null) {
                continue;
            }

            // Routing uses the "cmd" field inside the payload, not the event name this object was
            // registered under. optString yields "" for a missing cmd, so such a payload is posted
            // but matches neither branch.
            HandlerUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(cmd.equals("announce:notice")) {
                        getNotice(argsData);
                    } else if(cmd.equals("announce:roll")) {
                        getRollAnnounce(argsData);
                    }
                }
            });
        }
    }

    /**
     * 清除对象引用
     */
    public void destroy() {
        if(socketManager != null) {
            socketManager.off("announce:notice", this);
            socketManager.off("announce:roll", this);
        }

        rollAnnounceListener = null;
        noticeListener = null;
        socketManager = null;
    }

    /**
     * 分发公告
     */
    public void dispatchNotice(NoticeEntity notice) {
        // A notice reaches the listener only when a listener exists, parsing produced an entity
        // and its content is non-empty. Roll announcements have no such filter.
        if(noticeListener != null && notice != null && !TextUtils.isEmpty(notice.getContent())) {
            noticeListener.receiveNotice(notice);
        }
    }

    /**
     * 分发滚动公告
     */
    public void dispatchRollAnnounce(RollEntity roll) {
        if(rollAnnounceListener != null) {
            rollAnnounceListener.receiveRollAnnounce(roll);
        }
    }

    /**
     * 获取到公告数据
     */
    public void getNotice(JSONObject data) {
        // The object is turned back into text because objectFromData parses from a JSON string.
        NoticeEntity notice = NoticeEntity.objectFromData(data.toString());
        dispatchNotice(notice);
    }

    /**
     * 获取到滚动公告数据
     */
    public void getRollAnnounce(JSONObject data) {
        RollEntity roll = RollEntity.objectFromData(data.toString());
        dispatchRollAnnounce(roll);
    }

    /**
     * 设置监听器
     */
    public void setHtDispatchNoticeListener(HtDispatchNoticeListener listener) {
        this.noticeListener = listener;
    }

    /**
     * 设置监听器
     */
    public void setHtDispatchRollAnnounceListener(HtDispatchRollAnnounceListener listener) {
        this.rollAnnounceListener = listener;
    }
}
