/*
 * Live-room SDK on top of LiveSdkBase. initLive runs the base init, then builds the live manager
 * through the overridable createLiveManager, the video and whiteboard presenters, the containers
 * and a media controller, and hands presenters and an operator dispatcher to the manager. Kick,
 * force-out, pause, reload and destroy all pass through stopLive, which stops video and statistics
 * once per started session. Network queries and switches branch on MtConfig.playType, using the
 * live manager for type 1 and the playback presenter for type 3.
 */
package com.zalrerex.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.zalrerex.liblog.ZalreRexLogger;
import com.zalrerex.sdk.media.LiveMediaController;
import com.zalrerex.sdk.media.MediaController;
import com.zalrerex.sdk.config.MtConfig;
import com.zalrerex.sdk.event.Callback;
import com.zalrerex.sdk.event.HtDispatchRoomMemberNumListener;
import com.zalrerex.sdk.event.LiveOperatorsDispatcher;
import com.zalrerex.sdk.event.OnGetNetworkChoicesCallback;
import com.zalrerex.sdk.event.OnSetNetworkCallback;
import com.zalrerex.sdk.event.OnVideoStatusChangeListener;
import com.zalrerex.sdk.event.VideoConnectListener;
import com.zalrerex.sdk.event.VideoOperatorsDispatcher;
import com.zalrerex.sdk.http.MediaUrlConfig;
import com.zalrerex.sdk.http.QualityStatistical;
import com.zalrerex.sdk.model.ScoreModel;
import com.zalrerex.sdk.module.ModuleConfigHelper;
import com.zalrerex.sdk.module.NetItem;
import com.zalrerex.sdk.module.NetWorkEntity;
import com.zalrerex.sdk.presenter.VideoDispatcher;
import com.zalrerex.sdk.presenter.WhiteboardPresenterImpl;
import com.zalrerex.sdk.presenter.live.LiveManager;
import com.zalrerex.sdk.presenter.live.LiveTimeHandler;
import com.zalrerex.sdk.presenter.live.LiveVideoViewPresenterImpl;
import com.zalrerex.sdk.presenter.playback.PlaybackVideoViewPresenterImpl;
import com.zalrerex.sdk.widget.ViewContainerWidget;

import java.util.Map;

/**
 * 直播核心接口
 */
public class LiveSdk extends LiveSdkBase<LiveManager> {
    /**
     * Built in initLive around the live video presenter; subclasses may replace it, and release
     * stops and nulls it.
     */
    protected MediaController mediaController;
    /**
     * Created on the first score sent while scoring is enabled.
     */
    private ScoreModel scoreModel;
    /**
     * With videoPlayable, gates playType 1 switching: setNetwork refuses only when both are false.
     * stopLive clears both.
     */
    public boolean videoStarted = false;
    protected boolean videoPlayable = true;
    /**
     * Field initialisers run before the constructor body, so these handlers exist when initLive
     * passes them on.
     */
    LiveOperatorsDispatcher operatorsDispatcher = new LiveOperatorsHandler(this);
    private VideoOperatorsDispatcher videoDispatcher = new VideoOperatorsHandler(this);
    /**
     * The caller's listener, only stored by setOnVideoStatusChangeListener.
     */
    OnVideoStatusChangeListener statusListener;
    /**
     * Registered with the video presenter in initLive.
     */
    private OnVideoStatusChangeListener videoStatusListener = new VideoStatusHandler(this);

    /**
     * @param context          Context
     * @param layWhiteboard    白板画布容器
     * @param layVideo         桌面共享View容器
     * @param token            签名
     */
    public LiveSdk(Context context, ViewGroup layWhiteboard, ViewGroup layVideo, String token) {
        initLive(context, layWhiteboard, layVideo, token);
    }

    /**
     * @param layWhiteboard 白板画布容器
     * @param layVideo      桌面共享View容器
     * @param token         签名
     */
    public LiveSdk(ViewGroup layWhiteboard, ViewGroup layVideo, String token) {
        // The context comes from the whiteboard container, else the video container; with both
        // null, initLive gets a null context.
        Context context = null;
        if (layWhiteboard != null) {
            context = layWhiteboard.getContext();
        } else if (layVideo != null) {
            context = layVideo.getContext();
        }
        initLive(context, layWhiteboard, layVideo, token);
    }

