/*
 * Keeps one socket.io connection to a server chosen from a list of URLs, with the access token and
 * extra parameters sent in the query string. When a URL fails, the error handlers drop the socket
 * and post message 0 to a main-looper handler, which calls connect() again to try the next URL.
 * Once the whole list has failed, message 1 restarts from the first URL after an exponentially
 * growing delay, up to maxResetCount times. Incoming events are passed on to listeners registered
 * by event name through on(), and a synthetic "member:total" event is built from online counts.
 * Call init() before connect(); disConnect() pauses the connection and release() tears it all
 * down.
 */
package com.zalrerex.sdk.socket;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.zalrerex.liblog.ZalreRexLogger;
import com.zalrerex.sdk.event.OnSocketConnectListener;
import com.zalrerex.sdk.http.BaseObserver;
import com.zalrerex.sdk.http.SocketEventReporter;
import com.zalrerex.sdk.http.ZalrerexRequests;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;
import io.socket.emitter.Emitter.Listener;
import io.socket.engineio.client.Transport;
import io.socket.engineio.client.transports.WebSocket;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The index, counters and socket fields are shared by the socket callbacks and the main-looper
 * handler; resetCount, maxResetCount and reconnectDelay are static, so every instance shares them.
 */
public class LiveSocket {

    /**
     * Both names are dispatched locally through dispatch(), never sent by the server: the success
     * event carries the library's connect args, and the fail event carries a copy of the URL list.
     */
    public static final String EVENT_CONNECT_SUCCESS = "custom:connect:success";
    public static final String EVENT_RECONNECT_FAIL = "custom:connect:fail";

    /**
     * Delay before message 0 moves on to the next URL after a failure.
     */
    static long reconnectDelay = 1000;//重连间隔
    /**
     * Delay for a full restart is this base times 2^resetCount, e.g. resetCount 0 gives 4000 ms, 1
     * gives 8000 ms and 2 gives 16000 ms.
     */
    private static long reconnectBaseDelay = 1000 * 4;//指数补偿计算基数
    /**
     * Left at 0, once the last URL fails connect() gives up at once, with no restart from the
     * first URL.
     */
    static int maxResetCount;//最多重置的次数
    static int resetCount;//重置次数
    private String accessToken;
    private Map<String, String> queryParams;
    private List<String> serverUrls;
    /**
     * Set from the library's reconnect-attempt number; the error and timeout handlers give up on a
     * URL only when it reaches 2, matching reconnectionAttempts in connect().
     */
    int attemptCount = 0;//重连次数
    /**
     * 当前连接的url在serverUrls中的下标
     */
    int urlIndex = -1;
    /**
     * Null between attempts; connect() returns early while this is set, so each give-up path must
     * null it before the next connect() runs.
     */
    Socket socket;
    /**
     * 当前连接的url
     */
    String currentUrl;
    /**
     * socket是否连接
     */
    boolean connected = false;
    /**
     * Last known online count; reset to 0 whenever the socket is dropped.
     */
    int memberTotal = 0;
    /**
     * Created by init() on the main looper and set back to null by release(); while it is null, no
     * retry can be scheduled.
     */
    Handler reconnectHandler = null;
    /**
     * True when the current attempt is not the first URL of the first pass; it picks onConnect or
     * onReconnecting, and only when true do give-ups call onReconnectFailed.
     */
    AtomicBoolean reconnecting = new AtomicBoolean(false);//是否正在重连
    CopyOnWriteArrayList<OnSocketConnectListener> connectListeners = new CopyOnWriteArrayList<>();

    /**
     * An empty value means the transport's user-agent header is left alone.
     */
    String userAgent = "";

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    private Emitter.Listener connectListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // attemptCount goes back to zero so a later drop counts its attempts afresh; urlIndex
            // is left unchanged, so a later give-up moves on from the URL that worked.
            connected = true;
            attemptCount = 0;//重置重连次数统计
            ZalreRexLogger.i("socket 连接成功");
            // The id is reported as "undefined" when there is no socket or it has no id yet.
            SocketEventReporter.getInstance().report(currentUrl, socket == null || socket.id() == null ? "undefined" : socket.id(), "connect");
            dispatch(EVENT_CONNECT_SUCCESS, args);

