/*
 * Drives playback start-up as a process-wide singleton. initPlayback may first switch requests to
 * a local proxy for a finished offline download, then loads the playback info and copies its
 * fields into the shared MtConfig, StatisticalConfig and PlaybackInfo state. The load then either
 * stops at a start-ad callback or goes on to executePlaybackCommands, which fetches the command
 * data and fills the video section. The command response feeds the camera, chat, chapter,
 * question, whiteboard and broadcast presenters, marks the manager initialized and reports through
 * the dispatcher set by init. After that, setCurrentTime pushes the player position to the
 * time-driven presenters, and reset and release undo this state.
 */
package com.zalrerex.sdk.presenter.playback;

import android.content.Context;
import android.text.TextUtils;

import com.zalrerex.liblog.ZalreRexLogger;
import com.zalrerex.sdk.config.MtConfig;
import com.zalrerex.sdk.config.StatisticalConfig;
import com.zalrerex.sdk.data.PlaybackDataManage;
import com.zalrerex.sdk.event.PlaybackOperatorsDispatcher;
import com.zalrerex.sdk.http.ZalrerexRequests;
import com.zalrerex.sdk.model.PlaybackInitModel;
import com.zalrerex.sdk.model.bean.PlaybackCommandBean;
import com.zalrerex.sdk.model.bean.PlaybackInfoBean;
import com.zalrerex.sdk.model.bean.TipVideoData;
import com.zalrerex.sdk.module.ModuleConfigHelper;
import com.zalrerex.sdk.module.PlaybackInfo;
import com.zalrerex.sdk.offline.DownloadFileUtil;
import com.zalrerex.sdk.offline.PlaybackDownloader;
import com.zalrerex.sdk.offline.DownloadConfig;
import com.zalrerex.sdk.offline.mode.DownloadInfoMode;
import com.zalrerex.sdk.presenter.WhiteboardCmdParser;
import com.zalrerex.sdk.presenter.WhiteboardDispatcher;
import com.zalrerex.whiteboard.config.WBConfig;

import java.io.File;

public class PlaybackManager {
    /**
     * Created lazily by getInstance and cleared by release, so a call after release builds a fresh
     * manager with new presenters.
     */
    private static PlaybackManager instance;
    /**
     * Only reset and a failed load clear this flag. While it is false and no request config is
     * set, a load whose tip video is enabled stops at the ad callback.
     */
    public boolean adShown = false;//广告是否展示过

    /**
     * Set only after the command data has been handed to the presenters; setCurrentTime ignores
     * times while it is false.
     */
    boolean initialized = false;//是否初始化成功
    PlaybackInfoBean playbackInfo;
    ModuleConfigHelper moduleConfigHelper;
    private Context context;

    private final PlaybackInitModel initModel;//初始化model类，获取和配置点播基本参数
    private final PlaybackVideoSectionPresenterImpl videoSectionPresenter;//视频 数据
    final PlaybackQuestionPresenterImpl questionPresenter;//问答数据
    final PlaybackChatPresenterImpl chatPresenter;//聊天相关数据
    final PlaybackChapterPresenterImpl chapterPresenter;//章节数据
    final PlaybackCameraSectionPresenterImpl cameraSectionPresenter;//摄像头数据
    final PlaybackWhiteboardCmdPresenterImpl whiteboardCmdPresenter;//白板数据
    final PlaybackBroadcastPresenterImpl broadcastPresenter; //公告相关数据

    /**
     * Each presenter is built once per manager and kept final; release clears their data, reset
     * does not.
     */
    private PlaybackManager() {
        initModel = new PlaybackInitModel();
        videoSectionPresenter = new PlaybackVideoSectionPresenterImpl();
        cameraSectionPresenter = new PlaybackCameraSectionPresenterImpl();
        chatPresenter = new PlaybackChatPresenterImpl();
        questionPresenter = new PlaybackQuestionPresenterImpl();
        chapterPresenter = new PlaybackChapterPresenterImpl();
        whiteboardCmdPresenter = new PlaybackWhiteboardCmdPresenterImpl();
        broadcastPresenter = new PlaybackBroadcastPresenterImpl();
    }

    public static PlaybackManager getInstance() {
        if (instance == null) {
            synchronized (PlaybackManager.class) {
                if (instance == null) {
                    instance = new PlaybackManager();
                }
            }
        }
        return instance;
    }

    /**
     * 取消代理，还原请求设置
     */
    public void cancelProxy() {
        // Undoes what the offline path of initPlayback sets up: request settings go back to their
        // defaults and isProxy is cleared, so the next initPlayback checks the offline download
        // again.
        ZalrerexRequests.reset();
        MtConfig.isProxy = false;
    }

    OnADStartExecuteListener adStartListener;

    /**
     * 注册当有开始广告时的回调监听
     *
     * @param listener 监听回调
     */
    public void setOnADStartExecuteListener(OnADStartExecuteListener listener) {
        // Holds a single listener, and a later call replaces it. Without a listener an enabled
        // start ad still stops the load, so nothing calls executePlaybackCommands on its own.
        this.adStartListener = listener;
    }