    /**
     * Repeat calls do nothing: the first one clears liveStarted, so later kicks, pauses or reloads
     * skip these steps.
     */
    private void stopLive() {
        if (!liveStarted) {
            return;
        }
        if (videoPresenter != null) {
            videoPresenter.stop(); //停止播放
        }
        // Clearing both flags makes playType 1 setNetwork refuse switches until one of them is set
        // again.
        videoStarted = false;
        videoPlayable = false;
        //停止定时发送QoE服务数据
        QualityStatistical.getInstance().stopSendStatistical();
        liveStarted = false;
    }

    @Override
    public void OnMemberForceout() {
        // Local playback stops before the base class handles the force-out.
        stopLive();
        super.OnMemberForceout();
    }

    /**
     * 创建直播管理器
     *
     * @return 正常直播管理器
     */
    protected LiveManager createLiveManager(Context context) {
        return new LiveManager(context);
    }

    /**
     * Order matters: super.init sets this.context and token, which everything below is built from;
     * initContainers needs whiteboardPresenter, and mediaController needs videoPresenter.
     */
    public void initLive(Context context, ViewGroup layWhiteboard, ViewGroup layVideo, String token) {
        ZalreRexLogger.i("\u76f4\u64ad\u521d\u59cb\u5316");
        super.init(context, token);

        //LiveManager分发管理房间逻辑
        liveManager = createLiveManager(this.context);
        //视频容器(摄像头、桌面共享)对象
        videoPresenter = new LiveVideoViewPresenterImpl(this.context, videoDispatcher);

        //白板画布容器对象
        whiteboardPresenter = new WhiteboardPresenterImpl(this.context);
        whiteboardPresenter.setPageCommandCallback(this);

        // Gets only the whiteboard container, before initContainers resolves its fallbacks.
        viewContainerWidget = new ViewContainerWidget(this.context, layWhiteboard);
        initContainers(layWhiteboard, layVideo);
        //视频播放器控制器
        mediaController = new LiveMediaController(videoPresenter);

        // The video presenter must also implement VideoDispatcher for this cast.
        liveManager.init(whiteboardPresenter, (VideoDispatcher) videoPresenter, operatorsDispatcher);
        liveManager.setOnMemberKickListener(this);
        liveManager.setOnMemberForceoutListener(this);
        // Calls the base version on purpose: this class's override only stores the listener, so
        // the internal handler is what the presenter reports to.
        super.setOnVideoStatusChangeListener(videoStatusListener);
    }

    @Override
    protected void onDestroy() {
        // Live playback and media URL config are cleared before the base teardown.
        stopLive();
        MediaUrlConfig.getInstance().reset();
        super.onDestroy();
    }

    /**
     * 获取视频所有网络列表数据
     */
    @Override
    public void getNetworkList(OnGetNetworkChoicesCallback callback) {
        // Here callback must be non-null, as the error path calls it unchecked; results come back
        // through the adapter.
        if (MtConfig.playType == 1) {
            if (liveManager == null) {
                callback.onGetChoicesError("\u76f4\u64ad\u672a\u521d\u59cb\u5316");
                return;
            }
            liveManager.getOperators(token, videoPresenter.getPullUrl(),
                    new OperatorsListenerAdapter(this, callback));
        } else if (MtConfig.playType == 3) {
            // Answers at once from the playback presenter's network entity; another presenter type
            // or a null entity reports an error. Other playType values do nothing.
            if (callback == null) {
                return;
            }
            if (videoPresenter != null && videoPresenter instanceof PlaybackVideoViewPresenterImpl) {
                NetWorkEntity networkList = ((PlaybackVideoViewPresenterImpl) videoPresenter).getNetWork();
                if (networkList != null) {
                    callback.onGetChoicesSuccess(networkList);
                    return;
                }
            }

            callback.onGetChoicesError("\u83b7\u53d6\u4e0d\u5230\u6570\u636e");
        }
    }

    @Override
    public void onMemberKick() {
        stopLive();
        super.onMemberKick();
    }

    @Override
    public void onPause() {
        // Without a token, or with pauseEnabled false, nothing is torn down, not even the
        // play-time counter in super.onPause.
        if (TextUtils.isEmpty(token)) {
            return;
        }

        if (!pauseEnabled) {
            return;
        }
        super.onPause();

        if (liveManager != null) {
            liveManager.reset();                    //重置直播管理器
        }

        if (whiteboardPresenter != null) {
            whiteboardPresenter.clear();            //清除白板画布
        }

        MediaUrlConfig.getInstance().reset();
        stopLive();                             //停止直播（包括视频、统计）
        if (videoPresenter != null) {
            // Reset runs after stopLive, which stops the presenter first.
            videoPresenter.reset();                 //重置视频
        }
    }