            CopyOnWriteArrayList<OnSocketConnectListener> listeners = connectListeners;
            if (listeners == null) {
                return;
            }

            for (OnSocketConnectListener l : listeners) {
                l.onConnectSuccess();
            }
        }
    };
    private Emitter.Listener disconnectListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // Only records state and reports the reason (the first arg, or "未知" with none); no
            // retry is scheduled from here.
            connected = false;
            SocketEventReporter.getInstance().report(currentUrl, socket == null || socket.id() == null ? "undefined" : socket.id(), "disconnect", args != null && args.length > 0 ? args[0].toString() : "未知");
            ZalreRexLogger.i("socket断开连接");
        }
    };

    //准备重连
    private Emitter.Listener reconnectAttemptListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // The first arg is cast to Integer as the library's attempt number.
            attemptCount = (Integer) args[0];
        }
    };

    //重连中
    private Emitter.Listener reconnectingListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            ZalreRexLogger.i("socke正在重连");
            // attemptCount here is the number set just before by the reconnect-attempt handler.
            SocketEventReporter.getInstance().report(currentUrl, socket == null || socket.id() == null ? "undefined" : socket.id(), "reconnecting", attemptCount);
        }
    };
    //连接错误
    private Emitter.Listener connectErrorListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            connected = false;
            SocketEventReporter.getInstance().report(currentUrl, socket == null || socket.id() == null ? "undefined" : socket.id(), "error", attemptCount);
            // With fewer than 2 attempts the library keeps retrying the same URL itself; at 2 its
            // retries are used up, so this code takes over.
            if (attemptCount >= 2) {
                memberTotal = 0;
                if (socket != null) {
                    // Listeners are removed before disconnecting so this socket's own disconnect
                    // event no longer reaches the handlers above.
                    removeSocketListeners();
                    socket.disconnect();
                    socket = null;
                }
                if (reconnecting.get()) {
                    CopyOnWriteArrayList<OnSocketConnectListener> listeners = connectListeners;
                    if (listeners != null) {
                        for (OnSocketConnectListener l : listeners) {
                            l.onReconnectFailed();
                        }
                    }
                }
                if (reconnectHandler != null) {
                    Message message = reconnectHandler.obtainMessage();
                    message.what = 0;
                    // Message 0 makes the handler call connect(), which advances urlIndex to the
                    // next URL or, past the last one, starts the restart logic.
                    reconnectHandler.sendMessageDelayed(message, reconnectDelay);
                }
            }
        }
    };

    /**
     * Calls every listener registered through on() for this event name, in insertion order; an
     * event with no listeners is ignored.
     */
    private void dispatch(String event, Object... args) {
        ConcurrentLinkedQueue<Listener> listeners = this.listenersByEvent.get(event);
        if (listeners != null) {
            for (Listener listener : listeners) {
                listener.call(args);
            }
        }
    }

    //socket连接超时
    private Emitter.Listener connectTimeoutListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            connected = false;
            SocketEventReporter.getInstance().report(currentUrl, socket == null || socket.id() == null ? "undefined" : socket.id(), "timeout", attemptCount);
            // Same give-up rule as the connect-error handler: after 2 timed-out attempts the
            // socket is dropped and the next URL is tried after reconnectDelay.
            if (attemptCount >= 2) {
                memberTotal = 0;
                if (socket != null) {
                    removeSocketListeners();
                    socket.disconnect();
                    socket = null;
                }
                if (reconnecting.get()) {
                    CopyOnWriteArrayList<OnSocketConnectListener> listeners = connectListeners;
                    if (listeners != null) {
                        for (OnSocketConnectListener l : listeners) {
                            l.onReconnectFailed();
                        }
                    }
                }
                if (reconnectHandler != null) {
                    Message message = reconnectHandler.obtainMessage();
                    message.what = 0;
                    reconnectHandler.sendMessageDelayed(message, reconnectDelay);
                }
            }
        }
    };
    //socket错误，未连接时断开并稍后重连
    private Emitter.Listener errorListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // Acts only while not connected and does not wait for attemptCount; errors on a live
            // connection are ignored here.
            if (!connected) {
                memberTotal = 0;
                if (socket != null) {
                    removeSocketListeners();
                    socket.disconnect();
                    socket = null;
                }
                // The socket is already null at this point, so the reported id is "undefined".
                SocketEventReporter.getInstance().report(currentUrl, socket == null || socket.id() == null ? "undefined" : socket.id(), "error", attemptCount);
                if (reconnectHandler != null) {
                    Message message = reconnectHandler.obtainMessage();
                    message.what = 0;
                    reconnectHandler.sendMessageDelayed(message, reconnectDelay);
                }
            }
        }
    };

    private Emitter.Listener transportListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // The check is made when each transport is created; if userAgent is empty then, that
            // transport gets no header hook.
            if (!TextUtils.isEmpty(userAgent)) {
                Transport transport = (Transport) args[0];
                transport.on("requestHeaders", new Emitter.Listener() {
                    @Override
                    public void call(Object... args) {
                        Map<String, List<String>> headers = (Map<String, List<String>>) args[0];
                        // Overwrites any user-agent value in the outgoing request headers of this
                        // transport.
                        headers.put("user-agent", Arrays.asList(userAgent));
                    }
                });
            }
        }
    };
    private Emitter.Listener memberJoinMeListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            if (args != null && args.length > 0) {
                int onlineCount = 0;
                JSONObject groupObject = null;
                // A payload with an "online" object but no "total" counts as 1; without "online"
                // the count stays 0 and no member:total is sent.
                if (args[0] instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) args[0];
                    JSONObject onlineObject = jsonObject.optJSONObject("online");
                    if (onlineObject != null) {
                        onlineCount = onlineObject.optInt("total", 1);
                    }
                    groupObject = jsonObject.optJSONObject("group");
                }
                // The raw event reaches listeners before the synthetic member:total, e.g.
                // {"online":{"total":5},"group":{...}} gives member:join:me, then
                // {"cmd":"member:total","args":5,"ext":{"group":{...}}}.
                dispatch("member:join:me", args);
                if (onlineCount > 0) {
                    memberTotal = onlineCount;

                    //根据这个在线人数，构造一个自定义的消息给用户
                    JSONObject result = new JSONObject();
                    try {
                        result.put("cmd", "member:total");
                        result.put("args", memberTotal);
                        if (groupObject != null) {
                            JSONObject extObject = new JSONObject();
                            extObject.put("group", groupObject);
                            result.put("ext", extObject);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dispatch("member:total", result);
                }
            }
        }
    };
    private Emitter.Listener broadcastListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // Each arg is either one message object or an array of them; other types are skipped.
            if (args != null && args.length > 0) {
                for (int i = 0, size = args.length; i < size; ++i) {
                    if (args[i] instanceof JSONObject) {
                        JSONObject object = (JSONObject) args[i];
                        if (object != null) {
                            // optString gives "" for a missing cmd, so the equals checks below run
                            // safely and such objects are not dispatched.
                            String cmd = object.optString("cmd");
                            if (!TextUtils.isEmpty(cmd)) {
                                dispatch(cmd, object);
                            }
                            // For example {"cmd":"member:leave","args":{"total":3}} reaches
                            // "member:leave" listeners, sets memberTotal to 3, then sends
                            // member:total with args 3; a total of 0 or none sends nothing extra.
                            if (cmd.equals("member:join:other") || cmd.equals("member:leave")) {//成员进入/离开事件
                                JSONObject joinlist = object.optJSONObject("args");
                                if (joinlist != null) {
                                    int total = joinlist.optInt("total", 0);
                                    if (total > 0) {
                                        memberTotal = total;

                                        //根据这个在线人数，构造一个自定义的消息给用户
                                        JSONObject groupObject = joinlist.optJSONObject("group");
                                        JSONObject result = new JSONObject();
                                        try {
                                            result.put("cmd", "member:total");
                                            result.put("args", memberTotal);
                                            if (groupObject != null) {
                                                JSONObject extObject = new JSONObject();
                                                extObject.put("group", groupObject);
                                                result.put("ext", extObject);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        dispatch("member:total", result);
                                    }
                                }
                            }
                        }
                    } else if (args[i] instanceof JSONArray) {
                        // Same handling as the single-object branch, applied to each object in the
                        // array; non-object entries are skipped.
                        JSONArray array = (JSONArray) args[i];
                        int length = array.length();
                        for (int j = 0; j < length; ++j) {
                            JSONObject object = array.optJSONObject(j);
                            if (object != null) {
                                String cmd = object.optString("cmd");
                                if (!TextUtils.isEmpty(cmd)) {
                                    dispatch(cmd, object);
                                }
                                if (cmd.equals("member:join:other") || cmd.equals("member:leave")) {//成员进入/离开事件
                                    JSONObject joinlist = object.optJSONObject("args");
                                    if (joinlist != null) {
                                        int total = joinlist.optInt("total", 0);
                                        if (total > 0) {
                                            memberTotal = total;

                                            //根据这个在线人数，构造一个自定义的消息给用户
                                            JSONObject groupObject = joinlist.optJSONObject("group");
                                            JSONObject result = new JSONObject();
                                            try {
                                                result.put("cmd", "member:total");
                                                result.put("args", memberTotal);
                                                if (groupObject != null) {
                                                    JSONObject extObject = new JSONObject();
                                                    extObject.put("group", groupObject);
                                                    result.put("ext", extObject);
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            dispatch("member:total", result);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    };
    /**
     * Local listeners keyed by event name, filled by on() and read by dispatch(); kept apart from
     * the socket's own emitter, so they survive socket replacement.
     */
    private ConcurrentMap<String, ConcurrentLinkedQueue<Listener>> listenersByEvent = new ConcurrentHashMap<>();


    /**
     * Questions go over HTTP through ZalrerexRequests instead of the socket; the ack receives the
     * parsed response JSON, or an error object.
     */
    private void askQuestion(Object... data) throws JSONException {
        Ack ack = null;
        JSONObject obj = null;
        for (int i = 0, size = data.length; i < size; ++i) {
            // If several Ack args are passed, the last one wins; any other arg is cast to
            // JSONObject.
            if (data[i] instanceof Ack) {
                ack = (Ack) data[i];
            } else {
                obj = (JSONObject) data[i];
            }
        }
        if (obj != null && obj.has("msg") && obj.optString("replyid") != null) {
            String content = obj.optString("msg");
            String replyId = obj.optString("replyid", "");
            final Ack replyAck = ack;
            // Only the msg text and the access token are sent with the question.
            ZalrerexRequests.askQuestion(accessToken, content, new BaseObserver<ResponseBody>() {
                @Override
                public void onNext(ResponseBody body) {
                    try {
                        String responseStr = body.string();
                        JSONObject responseJson = new JSONObject(responseStr);
                        if (replyAck != null) {
                            replyAck.call(responseJson);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // An unreadable answer reaches the ack as a failed request.
                        onError(e);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    JSONObject errObj = new JSONObject();
                    try {
                        // -1000 marks a request or parsing failure, with the exception message as
                        // msg.
                        errObj.put("code", -1000);
                        errObj.put("msg", e.getMessage());
                        if (replyAck != null) {
                            replyAck.call(errObj);
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            });
        } else {
            if (ack != null) {
                JSONObject content = new JSONObject();
                // With no question object or no msg, the ack gets code -1001 and nothing is sent.
                content.put("code", -1001);
                content.put("msg", "回复内容格式错误");
                ack.call(content);
            }
        }
    }

    /**
     * Must mirror the registrations in connect() exactly, including the transport hook on the
     * manager; socket must be non-null.
     */
    final void removeSocketListeners() {
        socket.off(Socket.EVENT_CONNECT, connectListener);
        socket.off(Socket.EVENT_DISCONNECT, disconnectListener);
        socket.off(Socket.EVENT_RECONNECT_ATTEMPT, reconnectAttemptListener);
        socket.off(Socket.EVENT_RECONNECTING, reconnectingListener);
        socket.off(Socket.EVENT_CONNECT_ERROR, connectErrorListener);
        socket.off(Socket.EVENT_CONNECT_TIMEOUT, connectTimeoutListener);
        socket.off("_broadcast", broadcastListener);
        socket.off(Socket.EVENT_ERROR, errorListener);
        socket.off("member:join:me", memberJoinMeListener);
        socket.io().off("transport", transportListener);
    }

    /**
     * Called from connect() just before socket.connect(), so it marks the start of an attempt, not
     * success.
     */
    private void notifyConnect() {
        CopyOnWriteArrayList<OnSocketConnectListener> listeners = connectListeners;
        if (listeners == null) {
            return;
        }

        for (OnSocketConnectListener l : listeners) {
            l.onConnect();
        }
    }

    /**
     * Same timing as notifyConnect, used when the attempt is a retry.
     */
    private void notifyReconnecting() {
        CopyOnWriteArrayList<OnSocketConnectListener> listeners = connectListeners;
        if (listeners == null) {
            return;
        }

        for (OnSocketConnectListener l : listeners) {
            l.onReconnecting();
        }
    }

    /**
     * 添加连接监听
     */
    public void addOnConnectionListener(OnSocketConnectListener listener) {
        // Null or already-registered listeners are ignored, so each listener is notified once per
        // event.
        if (listener == null || connectListeners == null || connectListeners.contains(listener)) {
            return;
        }
        connectListeners.add(listener);
    }

    /**
     * 清除连接监听
     */
    public void clearOnConnectionListener() {
        CopyOnWriteArrayList<OnSocketConnectListener> listeners = connectListeners;
        if (listeners == null) {
            return;
        }
        listeners.clear();
    }

    /**
     * 初始化socket连接
     */
    public void connect() {
        // Needs init() with a non-empty token and URL list, and no live socket; otherwise it does
        // nothing.
        if (TextUtils.isEmpty(accessToken) || serverUrls == null || serverUrls.size() <= 0 || socket != null) {
            return;
        }
        attemptCount = 0;//每次连接都重置重连次数
        // Example with 2 URLs and maxResetCount 1: index 0 fails, message 0, index 1 fails,
        // message 0, then past the end with resetCount 0 message 1 fires after 4000 ms and
        // restarts at index 0; the next time past the end resetCount is 1, so it gives up.
        if (urlIndex < 0) {//变量-1表示需要使用第一个地址
            urlIndex = 0;
        } else if (urlIndex < serverUrls.size() - 1) {
            urlIndex++;
        } else {//所有地址都已尝试过
            if (resetCount < maxResetCount) {
                // Without a handler it falls through to giving up even if restarts remain.
                if (reconnectHandler != null) {
                    Message message = reconnectHandler.obtainMessage();
                    message.what = 1;
                    long delay = reconnectBaseDelay * (int) Math.pow(2, resetCount);
                    reconnectHandler.sendMessageDelayed(message, delay);
                    return;
                }
            }
            ZalreRexLogger.i("socket超过重连最大次数，连接失败");
            // State is reset so a later connect() starts a fresh first pass at the first URL.
            urlIndex = -1;
            reconnecting.set(false);
            resetCount = 0;

            CopyOnWriteArrayList<OnSocketConnectListener> listeners = connectListeners;
            if (listeners != null) {
                for (OnSocketConnectListener l : listeners) {
                    l.onConnectFailed();
                }
            }

            dispatch(EVENT_RECONNECT_FAIL, new ArrayList<>(serverUrls));
            return;
        }

        try {
            IO.Options options = new IO.Options();
            // A new manager per attempt, so nothing from the previous URL's connection is reused.
            options.forceNew = true;
            options.reconnection = true;

            //加延迟策略
            options.reconnectionDelay = 1000;
            options.reconnectionDelayMax = 1000 * 3;
            options.reconnectionAttempts = 2;//尝试2次后不再自动重连，由自定义的代码去控制外部重连


            options.transports = new String[]{WebSocket.NAME};
            // Values are appended as given, e.g. token abc and {room=1} give
            // "access_token=abc&room=1", in the map's iteration order.
            StringBuilder url = new StringBuilder().append("access_token=").append(accessToken);
            if (queryParams != null) {
                for (Map.Entry<String, String> entry : queryParams.entrySet()) {
                    url.append("&").append(entry.getKey()).append("=").append(entry.getValue());
                }
            }
            options.query = url.toString();
            currentUrl = serverUrls.get(urlIndex);

            ZalreRexLogger.i("连接socket:" + currentUrl);

            // A bad URL throws here; the catch reports it, socket stays null and the method
            // returns with no retry scheduled.
            socket = IO.socket(currentUrl, options);

        } catch (Exception e) {
            e.printStackTrace();
            SocketEventReporter.getInstance().report(currentUrl, socket == null ? "socket.id is null" : socket.id(), "error", e.toString());
        }
        if (socket == null) {
            return;
        }

        // All handlers are registered before socket.connect() so the first connect or error event
        // is not missed.
        socket.on(Socket.EVENT_CONNECT, connectListener);//连接成功
        socket.on(Socket.EVENT_DISCONNECT, disconnectListener);//断开连接
        socket.on(Socket.EVENT_RECONNECT_ATTEMPT, reconnectAttemptListener);//准备重新连接
        socket.on(Socket.EVENT_RECONNECTING, reconnectingListener);//重新连接
        socket.on(Socket.EVENT_CONNECT_ERROR, connectErrorListener);//连接错误
        socket.on(Socket.EVENT_CONNECT_TIMEOUT, connectTimeoutListener);// 连接超时

        socket.on("_broadcast", broadcastListener);
        socket.on("member:join:me", memberJoinMeListener);
        //socket错误
        socket.on(Socket.EVENT_ERROR, errorListener);
        socket.io().on("transport", transportListener);
        //使用第一个地址且未重置过时为首次连接，否则为重连
        if (urlIndex == 0 && resetCount == 0) {
            reconnecting.set(false);
            notifyConnect();
        } else {
            reconnecting.set(true);
            notifyReconnecting();
        }
        socket.connect();

    }

    /**
     * socket是否已连接
     */
    public boolean connected() {
        // Asks the library directly, unlike the connected field that the handlers maintain.
        if (socket == null) {
            return false;
        } else {
            return socket.connected();
        }
    }

    /**
     * 断开socket连接(暂停)
     */
    public void disConnect() {
        // Pending retry messages are removed so a scheduled connect() cannot revive the
        // connection; urlIndex -1 makes the next connect() start at the first URL, while
        // resetCount and reconnecting are left as they are.
        memberTotal = 0;
        urlIndex = -1;
        if (reconnectHandler != null) {
            reconnectHandler.removeCallbacksAndMessages(null);
        }
        if (socket == null) {
            return;
        }

        removeSocketListeners();
        ZalreRexLogger.i("socket断开连接");
        socket.disconnect();
        // Reported after disconnect but before the socket is nulled, so the id is still read from
        // it.
        SocketEventReporter.getInstance().report(currentUrl, socket == null ? "undefined" : socket.id(), "disconnect", "正常断开连接");
        socket = null;
    }

    /**
     * 发送消息
     *
     * @throws Throwable socket未初始化时抛出
     */
    public void emit(String event, Object... args) throws Throwable {
        // No socket is an error for the caller, while a socket that is not connected only logs and
        // drops the message.
        if (socket == null) {
            throw new Throwable("socket未初始化");
        }
        if (!socket.connected()) {
            ZalreRexLogger.e("socket未连接");
            return;
        }
        if ("question:ask".equals(event)) {
            //特殊处理问答
            askQuestion(args);
            return;
        }
        // Args are wrapped as {"cmd":event,"args":[...]} and sent as "income", e.g. emit("chat",
        // "hi", ack) sends {"cmd":"chat","args":["hi"]}.
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("cmd", event);
        JSONArray jsonArray = new JSONArray();
        jsonObj.put("args", jsonArray);
        Ack ack = null;
        for (int i = 0, size = args.length; i < size; ++i) {
            // An Ack anywhere among the args is taken out of the payload; with several, the last
            // wins and gets the server's reply args.
            if (args[i] instanceof Ack) {
                ack = (Ack) args[i];
            } else {
                jsonArray.put(args[i]);
            }
        }
        final Ack emitAck = ack;
        socket.emit("income", jsonObj, new Ack() {
            @Override
            public void call(Object... args) {
                if (emitAck != null) {
                    emitAck.call(args);
                }
            }
        });
    }

    /**
     * 初始化
     */
    public void init(String accessToken, Map<String, String> queryParams, List<String> serverUrls) {
        // Each call restarts the URL walk and restart count, and replaces the stored token,
        // parameters and URL list.
        this.accessToken = accessToken;
        this.queryParams = queryParams;
        this.serverUrls = serverUrls;
        urlIndex = -1;
        resetCount = 0;
        reconnecting.set(false);

        // The handler is created once and reused by later init() calls until release() clears it.
        if (reconnectHandler == null) {
            reconnectHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 0 ://连接出错后尝试连接下一个地址
                            SocketEventReporter.getInstance().report(currentUrl, socket == null || socket.id() == null ? "undefined" : socket.id(), "reconnecting", attemptCount);

                            connect();
                            break;
                        case 1://因为当前尝试的所有地址都失败了而尝试重连，再从第一个地址开始
                            // Checked again because maxResetCount may have changed while the
                            // message was pending.
                            if (resetCount >= maxResetCount) {
                                return;
                            }
                            resetCount++;
                            // connect() increments from -1 to 0, so the new pass starts at the
                            // first URL.
                            urlIndex = -1;//因为在connect那里进行urlIndex的递增操作;
                            SocketEventReporter.getInstance().report(currentUrl, socket == null || socket.id() == null ? "undefined" : socket.id(), "reconnecting", attemptCount);

                            connect();
                            break;
                    }
                }
            };
        }

    }

    /**
     * 移除所有事件监听器
     */
    public void off() {
        // Clears only the local listeners; handlers on the socket itself are not touched.
        listenersByEvent.clear();
    }

    /**
     * 移除指定事件的监听器
     */
    public void off(String event) {
        // The event keeps an empty queue in the map, so a later on() reuses it.
        ConcurrentLinkedQueue<Listener> listeners = listenersByEvent.get(event);
        if (listeners != null) {
            listeners.clear();
        }
    }

    /**
     * 移除指定事件的指定监听器
     */
    public void off(String event, Listener listener) {
        ConcurrentLinkedQueue<Listener> listeners = listenersByEvent.get(event);
        if (listeners != null) {
            for (Iterator<Listener> it = listeners.iterator(); it.hasNext(); ) {
                // Only the first matching entry is removed; a listener added twice stays
                // registered once.
                if (it.next().equals(listener)) {
                    it.remove();
                    break;
                }
            }
        }
    }

    /**
     * 添加指定事件的监听器
     *
     * @param event    事件名称
     */
    public void on(String event, Listener listener) {
        // putIfAbsent makes two threads registering the first listener for an event share one
        // queue; the same listener may be added more than once and is then called once per entry.
        ConcurrentLinkedQueue<Listener> listeners = listenersByEvent.get(event);
        if (listeners == null) {
            ConcurrentLinkedQueue<Listener> newListeners = new ConcurrentLinkedQueue<>();
            listeners = listenersByEvent.putIfAbsent(event, newListeners);
            if (listeners == null) {
                listeners = newListeners;
            }
        }
        listeners.add(listener);
    }

    /**
     * 释放socket资源
     */
    public void release() {
        // After this, connect() finds no handler, so failures schedule nothing until init()
        // creates one again.
        disConnect();
        off();
        reconnecting.set(false);
        resetCount = 0;
        urlIndex = -1;

        CopyOnWriteArrayList<OnSocketConnectListener> listeners = connectListeners;
        if (listeners != null) {
            listeners.clear();
        }
        reconnectHandler = null;
    }

    /**
     * 移除连接监听
     */
    public void removeOnConnectionListener(OnSocketConnectListener listener) {
        if (listener == null) {
            return;
        }
        CopyOnWriteArrayList<OnSocketConnectListener> listeners = connectListeners;
        if (listeners == null) {
            return;
        }
        listeners.remove(listener);
    }

    public void setMaxResetCount(int maxResetCount) {
        // Static, so the limit applies to every instance, including one already in a retry cycle.
        LiveSocket.maxResetCount = maxResetCount;
    }
}
