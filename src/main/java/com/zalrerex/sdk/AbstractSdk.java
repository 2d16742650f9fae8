/*
 * Holds the containers, presenters, loading overlay, context and token shared by the live SDKs,
 * and wires them together. init stores the context and token in this instance and in global
 * config, builds the user agent, then calls the subclass's onInit. A subclass creates
 * whiteboardPresenter (and optionally videoPresenter) before calling initContainers, which also
 * builds the loading overlay. load shows that overlay and defers to onLoad, and release tears down
 * the presenters and shared singletons and drops the context. The setters skip forwarding when the
 * presenter or overlay they target is still null.
 */
package com.zalrerex.sdk;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.zalrerex.liblog.ZalreRexLogger;
import com.zalrerex.sdk.config.MtConfig;
import com.zalrerex.sdk.config.StatisticalConfig;
import com.zalrerex.sdk.consts.MtConsts;
import com.zalrerex.sdk.event.ErrorEvent;
import com.zalrerex.sdk.event.ListenerManager;
import com.zalrerex.sdk.event.OnGetNetworkChoicesCallback;
import com.zalrerex.sdk.event.OnSetNetworkCallback;
import com.zalrerex.sdk.event.OnVideoChangeListener;
import com.zalrerex.sdk.event.OnVideoStatusChangeListener;
import com.zalrerex.sdk.http.QualityStatistical;
import com.zalrerex.sdk.http.ZalrerexRequests;
import com.zalrerex.sdk.module.NetItem;
import com.zalrerex.sdk.offline.DownloadFileUtil;
import com.zalrerex.sdk.presenter.VideoViewPresenterImpl;
import com.zalrerex.sdk.presenter.WhiteboardPresenterImpl;
import com.zalrerex.sdk.widget.LoadingViewManager;
import com.zalrerex.utils.AppUtil;
import com.zalrerex.utils.CommonUtil;
import com.zalrerex.utils.CurrentPlayTimeCount;

import java.lang.ref.WeakReference;
import java.util.Objects;

/**
 * 抽象类，实现了直播和回放共用的功能
 */
public abstract class AbstractSdk {
    /**
     * Replaced by setWhiteboardContainer and by exchangeVideoAndWhiteboard, and nulled by release.
     */
    protected ViewGroup whiteboardContainer;
    /**
     * initContainers sets this to the whiteboard container when one is given, otherwise to the
     * passed desktop container.
     */
    protected ViewGroup desktopVideoContainer;

    /**
     * Must exist before initContainers and release, which call it without a null check; the
     * setters below do check.
     */
    protected WhiteboardPresenterImpl whiteboardPresenter;
    /**
     * Every use in this class is null-checked, so a subclass that never creates it gets no-ops or
     * default values from the video methods.
     */
    protected VideoViewPresenterImpl videoPresenter;
    //加载画面管理器
    protected LoadingViewManager loadingView;
    /**
     * Passed by subclasses to operator, network and score calls; setToken replaces it.
     */
    protected String token;

    /**
     * Set by init and nulled by release; subclasses build their objects from this field, so init
     * must run first.
     */
    protected Context context;
    /**
     * When true, showVideo and hideVideo act whatever the camera-shown state is.
     */
    protected boolean videoAlwaysShown = false;         //video(桌面共享)视图是否总是显示的,
    /**
     * Read by subclass onPause; when false, pausing leaves playback state untouched.
     */
    protected boolean pauseEnabled = true;
    /**
     * Used only by exchangeVideoAndWhiteboard, so two swaps cannot interleave.
     */
    private Object lock = new Object();

    /**
     * 加载数据
     */
    protected abstract void onLoad();

    /**
     * 初始化白板画布和桌面共享容器, 注意： 本方法调用前whiteboardPresenter对象需要实例化
     *
     * @param whiteboardContainer   白板画布容器
     * @param desktopVideoContainer 桌面共享容器
     */
    protected void initContainers(ViewGroup whiteboardContainer, ViewGroup desktopVideoContainer) {
        ZalreRexLogger.i("\u521d\u59cb\u5316\u89c6\u9891\u767d\u677f");
        //桌面共享使用白板容器，白板容器为空时使用传入的桌面共享容器
        this.whiteboardContainer = whiteboardContainer;
        this.desktopVideoContainer = whiteboardContainer;
        if (whiteboardContainer == null) {
            this.desktopVideoContainer = desktopVideoContainer;
        }
        //设置白板容器
        whiteboardPresenter.setPPTContainer(whiteboardContainer);

        //设置白板加载失败图片
        whiteboardPresenter.setWhiteboardLoadFailDrawable(MtConfig.pptLoadFailDrawable);
        // The presenter gets the raw desktop argument as its video container, but the resolved
        // field, which prefers the whiteboard container, as its desktop container.
        if (videoPresenter != null) {
            //设置video容器
            videoPresenter.setVideoContainer(desktopVideoContainer);
            //设置桌面共享容器
            videoPresenter.setDesktopVideoContainer(this.desktopVideoContainer);
        }
        // With no whiteboard container the overlay goes into the desktop container's parent:
        // passing (null, v) attaches it to v.getParent(). With both null the overlay gets a null
        // container.
        if (whiteboardContainer == null) {
            if (desktopVideoContainer != null) {
                whiteboardContainer = (ViewGroup) desktopVideoContainer.getParent();
            } else {
                whiteboardContainer = null;
            }
        }

        // Replaces any earlier overlay, so calling initContainers again discards the previous
        // manager.
        loadingView = new LoadingViewManager(context, whiteboardContainer);
    }