    @Override
    public void release() {
        // Base release runs first, then the controller is stopped and dropped.
        super.release();

        if (mediaController != null) {
            mediaController.stop();
            mediaController = null;
        }
    }

    /**
     * 重新加载
     */
    @Override
    public void reload() {
        // The controller and live session stop before the base reload runs.
        if (mediaController != null) {
            mediaController.stop();                  //停止播放
        }

        MediaUrlConfig.getInstance().reset();
        stopLive();
        if (videoPresenter != null) {
            videoPresenter.reset();               //重置视频
        }
        super.reload();
    }

    @Override
    public void sendScore(int type, int score, int immediatelyOrEnd, String comment, Callback callback) {
        // A null config helper counts as enabled; only an explicit disabled flag rejects the score
        // with a failed callback.
        ModuleConfigHelper configHelper = getModuleConfigHelper();
        //如果没有开启评分，直接返回
        if (configHelper != null && !configHelper.getModuleEnable(ModuleConfigHelper.KEY_MOD_SCORE_VISIBLE)) {
            if (callback != null) {
                callback.failed("\u8bc4\u5206\u529f\u80fd\u672a\u5f00\u542f");
            }
            return;
        }

        if (scoreModel == null) {
            scoreModel = new ScoreModel();
        }
        scoreModel.sendScore(token, type, score, immediatelyOrEnd, comment, callback);
    }

    @Override
    public void sendScore(Map<String, Object> data, Callback callback) {
        // Same gate as the other overload, which sends fixed fields instead of a map.
        ModuleConfigHelper configHelper = getModuleConfigHelper();
        //如果没有开启评分，直接返回
        if (configHelper != null && !configHelper.getModuleEnable(ModuleConfigHelper.KEY_MOD_SCORE_VISIBLE)) {
            if (callback != null) {
                callback.failed("\u8bc4\u5206\u529f\u80fd\u672a\u5f00\u542f");
            }
            return;
        }

        if (scoreModel == null) {
            scoreModel = new ScoreModel();
        }
        scoreModel.sendScore(token, data, callback);
    }

    /**
     * 设置人数统计的回调接口
     */
    @Override
    public void setHtDispatchRoomMemberNumListener(HtDispatchRoomMemberNumListener listener) {
        // Ignored until initLive has created the live manager.
        if (liveManager == null) {
            return;
        }
        ((LiveManager) liveManager).setHtDispatchRoomMemberNumListener(listener);
    }

    /**
     * 视频源切换
     *
     * @param operator 线路
     * @param netItem  网络
     * @param callback 回调
     */
    @Override
    public void setNetwork(int operator, NetItem netItem, OnSetNetworkCallback callback) {
        // playType 1 refuses when the video is neither playable nor started, or when netItem is
        // null, reporting through callback if given; otherwise it asks the manager to switch to
        // netItem's key.
        if (MtConfig.playType == 1) {
            //视频可播放或已播放时才可切换
            if (!videoPlayable && !videoStarted) {
                if (callback != null) {
                    callback.onSwitchError("vedio is no play");
                }
                return;
            }

            if (netItem == null) {
                if (callback != null) {
                    callback.onSwitchError("NetItem is null ");
                }
                return; // 如果为null 没必要去切换
            }

            LiveTimeHandler.getInstance().reset(); //重置直播时间
            ((LiveManager) liveManager).setOperator(token, operator,
                    netItem.getKey(), new SwitchSourceCallbackAdapter(this, callback));
        } else if (MtConfig.playType == 3) {
            // playType 3 switches the playback presenter by operator and reports success at once;
            // with any other presenter type the callback is never called.
            if (videoPresenter == null) {
                return;
            }

            if (videoPresenter instanceof PlaybackVideoViewPresenterImpl) {
                ((PlaybackVideoViewPresenterImpl)videoPresenter).setNetWork(operator);
                if (callback != null) {
                    callback.onSwitchSuccess();
                }
            }
        }
    }

    /**
     * 设置视频播放状态监听
     */
    @Override
    public void setOnVideoStatusChangeListener(final OnVideoStatusChangeListener listener) {
        // Only stored; the presenter keeps reporting to the handler registered in initLive.
        statusListener = listener;
    }

    /**
     * The listener is ignored here.
     */
    @Override
    public void setVideoConnectListener(final VideoConnectListener listener) {

    }
}
