/*
 * Sends repeating play-statistics requests for download items and starts access-token requests.
 * startReport posts a ReportTask on a main-looper Handler and stores it in reportTasks under the
 * item's id. Each run of the task sends one report through reportPlay and reschedules itself, so
 * reports keep going until cancelReport removes both the pending post and the map entry.
 * getInstance creates the single instance lazily.
 */
package com.zalrerex.sdk.http;

import android.os.Handler;
import android.os.Looper;

import com.zalrerex.sdk.config.MtConfig;
import com.zalrerex.sdk.event.OnAccessAuthCallback;
import com.zalrerex.sdk.offline.mode.DownloadInfoMode;

import java.util.HashMap;

public class PlayStatsReporter {
    private static PlayStatsReporter instance;
    private String reportUrl = "https://log.liveclass.example/stats/play.html";

    private String state = "playing";
    private String playLevel = "0";
    private String playType = "2";

    Handler handler;

    private HashMap<String, Runnable> reportTasks;

    private PlayStatsReporter(){
        handler = new Handler(Looper.getMainLooper());
        reportTasks = new HashMap<>();
    }

    public static PlayStatsReporter getInstance(){
        if(instance == null){
            instance = new PlayStatsReporter();
        }
        return instance;
    }

    /**
     * 播放统计指令
     * @param mode
     */
    public final void reportPlay(final DownloadInfoMode mode){
        // pn grows on every report, so it counts the reports sent for this mode: a pn of 3 before
        // the call goes out as pn=4.
        mode.pn ++;

        // Query values are appended without encoding. MtConfig.hostGroup lets UrlRequestUtil try
        // other hosts, and the null listener means the outcome is not reported back.
        UrlRequestUtil.doRequest(reportUrl
                + "?cid=" + mode.cid
                + "&xid=" + mode.xid
                + "&rid=" + mode.rid
                + "&uid=" + mode.uid
                + "&pid=" + mode.pid
                + "&pf=android-sdk"
                + "&type=" + state
                + "&pl=" + playLevel
                + "&pt=" + playType
                + "&pn=" + mode.pn
                + "&ctype=" + mode.ctype, MtConfig.hostGroup, null);
    }

    /**
     * 取消播放统计指令循环
     */
    public final void cancelReport(String id){
        if(reportTasks.containsKey(id)){
            handler.removeCallbacks(reportTasks.get(id));
            reportTasks.remove(id);
        }
    }

    /**
     * 生成timer以定时报告播放状态
     */
    public final void startReport(DownloadInfoMode mode){
        // A null mode or an id that is already running is ignored, so startReport starts at most
        // one loop per id.
        if(mode != null && !reportTasks.containsKey(mode.id)){
            ReportTask task = new ReportTask(this, mode);

            reportTasks.put(mode.id, task);

            handler.post(task);
        }
    }

    /**
     * 请求访问权限
     * @param accessKey
     * @param onAccessAuthCallback
     */
    public static void requestAccessAuth(String accessKey, final OnAccessAuthCallback onAccessAuthCallback){
        // accessKey is sent as the access_token of /apps/access.php.
        ZalrerexRequests.getTokenWithAccessKey2(accessKey, new AccessAuthObserver(onAccessAuthCallback));
    }
}
