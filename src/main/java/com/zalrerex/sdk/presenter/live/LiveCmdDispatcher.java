/*
 * Takes incoming command messages as JSON and either dispatches them at once or holds them in a
 * queue until the play position from LiveTimeHandler reaches each command's "st" time. Dispatched
 * commands are routed on the UI thread to live start or stop, the video parser or the whiteboard
 * parser. A Handler loop drains the queue every 500 ms. The loop starts on a "start" command while
 * sync is on, or through setIsCmdSync(true), and reset stops it and empties the queue.
 */
package com.zalrerex.sdk.presenter.live;

import android.os.Handler;
import android.text.TextUtils;

import com.zalrerex.liblog.ZalreRexLogger;
import com.zalrerex.sdk.config.MtConfig;
import com.zalrerex.sdk.config.StatisticalConfig;
import com.zalrerex.sdk.consts.OptCmdType;
import com.zalrerex.sdk.event.LiveOperatorsDispatcher;
import com.zalrerex.sdk.presenter.VideoCmdParser;
import com.zalrerex.sdk.presenter.WhiteboardCmdParser;
import com.zalrerex.sdk.rtc.desktop.RtcDesktopDispatcher;
import com.zalrerex.utils.HandlerUtil;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class LiveCmdDispatcher {
    VideoCmdParser videoCmdParser;
    WhiteboardCmdParser whiteboardCmdParser;
    LiveOperatorsDispatcher operatorsDispatcher;
    /**
     * Switch-live-mode video commands are parsed only when this is 6; release sets it to 3.
     */
    int modeType;
    /**
     * Buffered commands in arrival order, each stamped with receiveTime; receiverCmd fills it and
     * updateCmdByTime drains it from the head.
     */
    private ConcurrentLinkedQueue<JSONObject> cmdQueue;
    /**
     * Created lazily by startCmdTimer and bound to the Looper of the thread that first calls it.
     */
    Handler handler;
    /**
     * 指令最大缓存10秒
     */
    private int maxDelayTime = 10;
    /**
     * While true, receiverCmd queues eligible commands; reset turns it back on.
     */
    boolean isCmdSync = true;
    /**
     * When set, video commands are not parsed; dispatchCmd only stores or forwards a few of them.
     */
    AtomicBoolean interceptVideoCmd = new AtomicBoolean(false);

    /**
     * Optional; receives type-151 video commands while video commands are intercepted.
     */
    RtcDesktopDispatcher rtcDesktopDispatcher;

    public LiveCmdDispatcher(LiveOperatorsDispatcher operatorsDispatcher, VideoCmdParser videoCmdParser, WhiteboardCmdParser whiteboardCmdParser) {
        ZalreRexLogger.i("初始化LiveCmdDispatcher");
        this.videoCmdParser = videoCmdParser;
        this.whiteboardCmdParser = whiteboardCmdParser;
        this.cmdQueue = new ConcurrentLinkedQueue<>();
        this.operatorsDispatcher = operatorsDispatcher;
    }

    /**
     * 开启指令同步
     */
    final void startCmdTimer() {
        if (handler == null) {
            handler = new Handler();
        }
        // Clears any loop posted earlier, so repeated starts leave one 500 ms loop instead of
        // several draining at once.
        stopCmdTimer();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateCmdByTime();
                // Reposts itself, so the loop runs until stopCmdTimer removes every callback on
                // the handler.
                handler.postDelayed(this, 500);
            }
        }, 500);
    }

    final boolean isWhiteboardCmd(JSONObject cmd) {
        return whiteboardCmdParser != null && whiteboardCmdParser.isWhiteboardCmd(cmd);
    }

    /**
     * 停止指令同步
     */
    private void stopCmdTimer() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void dispatchCmd(final JSONObject object) {
        if (object == null) {
            return;
        }
        // A missing "t" gives an empty string, which matches neither start nor stop below.
        final String cmdType = object.optString("t");
        HandlerUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ZalreRexLogger.i("cmd:" + object.toString());
                //开始直播
                if (cmdType.equals("start")) {
                    String liveId = object.optString("liveid");
                    String courseId = object.optString("course_id");
                    // Empty values leave the earlier statistics ids in place.
                    if (!TextUtils.isEmpty(liveId)) {
                        StatisticalConfig.cid = liveId;
                    }
                    if (!TextUtils.isEmpty(courseId)) {
                        StatisticalConfig.courseId = courseId;
                    }
                    operatorsDispatcher.liveStart(object);
                    // Queued commands drain only while the timer runs, so it is started here.
                    if (isCmdSync) {
                        startCmdTimer();
                    }
                    return;
                }

                if (cmdType.equals("stop")) {
                    // reset runs before liveStop, so queued commands are dropped and the timer
                    // stops first.
                    reset();
                    operatorsDispatcher.liveStop();
                    return;
                }

                if (videoCmdParser != null && videoCmdParser.isVideoCmd(object)) {
                    //拦截时视频指令不解析，只保存或转交rtc桌面共享
                    if (interceptVideoCmd.get()) {
                        int videoCmdType = videoCmdParser.getCmdType(object);
                        // Only types 201 and 103 replace MtConfig.videoCmd, so it keeps the latest
                        // of those; other intercepted types are dropped unless sent to the desktop
                        // dispatcher.
                        if (videoCmdType == 201
                                || videoCmdType == 103) {
                            //替换信令
                            MtConfig.videoCmd = object.toString();
                        }

                        if (rtcDesktopDispatcher != null &&
                                videoCmdType == 151) {
                            rtcDesktopDispatcher.handleCmd(object);
                        }
                        return;
                    }
                    // Outside mode 6, switch-live-mode commands are discarded.
                    if (modeType != 6 &&
                            videoCmdParser.isSwitchLiveModeCmd(object)) {
                        return;
                    }
                    videoCmdParser.parse(object);
                    return;
                }
                //白板信令同步处理
                if (isWhiteboardCmd(object)) {
                    // Reached only for non-video commands; a command that is neither video nor
                    // whiteboard is just logged above.
                    whiteboardCmdParser.parse(object);
                }
            }
        });
    }

    public void receiverCmd(String message, boolean buffer) {
        // Defaults to filtering out whiteboard commands this client sent itself.
        receiverCmd(message, buffer, true);
    }

    /**
     * @param buffer 是否需要缓存
     * @param filterCmd 是否过滤自己发的白板指令
     */
    public void receiverCmd(String message, boolean buffer, boolean filterCmd) {
        // Malformed JSON or a failing put ends in the catch, where the message is printed and
        // dropped.
        try {
            if (TextUtils.isEmpty(message)) {
                return;
            }
            JSONObject cmd = new JSONObject(message);
            if (filterCmd && isWhiteboardCmd(cmd)) {
                // The sender id "x" is compared with this client's MtConfig.xid; an empty id on
                // either side keeps the command.
                String xid = cmd.optString("x", "");
                //需过滤自己发的白板指令
                if (!TextUtils.isEmpty(xid) && !TextUtils.isEmpty(MtConfig.xid) && xid.equals(MtConfig.xid)) {
                    return;
                }
            }
            String cmdType = cmd.optString("t");
            //未开启指令同步、无需缓存、指令类型为空、301、开始/结束直播或视频指令直接分发，其余入队等待同步
            if (!(!isCmdSync || !buffer || TextUtils.isEmpty(cmdType) || cmdType.equals("301") || cmdType.equals("start") || cmdType.equals("stop") || OptCmdType.isVideoCmd(cmdType))) {
                // The arrival time lets updateCmdByTime release the command after maxDelayTime
                // seconds even if the play position never reaches its "st".
                cmd.put("receiveTime", System.currentTimeMillis());
                cmdQueue.add(cmd);
                return;
            }
            dispatchCmd(cmd);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        // Mode 3 is set before reset, so switch-live-mode commands stay blocked afterwards.
        modeType = 3;
        reset();
    }

    /**
     * 重置一些信息
     */
    public void reset() {
        // Also clears the LiveTimeHandler singleton, including its delays and start time.
        LiveTimeHandler.getInstance().resetAll();
        interceptVideoCmd.set(false);
        // Sync comes back on, but the timer stays stopped until the next "start" command or
        // setIsCmdSync(true).
        isCmdSync = true;
        if (cmdQueue != null) {
            cmdQueue.clear();
        }
        stopCmdTimer();
    }


    public void setCmdDelay(int cmdDelay) {
        LiveTimeHandler.getInstance().setCmdDelay(cmdDelay);
    }

    public void setInitAndMaxDelayTime(float initDelayTime, int maxDelayTime) {
        LiveTimeHandler.getInstance().setInitDuration(initDelayTime);
        // maxDelayTime is in seconds and caps how long updateCmdByTime holds a queued command.
        this.maxDelayTime = maxDelayTime;
    }

    /**
     * @param isSync 指令是否同步
     */
    public void setIsCmdSync(boolean isSync) {
        this.isCmdSync = isSync;
        if (isSync) {
            startCmdTimer();
        } else {
            // Commands already queued stay there; new ones skip the queue while sync is off.
            stopCmdTimer();
        }
    }

    /**
     * 是否拦截视频相关指令
     */
    public void setIsInterceptVideoCmd(boolean isFilter) {
        this.interceptVideoCmd.set(isFilter);
    }

    /**
     * 模式类型
     */
    public void setModeType(int modeType) {
        this.modeType = modeType;
    }

    public void setRtcDestopDispatcher(RtcDesktopDispatcher dispatcher) {
        this.rtcDesktopDispatcher = dispatcher;
    }

    /**
     * 信令同步
     */
    public void updateCmdByTime() {
        // Stops at the first command not yet due, so commands behind it wait even if they are due.
        while (!cmdQueue.isEmpty()) {
            JSONObject cmdJSONObject = cmdQueue.peek();
            // A missing "st" reads as 0, which is due as soon as the play position is not
            // negative.
            double cmdDelayTime = Double.parseDouble(cmdJSONObject.optString("st", "0"));
            double receiveTime = cmdJSONObject.optLong("receiveTime", 0);
            double intervalSec = (System.currentTimeMillis() - receiveTime) / 1000;
            // Example: st 12.5 at play position 12.0, received 3 s ago, stays queued; once the
            // position reaches 12.5, or 11 s have passed against a max of 10, it is dispatched.
            if (cmdDelayTime <= LiveTimeHandler.getInstance().getPlayDuration() || (intervalSec) > maxDelayTime) {
                dispatchCmd(cmdJSONObject);
                // The head is removed only after dispatch, so a command that is not yet due stays
                // at the head.
                cmdQueue.poll();
            } else {
                return;
            }
        }
    }
}
