/*
 * A process-wide singleton that estimates the current live play position in seconds for command
 * sync. Server time strings such as "prefix:seconds" go to setDisposeTime. The first one after a
 * reset starts a task that adds 0.2 s to serverTime every 200 ms between updates. getPlayDuration
 * returns serverTime plus startTime, or, before any server time, the video clock plus
 * initDuration, in both cases minus cmdDelay. Writes to serverTime from callers and from the
 * scheduler thread go through the same lock.
 */
package com.zalrerex.sdk.presenter.live;

import android.text.TextUtils;

import com.zalrerex.liblog.ZalreRexLogger;
import com.zalrerex.sdk.HtSdk;

import java.math.BigDecimal;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class LiveTimeHandler {

    /**
     * Offset added to server time in getPlayDuration; resetAll clears it.
     */
    private double startTime = 0;

    /**
     * -1 means no server time yet, which makes getPlayDuration fall back to the video clock.
     */
    private double serverTime = -1;

    private static LiveTimeHandler instance;

    private double initDuration;

    private int cmdDelay;

    private ScheduledExecutorService scheduler;

    private ScheduledFuture<?> scheduledFuture;

    private Object lock = new Object();

    private AtomicBoolean timingStarted = new AtomicBoolean();

    /**
     * The last parsed server value; setDisposeTime ignores a repeat of it.
     */
    private double lastDisposeTime = -1;

    private void cancelScheduledFuture() {
        if (scheduledFuture != null) {
            scheduledFuture.cancel(true);
        }
        scheduledFuture = null;
    }

    private void updataServerTime(double serverTime) {
        synchronized (lock) {
            // Rounds half up to two decimals; for example 12.3456 becomes 12.35.
            BigDecimal bigDecimal = new BigDecimal(serverTime);
            this.serverTime = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        }
    }

    private LiveTimeHandler() {

    }

    public static LiveTimeHandler getInstance() {
        if (null == instance) {
            synchronized (LiveTimeHandler.class) {
                if (null == instance) {
                    instance = new LiveTimeHandler();
                }
            }
        }
        return instance;
    }

    /**
     * 获取播放时间
     *
     * @return 播放时间
     */
    public double getPlayDuration() {
        // Read once, so the check and the sum use the same value. Example: server 100.4, startTime
        // 5 and cmdDelay 2 give 103.4; without server time, video 30.0 plus initDuration 1.5 minus
        // 2 gives 29.5.
        double currentServerTime = serverTime;
        return ((currentServerTime > 0 ? currentServerTime + startTime : HtSdk.getInstance().getVideoFloatCurrentTime() + initDuration) - cmdDelay);
    }

    public void release() {
        resetAll();
        if (scheduler != null) {
            scheduler.shutdown();
            scheduler = null;
        }
        // The next getInstance builds a new handler.
        instance = null;
    }

    public void reset() {
        // Keeps the delays and start time; the next server time restarts ticking.
        timingStarted.set(false);
        serverTime = -1;
        cancelScheduledFuture();
    }

    public void resetAll() {
        reset();
        initDuration = 0;
        cmdDelay = 0;
        startTime = 0;
    }

    public void setCmdDelay(int cmdDelay) {
        this.cmdDelay = cmdDelay;
    }

    public void setDisposeTime(String time) {
        if (TextUtils.isEmpty(time) || !time.contains(":")) {
            return;
        }
        time = time.replace("\r", "");
        int split = time.indexOf(":");
        // Example: "t:123.45\r" parses to 123.45; only the text after the first colon is used.
        String timeStr = time.substring(split + 1);
        if (TextUtils.isEmpty(timeStr)) {
            return;
        }
        double serverTime = 0;
        try {
            serverTime = Double.parseDouble(timeStr);
        } catch (NumberFormatException e) {
            ZalreRexLogger.e(e.getMessage());
            return;
        }
        // Skipping a repeated value keeps it from pulling the ticked time back to an older
        // reading.
        if (serverTime == lastDisposeTime) return;
        lastDisposeTime = serverTime;
        updataServerTime(serverTime);
        // Only the first update after a reset starts the ticker; later ones only correct
        // serverTime.
        if (!timingStarted.get()) {
            timingStarted.set(true);
            startTiming();
        }
    }

    public void setInitDuration(float duration) {
        initDuration = duration;
    }

    public void setStartTime(double startTime) {
        this.startTime = startTime;
    }

    public void startTiming() {
        cancelScheduledFuture();
        if (scheduler == null) {
            scheduler = Executors.newSingleThreadScheduledExecutor();
        }
        // There is no initial delay, so the first 0.2 s step runs right away.
        scheduledFuture = scheduler.scheduleAtFixedRate(new ScheduledRunnable(), 0, 200, TimeUnit.MILLISECONDS);
    }

    class ScheduledRunnable implements Runnable {
        @Override
        public void run() {
            // Read and written under the lock, so a server update in between is not overwritten.
            synchronized (lock) {
                updataServerTime(serverTime + 0.2);
            }
        }
    }
}