    /**
     * Package-private and final, so only code in this package can switch pausing on or off.
     */
    final void setPauseEnabled(boolean pauseEnabled) {
        this.pauseEnabled = pauseEnabled;
    }

    /**
     * 初始化SDK类，必须init后使用公用方法
     */
    protected abstract void onInit();

    /**
     * 视频是否正在播放
     *
     * @return true:播放中 false: 未播放
     */
    protected final boolean isVideoPlaying() {
        return videoPresenter != null && videoPresenter.isVideoPlaying();
    }

    /**
     * 交换桌面共享和白板的View位置
     */
    public void exchangeVideoAndWhiteboard() {
        if (videoPresenter == null) {
            return;
        }
        // The swap needs both current containers; if either is missing nothing changes.
        final ViewGroup videoViewContainer = videoPresenter.getVideoViewContainer();
        if (videoViewContainer == null || whiteboardContainer == null) {
            return;
        }
        // The video view moves into the old whiteboard container and the whiteboard into the old
        // video container; setWhiteboardContainer also updates the whiteboardContainer field.
        synchronized (lock) {
            // 设置桌面共享view容器
            setVideoContainer(whiteboardContainer);
            // 设置白板view容器
            setWhiteboardContainer(videoViewContainer);
        }
    }

    /**
     * 获取视频所有网络列表数据
     */
    public abstract void getNetworkList(OnGetNetworkChoicesCallback callback);

    /**
     * 获取视频当前状态
     */
    public int getVideoCurrentStatus() {
        // Without a video presenter the fixed value 5 is reported instead of a presenter state.
        return videoPresenter == null ? 5 : videoPresenter.getCurrentStatus();
    }

    /**
     * 获取视频当前播放的进度
     *
     * @return 视频当前的播放进度，单位秒
     */
    public long getVideoCurrentTime() {
        // The presenter position is divided by 1000 in integer arithmetic, so 2500 gives 2; the
        // float variant below gives 2.5.
        return videoPresenter == null ? 0 : videoPresenter.getCurrentPosition() / 1000;
    }

    /**
     * 获取视频当前播放的进度
     *
     * @return 视频当前的播放进度
     */
    public float getVideoFloatCurrentTime() {
        // Float division keeps the fraction that the long variant drops.
        return videoPresenter == null ? 0 : videoPresenter.getCurrentPosition() / 1000f;
    }


    /**
     * 隐藏video view(桌面共享)
     */
    public void hideVideo() {
        if (videoPresenter == null) {
            return;
        }

        // Hides only when the camera view is reported shown, or unconditionally when
        // videoAlwaysShown is set.
        if (videoPresenter.getCameraShow() || videoAlwaysShown) {
            videoPresenter.hideVideoView();
        }
    }