    /**
     * 当有开始广告时回调方法
     */
    public interface OnADStartExecuteListener {
        /**
         * 开始广告方法
         *
         * @param tipVideoData 广告数据
         */
        void OnADStartExecute(TipVideoDataTransfer tipVideoData);
    }

    /**
     * 执行点播序列命令
     */
    public void executePlaybackCommands() {
        // After the start-ad callback nothing else runs this, so the caller resumes loading with
        // it. Before any successful load it reports -1 instead.
        if (this.playbackInfo == null) {
            if (operatorsDispatcher != null) {
                operatorsDispatcher.onInitFail(-1, 
                    "PlaybackInfoBean is null");
            }
            return;
        }
        getPlaybackCommands(playbackInfo.data.commandsV3);
        videoSectionPresenter.setData(context, playbackInfo);
    }

    public ModuleConfigHelper getModuleConfigHelper() {
        return moduleConfigHelper;
    }

    /**
     * 点播初始化回调
     */
    PlaybackOperatorsDispatcher operatorsDispatcher;

    /**
     * 获取点播序列命令
     *
     * @param playbackUrl 点播序列地址
     */
    public void getPlaybackCommands(String playbackUrl) {
        ZalreRexLogger.i("获取点播指令");
        String replacedUrl = playbackUrl;
        if (ZalrerexRequests.isConfigured() && replacedUrl.contains("https://")) {
            replacedUrl = replacedUrl.replace("https://", "http://");
        }
        initModel.getPlaybackCommands(replacedUrl, new PlaybackCommandsListener(replacedUrl));
    }

    private class PlaybackCommandsListener implements PlaybackInitModel.OnGetPlaybackCommandsListener {
        private String playbackUrl;

        PlaybackCommandsListener(String playbackUrl) {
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

            // The presenters are filled before initialized is set and success is reported, so a
            // listener reacting to onInitSuccess sees the loaded data.
            cameraSectionPresenter.setData(data.cameras);
            chatPresenter.setData(data.msg);
            chapterPresenter.setData(data.pages);
            questionPresenter.setData(data.qa, qaBuilder.toString());
            // cmdDispatcher comes from init; if init was never called, null is passed here.
            whiteboardCmdPresenter.setData(data.pages, drawBuilder.toString(), cmdDispatcher);
            broadcastPresenter.loadBroadcast(broadcast);

            initialized = true;
            ZalreRexLogger.i("初始化成功");
            if (operatorsDispatcher != null) {
                operatorsDispatcher.onInitSuccess();
            }
        }

        /**
         * A failed command fetch leaves initialized unchanged and only passes on the code and
         * message.
         */
        @Override
        public void error(int errCode, String msg) {
            if (operatorsDispatcher != null) {
                operatorsDispatcher.onInitFail(errCode, msg);
            }
        }
    }

    /**
     * 初始化点播指令
     * @param whiteboardDispatcher 白板事件分发器
     * @param operatorsDispatcher 初始化事件分发器
     */
    public void init(WhiteboardDispatcher whiteboardDispatcher,
                     PlaybackOperatorsDispatcher operatorsDispatcher) {
        // Call this before initPlayback. Every success and failure path reads this dispatcher, and
        // cmdDispatcher is handed to the whiteboard presenter when the commands arrive.
        this.operatorsDispatcher = operatorsDispatcher;
        WhiteboardCmdParser parser = new WhiteboardCmdParser(whiteboardDispatcher);
        cmdDispatcher = new PlaybackCmdDispatcher(parser);
    }

