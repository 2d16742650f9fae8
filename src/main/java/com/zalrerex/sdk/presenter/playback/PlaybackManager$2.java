package com.zalrerex.sdk.presenter.playback;

import android.text.TextUtils;

import com.zalrerex.liblog.ZalreRexLogger;
import com.zalrerex.sdk.config.MtConfig;
import com.zalrerex.sdk.http.ZalrerexRequests;
import com.zalrerex.sdk.model.PlaybackInitModel;
import com.zalrerex.sdk.model.bean.PlaybackCommandBean;

import java.io.File;

/**
 * Result of the command request. It feeds every presenter and marks the manager initialized.
 */
class PlaybackManager$2 implements PlaybackInitModel.OnGetPlaybackCommandsListener {
    private PlaybackManager manager;
    private String playbackUrl;

    PlaybackManager$2(PlaybackManager manager, String playbackUrl) {
        this.manager = manager;
        this.playbackUrl = playbackUrl;
    }

    @Override
    public void success(PlaybackCommandBean data) {
        ZalreRexLogger.i("获取点播指令成功");

        String base = playbackUrl.substring(0, playbackUrl.lastIndexOf("/"));
        MtConfig.playbackVParame = playbackUrl.substring(playbackUrl.indexOf("?") + 1, playbackUrl.length());

        if (ZalrerexRequests.isConfigured() && base.contains("https://")) {
            base = base.replace("https://", "http://");
        }
        StringBuilder qaBuilder = new StringBuilder(base).append(File.separator).append("qa");
        StringBuilder drawBuilder = new StringBuilder(base).append(File.separator).append("draw");
        String broadcast = data.broadcast;
        if (ZalrerexRequests.isConfigured() && !TextUtils.isEmpty(broadcast)) {
            broadcast = broadcast.replace("https://", "http://");
        }

        manager.cameraSectionPresenter.setData(data.cameras);
        manager.chatPresenter.setData(data.msg);
        manager.chapterPresenter.setData(data.pages);
        manager.questionPresenter.setData(data.qa, qaBuilder.toString());
        manager.whiteboardCmdPresenter.setData(data.pages, drawBuilder.toString(), manager.cmdDispatcher);
        manager.broadcastPresenter.loadBroadcast(broadcast);

        // Set only after all presenters have their data, which enables setCurrentTime.
        manager.initialized = true;
        ZalreRexLogger.i("初始化成功");
        if (manager.operatorsDispatcher != null) {
            manager.operatorsDispatcher.onInitSuccess();
        }
    }

    @Override
    public void error(int errCode, String msg) {
        // Failure leaves initialized unchanged and only notifies the dispatcher.
        if (manager.operatorsDispatcher != null) {
            manager.operatorsDispatcher.onInitFail(errCode, msg);
        }
    }
}
