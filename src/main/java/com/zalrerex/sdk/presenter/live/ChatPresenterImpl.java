/*
 * Relays chat messages between the socket and a single HtDispatchChatMessageListener. Incoming
 * "chat:send" events go through messageHandler, which parses them with parseEntity (filling in a
 * default avatar) and drops the user's own and disabled messages. It passes the rest to
 * dispatchChat, which applies a group filter and posts to the UI thread. sendMessage emits
 * "chat:send" with an ack; on success, the server's echoed message goes straight to the listener.
 * Because incoming messages from the same xid are filtered, the user's own messages arrive only
 * through that ack. dispatchChatList feeds preloaded history through the same group filter.
 */
package com.zalrerex.sdk.presenter.live;

import android.content.Context;
import android.text.TextUtils;

import com.zalrerex.sdk.config.MtConfig;
import com.zalrerex.sdk.event.Callback;
import com.zalrerex.sdk.event.HtDispatchChatMessageListener;
import com.zalrerex.sdk.module.ChatEntity;
import com.zalrerex.sdk.module.RoomInfo;
import com.zalrerex.sdk.module.User;
import com.zalrerex.sdk.socket.SocketManager;
import com.zalrerex.utils.AvatarUtil;
import com.zalrerex.utils.HandlerUtil;

import io.socket.client.Ack;
import io.socket.emitter.Emitter;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONObject;

public class ChatPresenterImpl {
    private SocketManager socketManager;
    private WeakReference<Context> contextRef;
    HtDispatchChatMessageListener chatListener;

    public ChatPresenterImpl(Context context) {
        // The application context is stored rather than the caller's, so an Activity passed in is
        // not retained through this reference.
        contextRef = new WeakReference<Context>(context.getApplicationContext());
        socketManager = SocketManager.getInstance();

        if (socketManager != null) {
            socketManager.on("chat:send", messageListener);
        }
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * constructor registers it.
     */
    private Emitter.Listener messageListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            messageHandler(args);
        }
    };

    private ChatEntity parseEntity(JSONObject obj) {
        if (obj == null) {
            return null;
        }

        ChatEntity entity = null;
        try {
            // Parse exceptions are swallowed and treated like a null result, so a malformed
            // message is dropped instead of propagating into the socket thread.
            entity = ChatEntity.objectFromData(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (entity == null) {
            return null;
        }

        fillAvatar(entity);
        return entity;
    }

    private static void fillAvatar(ChatEntity entity){
        // A server-supplied avatar is kept. Only an empty one is replaced with a path built from
        // a, xid, role and the configured avatar host and default image.
        if(entity == null || !TextUtils.isEmpty(entity.getAvatar())) {
            return;
        }

        entity.setAvatar(AvatarUtil.getAvatarPath(entity.getA(), entity.getXid(), entity.getRole(), MtConfig.avatarHost, MtConfig.defaultAvatar));
    }

    private void dispatchChat(final ChatEntity entity) {
        if (chatListener == null) {
            return;
        }

        if(entity == null) {
            return;
        }

        RoomInfo roomInfoBean = MtConfig.roomInfoBean;
        User user = null;
        if(roomInfoBean != null) {
            user = roomInfoBean.getUser();
        }

        // A message is delivered when there is no current user, when its gid matches the user's,
        // or when its gid is 0. For example, with user gid 5, messages with gid 5 or 0 pass and
        // gid 7 is dropped.
        if (user == null || user.getGid() == entity.getGid() || entity.getGid() == 0) {
            HandlerUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The listener is checked again inside the runnable, because destroy() or the
                    // setter may have changed it between posting and running.
                    if (chatListener != null) {
                        chatListener.receiveChatMessage(entity);
                    }
                }
            });
        }
    }

    public void destroy() {
        if (socketManager != null) {
            socketManager.off("chat:send", messageListener);
        }

        chatListener = null;
        socketManager = null;

        if (contextRef != null) {
            contextRef.clear();
            contextRef = null;
        }
    }

    /**
     * 禁言/解除禁言
     *
     * @param data
     */
    public void allDisableSendMsg(final JSONObject data) {
    }

    /**
     * 分发已加载聊天列表
     */
    public void dispatchChatList(List<ChatEntity> list) {
        if (list == null) {
            return;
        }

        // List entries don't pass through parseEntity, so their avatar is filled here. Unlike the
        // socket path, own and disabled messages are not filtered out.
        for (ChatEntity entity : list) {
            fillAvatar(entity);
            dispatchChat(entity);
        }
    }

    public void messageHandler(Object... args) {
        if (args == null || args.length == 0) {
            return;
        }

        for (int i = 0; i < args.length; i++) {
            final JSONObject obj = (JSONObject) args[i];
            final String cmd = obj.optString("cmd");
            final JSONObject argsData = obj.optJSONObject("args");

            if (argsData == null) {
                continue;
            }

            // optString never returns null, so switching on cmd is valid. Only "chat:send" is
            // handled, and any other command is ignored.
            switch (cmd) {
                case "chat:send":
                    ChatEntity entity = parseEntity(argsData);
                    if (entity == null ) {
                        break;
                    }

                    // The configured xid string is compared with the entity's numeric xid
                    // converted to text. The check is skipped while MtConfig.xid is empty.
                    if (!TextUtils.isEmpty(MtConfig.xid) && MtConfig.xid.equals(String.valueOf(entity.getXid()))) {
                        break;// 过滤自身消息
                    }

                    if (entity.getEnable() == 0) {//禁用聊天消息，则不分发
                        break;
                    }
                    dispatchChat(entity);
                    break;
            }
        }
    }

    /**
     * 发送消息
     *
     * @param message 消息文本
     */
    public void sendMessage(String message) {
        sendMessage(message, null);
    }

    /**
     * 发送消息
     *
     * @param message  消息文本
     * @param callback 可以获取发送状态结果
     */
    public void sendMessage(String message, final Callback callback) {
        JSONObject data = new JSONObject();
        try {
            data.put("msg", message);
            // Any exception thrown while building or emitting, including one caused by a
            // socketManager that destroy() has cleared, is caught below. It is reported through
            // callback.failed on the calling thread, not the UI thread.
            socketManager.emit("chat:send", data, new Ack() {
                @Override
                public void call(Object... args) {
                    if (args == null || args.length == 0) {
                        return;
                    }

                    // Only the first ack argument is inspected. A null response is reported as the
                    // generic send failure.
                    JSONObject repsonse = (JSONObject)args[0];
                    if(repsonse == null) {
                        HandlerUtil.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.failed("发送失败");
                                }
                            }
                        });
                        return;
                    }

                    // A missing code defaults to -1 and counts as failure. The server's msg is
                    // passed on, or the default text when msg is absent.
                    int code = repsonse.optInt("code", -1);
                    if(code != 0) {
                        final String message = repsonse.optString("msg", "发送失败");
                        HandlerUtil.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.failed(message);
                                }
                            }
                        });
                        return;
                    }

                    // On success, the echoed message is parsed from "data". If it is absent or
                    // unparseable, only the callback fires, and it receives the raw response
                    // object.
                    JSONObject data = repsonse.optJSONObject("data");
                    final ChatEntity entity = parseEntity(data);
                    HandlerUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.success(args[0]);
                            }

                            if(entity != null && chatListener != null) {
                                chatListener.receiveChatMessage(entity);
                            }
                        }
                    });
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
            if (callback != null) {
                callback.failed(e.getMessage());
            }
        }
    }

    public void setOnDispatchChatListener(HtDispatchChatMessageListener listener) {
        this.chatListener = listener;
    }
}
