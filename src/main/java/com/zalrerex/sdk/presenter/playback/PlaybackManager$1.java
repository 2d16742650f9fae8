package com.zalrerex.sdk.presenter.playback;

import com.zalrerex.liblog.ZalreRexLogger;
import com.zalrerex.sdk.config.MtConfig;
import com.zalrerex.sdk.config.StatisticalConfig;
import com.zalrerex.sdk.http.ZalrerexRequests;
import com.zalrerex.sdk.model.PlaybackInitModel;
import com.zalrerex.sdk.model.bean.PlaybackInfoBean;
import com.zalrerex.sdk.model.bean.TipVideoData;
import com.zalrerex.sdk.module.PlaybackInfo;
import com.zalrerex.whiteboard.config.WBConfig;

/**
 * Result of the playback info request. On success it fills the shared config, then either starts
 * the ad or requests command data.
 */
class PlaybackManager$1 implements PlaybackInitModel.OnInitPlaybackListener {
    private PlaybackManager manager;

    PlaybackManager$1(PlaybackManager manager) {
        this.manager = manager;
    }
    @Override
    public void success(PlaybackInfoBean playbackInfo) {
        // Stored first, because executePlaybackCommands reads it, possibly later after an ad.
        manager.playbackInfo = playbackInfo;
        ZalreRexLogger.i("加载点播数据成功");
        //公用常量
        PlaybackInfoBean.PlaybackData infoData = playbackInfo.data;
        WBConfig.hostGroup = MtConfig.hostGroup = infoData.hostGroup;
        StatisticalConfig.cid = infoData.id;
        StatisticalConfig.rid = MtConfig.rid = infoData.rid;
        StatisticalConfig.pid = MtConfig.pid = infoData.pid;
        StatisticalConfig.xid = MtConfig.xid = infoData.user.getXid();
        StatisticalConfig.uid = MtConfig.uid = playbackInfo.data.user.getUid();
        MtConfig.avatarHost = infoData.avatarHost;
        MtConfig.defaultAvatar = infoData.defaultAvatar;
        // A type of -1 means the data carries none. Example: data type -1 with outer type 3 gives
        // 3.
        StatisticalConfig.ctype = infoData.type == -1 ? playbackInfo.type : infoData.type;//思路:先取数据内部的type,当get没type时取外部type
        StatisticalConfig.playbackCurTime = 0;

        ZalrerexRequests.setHostGroup(infoData.hostGroup);

        //设置用户信息
        PlaybackInfo.getInstance().setUser(playbackInfo.data.user);

        manager.moduleConfigHelper = playbackInfo.moduleConfigHelper;

        // The ad is offered only when requests are not configured and none was shown. On that path
        // commands are not executed, so the ad's handler must call executePlaybackCommands;
        // adShown is not set here.
        if (!ZalrerexRequests.isConfigured() && !manager.adShown) {//播放开始广告
            TipVideoData tData = playbackInfo.tipVideoData;
            if (null != tData && tData.getEnable() != 0) {
                if (manager.adStartListener != null) {
                    manager.adStartListener.OnADStartExecute(new TipVideoDataTransfer(playbackInfo.tipVideoData));
                }
                return;
            }
        }
        manager.executePlaybackCommands();
    }

    @Override
    public void error(int errCode, String msg) {
        ZalreRexLogger.i("加载数据失败：" + msg);
        // Flags are cleared so a retried load starts from the ad again.
        manager.initialized = false;
        manager.adShown = false;
        ZalreRexLogger.i("初始化失败：" + msg);
        if (manager.operatorsDispatcher != null) {
            manager.operatorsDispatcher.onInitFail(errCode, msg);
        }
    }
}