    /**
     * 初始化MtSdk
     */
    public void init(Context context, String token) {
        // The context is held strongly here and weakly in the global MtConsts slot; release clears
        // only this field.
        this.context = context;
        MtConsts.contextSoftReference = new WeakReference<>(context);
        // Only the instance copy changes later through setToken; MtConfig.token keeps the value
        // given here.
        MtConfig.token = token;
        this.token = token;
        // The request and logging layers are set up before onInit, so they are ready when the
        // subclass's init code runs.
        ZalrerexRequests.init(context);
        ZalreRexLogger.init(context);
        ZalreRexLogger.initServerLog(token);
        //添加UA配置
        String userAgent = CommonUtil.getUserAgent(context);
        // The result is the system user agent, if any, followed by the SDK tag; with an empty
        // agent it begins with a space.
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(userAgent)) {
            sb.append(userAgent);
        }
        sb.append(" Zalrerex-android-sdk/3.5.7");
        MtConfig.userAgent = sb.toString();
        // onInit runs before appVersion and packageName are filled, so subclass init code still
        // sees the earlier StatisticalConfig values.
        onInit();
        //初始化appVersion
        StatisticalConfig.appVersion = AppUtil.getVersionName(context);
        //初始化packageName
        StatisticalConfig.packageName = AppUtil.getPackageName(context);
    }

    /**
     * 获取视频（桌面共享）是否显示
     */
    public boolean isVideoShow() {
        return videoPresenter != null && videoPresenter.getCameraShow();
    }

    /**
     * 加载视频
     */
    public void load() {
        ZalreRexLogger.i("\u5f00\u59cb\u52a0\u8f7d\u6570\u636e");
        // The overlay exists only after initContainers; before that, load goes straight to onLoad.
        if (loadingView != null) {
            loadingView.showLoading();
            loadingView.hideLoadFail();
        }
        onLoad();
    }

    public void onConfigurationChanged() {
    }

    public void onPause() {
        // Subclasses reach this only through super, after their own guards.
        CurrentPlayTimeCount.getInstance().stopCount();
    }

    public void onResume() {
    }

    public void onStop() {
    }

    /**
     * 释放SDK的资源
     */
    public void release() {
        // Order: request layer, containers, presenters, then global statistics, flags and
        // singletons; whiteboardPresenter must exist here, as it is released without a null check.
        ZalrerexRequests.release();
        whiteboardContainer = null;
        desktopVideoContainer = null;

        whiteboardPresenter.release();

        if (videoPresenter != null) {
            videoPresenter.release();
        }
        QualityStatistical.getInstance().stopSendStatistical();
        MtConfig.isLiving = false;
        DownloadFileUtil.release();

        ErrorEvent.release();
        // After this, init must run again before anything that needs the context.
        this.context = null;
    }

    /**
     * 重新加载数据或重新连接，应该重写
     */
    protected abstract void reload();

    /**
     * 设置桌面共享容器
     *
     * @param videoContainer 桌面共享容器，不能为null
     */
    public void setDesktopVideoContainer(ViewGroup videoContainer) {
        // A null argument throws; the field is updated even when no video presenter exists.
        Objects.requireNonNull(videoContainer, "Desktop Video view container can not be null");
        this.desktopVideoContainer = videoContainer;
        if (videoPresenter == null) {
            return;
        }
        videoPresenter.setDesktopVideoContainer(videoContainer);
    }

    /**
     * 设置加载失败提示图层
     */
    public void setLoadFailView(View loadFailLayout) {
        if (loadingView == null) {
            return;
        }
        loadingView.setLoadFailView(loadFailLayout);
    }

    /**
     * 设置加载提示图层
     */
    public void setLoadingView(View loadingLayout) {
        if (loadingView == null) {
            return;
        }

        loadingView.setLoadingView(loadingLayout);
    }

    /**
     * 视频源切换
     *
     * @param operator 操作运营商
     * @param netItem  NetItem
     * @param callback 回调
     */
    public abstract void setNetwork(int operator, NetItem netItem, OnSetNetworkCallback callback);

    /**
     * 设置视频切换回调
     */
    public void setOnVideoChangeListener(OnVideoChangeListener listener) {
        // Registered under key 4116 in the global ListenerManager before the presenter check, so
        // the listener is kept even with no video presenter.
        ListenerManager.getInstance().setListener(4116, listener);

        if (videoPresenter == null) {
            return;
        }
        videoPresenter.setOnVideoChangeListener(listener);
    }

    /**
     * 播放状态监听
     */
    public void setOnVideoStatusChangeListener(OnVideoStatusChangeListener listener) {
        // Unlike setOnVideoChangeListener, nothing is stored when there is no presenter, so the
        // listener is dropped.
        if (videoPresenter == null) {
            return;
        }
        videoPresenter.setVideoPlaybackStatusListener(listener);
    }

    /**
     * 替换Token，并且重新加载
     *
     * @param token 签名
     */
    public void setToken(String token) {
        // Only the instance token changes; the subclass reload then runs with it.
        this.token = token;
        reload();
    }

    /**
     * 设置视频(桌面共享)容器用于播放video
     *
     * @param videoContainer 视频容器，不能为null
     */
    public void setVideoContainer(ViewGroup videoContainer) {
        // Null is rejected before the presenter check, so it throws even with no video presenter.
        Objects.requireNonNull(videoContainer, "Video view container can not be null");
        if (videoPresenter == null) {
            return;
        }

        videoPresenter.setVideoContainer(videoContainer);
    }

    /**
     * 设置白板画布背景色
     */
    public void setWhiteboardBackgroundColor(int color) {
        if (whiteboardPresenter == null) {
            return;
        }

        whiteboardPresenter.setWhiteboardBackgroundColor(color);
    }

    /**
     * 设置白板容器
     */
    public void setWhiteboardContainer(ViewGroup whiteboardContainer) {
        // Passing the current container returns early, so setPPTContainer is not called again for
        // it.
        if (this.whiteboardContainer == whiteboardContainer) {
            return;
        }

        // The field changes before the presenter check, so it is updated even without a whiteboard
        // presenter.
        this.whiteboardContainer = whiteboardContainer;
        if (whiteboardPresenter == null) {
            return;
        }

        whiteboardPresenter.setPPTContainer(whiteboardContainer);
    }

    /**
     * 设置白板加载失败的图片
     */
    public void setWhiteboardLoadFailDrawable(Drawable drawable) {
        if (whiteboardPresenter != null) {
            whiteboardPresenter.setWhiteboardLoadFailDrawable(drawable);
        }
    }

    /**
     * 显示并播放video view(桌面共享)
     */
    public void showVideo() {
        if (videoPresenter == null) {
            return;
        }

        // Shows when the camera is not yet shown, or always when videoAlwaysShown is set; the
        // inverse test of hideVideo.
        if (videoAlwaysShown || !videoPresenter.getCameraShow()) {
            videoPresenter.showVideoView();
        }
    }
}
