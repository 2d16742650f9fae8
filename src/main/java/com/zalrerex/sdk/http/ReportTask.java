/*
 * Runnable that sends one play report through its owner and then reposts itself on the owner's
 * main-thread handler after StatisticalConfig.sendDelay, repeating until cancelReport removes it.
 */
package com.zalrerex.sdk.http;

import com.zalrerex.sdk.config.StatisticalConfig;
import com.zalrerex.sdk.offline.mode.DownloadInfoMode;

final class ReportTask implements Runnable{
    private PlayStatsReporter owner;

    private DownloadInfoMode mode;

    ReportTask(PlayStatsReporter playStatsReporter, DownloadInfoMode downloadInfoMode){
        owner = playStatsReporter;
        mode = downloadInfoMode;
    }

    public final void run(){
        owner.reportPlay(mode);

        owner.handler.postDelayed(this, StatisticalConfig.sendDelay);
    }
}