    /**
     * 开始加载点播数据
     */
    public void initPlayback(final Context context, String url) {
        // The offline check runs only while no proxy is active; reset or cancelProxy clears the
        // flag so that a new session checks again.
        if (!MtConfig.isProxy) {
            Context applicationContext = context.getApplicationContext();
            
            // 是否开启离线视频播放
            if (MtConfig.isPlayOffline) {
                // Only the current download id is checked. Only a record in state 5 whose cached
                // playback response file exists switches the proxy on.
                DownloadInfoMode currentInfo = PlaybackDownloader.getInstance().getDownLoadInfo(DownloadConfig.currentDownloadId);
                if (currentInfo != null && currentInfo.state == 5) {//离线下载完成
                    // Rebuilds the playback request URL for this token, so that the cached
                    // response file for it can be looked up.
                    String requestUrl = ZalrerexRequests.baseUrl + "/live/playback.php?callback=vodCallback&access_token=" + currentInfo.token;
                    File dataFile = DownloadFileUtil.getDownloadedFile(applicationContext, requestUrl);
                    if (dataFile != null && dataFile.exists()) {//设置代理
                        ZalreRexLogger.i("设置代理");
                        ZalrerexRequests.setAccessConfig(DownloadConfig.proxyHost, DownloadConfig.proxyPort);
                        MtConfig.isProxy = true;
                        MtConfig.token = currentInfo.token;
                        if (!TextUtils.isEmpty(currentInfo.token)) {
                            // The token replaces the caller's url as the init argument. With an
                            // empty token the original url is kept, although the proxy is still
                            // set.
                            url = currentInfo.token;
                        }
                    }
                }
            }
        }

        ZalreRexLogger.i("开始加载点播数据");
        this.context = context.getApplicationContext();

        // Cleared before the request, so getModuleConfigHelper returns null until this load
        // succeeds.
        this.moduleConfigHelper = null;
        initModel.initPlayback(url, new PlaybackInitModel.OnInitPlaybackListener() {
            @Override
            public void success(PlaybackInfoBean playbackInfo) {
                PlaybackManager.this.playbackInfo = playbackInfo;
                ZalreRexLogger.i("加载点播数据成功");
                //公用常量
                PlaybackInfoBean.PlaybackData infoData = playbackInfo.data;
                // The chained assignment writes the same value into both shared configs.
                WBConfig.hostGroup = MtConfig.hostGroup = infoData.hostGroup;
                StatisticalConfig.cid = infoData.id;
                StatisticalConfig.rid = MtConfig.rid = infoData.rid;
                StatisticalConfig.pid = MtConfig.pid = infoData.pid;
                StatisticalConfig.xid = MtConfig.xid = infoData.user.getXid();
                StatisticalConfig.uid = MtConfig.uid = playbackInfo.data.user.getUid();
                MtConfig.avatarHost = infoData.avatarHost;
                MtConfig.defaultAvatar = infoData.defaultAvatar;
                // Example: an inner type of -1 with an outer type of 2 gives ctype 2, while an
                // inner type of 3 wins over any outer type.
                StatisticalConfig.ctype = infoData.type == -1 ? playbackInfo.type : infoData.type;//思路:先取数据内部的type,当get没type时取外部type
                // Statistics time restarts at zero for each newly loaded playback.
                StatisticalConfig.playbackCurTime = 0;

                ZalrerexRequests.setHostGroup(infoData.hostGroup);

                //设置用户信息
                PlaybackInfo.getInstance().setUser(playbackInfo.data.user);

                moduleConfigHelper = playbackInfo.moduleConfigHelper;

                // The load stops here only when no request config is set, no ad was shown and the
                // tip video is enabled. The ad listener then takes over, and the commands wait for
                // a later executePlaybackCommands call.
                if (!ZalrerexRequests.isConfigured() && !adShown) {//播放开始广告
                    TipVideoData tData = playbackInfo.tipVideoData;
                    if (null != tData && tData.getEnable() != 0) {
                        if (adStartListener != null) {
                            adStartListener.OnADStartExecute(new TipVideoDataTransfer(playbackInfo.tipVideoData));
                        }
                        return;
                    }
                }
                executePlaybackCommands();
            }

            @Override
            public void error(int errCode, String msg) {
                ZalreRexLogger.i("加载数据失败：" + msg);
                // A failed load also clears adShown, so the next successful load checks the start
                // ad again.
                initialized = false;
                adShown = false;
                ZalreRexLogger.i("初始化失败：" + msg);
                if (operatorsDispatcher != null) {
                    operatorsDispatcher.onInitFail(errCode, msg);
                }
            }
        });
    }

    public void release() {
        // Clears the statistics host, then the shared data, flags and proxy through reset, then
        // each listed presenter's data. Because the singleton is dropped, the next getInstance
        // builds new presenters with no dispatchers, so init has to be called again.
        StatisticalConfig.host = "";
        reset();
        playbackInfo = null;
        context = null;
        questionPresenter.release();
        chapterPresenter.release();
        whiteboardCmdPresenter.release();
        chatPresenter.release();
        videoSectionPresenter.release();
        broadcastPresenter.release();
        if (instance != null) {
            instance = null;
        }
    }

    /**
     * 还原相关信息，清除数据源
     */
    public void reset() {
        // Unlike release, this keeps playbackInfo, context and the presenter data; only the shared
        // data, the flags and the proxy are reset.
        PlaybackDataManage.getInstance().releaseAll();
        initialized = false;//重置初始化状态
        adShown = false;
        cancelProxy();
    }

    PlaybackCmdDispatcher cmdDispatcher;//白板数据分发器

    /**
     * 校准视频进度时间
     *
     * @param time 进度时间
     */
    public void setCurrentTime(int time) {
        // Times that arrive before the command data loads are dropped, not queued.
        if (!initialized) {
            return;
        }
        chatPresenter.updateChatDataByTime(time);
        questionPresenter.updateQuestionByTime(time);
        whiteboardCmdPresenter.updateWhiteboardDrawByTime(time);
        broadcastPresenter.updateBroadcastByTime(time);
    }

    public void setFilterQuestionFlag(boolean filterFlag) {
        // Takes effect for question responses parsed afterwards; questions already loaded are not
        // filtered again here.
        questionPresenter.setFilter(filterFlag);
    }
}
