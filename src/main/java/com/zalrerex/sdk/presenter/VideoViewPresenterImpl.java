/*
 * Drives two MtVideoView players: a camera player built in the constructor and a desktop-share
 * player built on demand. It adds them to and removes them from containers the caller supplies,
 * and reports starts, stops, show/hide and status changes to the registered listeners. Player
 * callbacks reach the presenter through static nested listeners that hold it weakly; the state
 * listener remaps player states into presenter statuses, sends quality statistics and detaches the
 * view on state 0. Start methods update the mode kept by VideoModeManager and fire onVideoStart
 * only when the same path is not already playing, unless a reload suppresses it. After release()
 * the cleared context makes later start calls return without effect.
 */
package com.zalrerex.sdk.presenter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.zalrerex.liblog.ZalreRexLogger;
import com.zalrerex.sdk.controller.MediaController;
import com.zalrerex.sdk.config.MtConfig;
import com.zalrerex.sdk.config.StatisticalConfig;
import com.zalrerex.sdk.config.VideoModeManager;
import com.zalrerex.sdk.event.OnCameraListener;
import com.zalrerex.sdk.event.OnVideoChangeListener;
import com.zalrerex.sdk.event.OnVideoStatusChangeListener;
import com.zalrerex.sdk.event.VideoConnectListener;
import com.zalrerex.sdk.http.QualityStatistical;
import com.zalrerex.sdk.http.StatisticsReporter;
import com.zalrerex.sdk.widget.MtVideoView;
import com.zalrerex.whiteboard.view.WhiteBoardView;

import java.lang.ref.WeakReference;

/**
 * 视频播放器界面控制类
 */
public class VideoViewPresenterImpl implements IShareDesktop {
    /**
     * Camera player: created invisible in the constructor, destroyed and nulled by stopVideo(),
     * and recreated on the next startVideo().
     */
    protected MtVideoView videoView;
    //桌面分享播放器
    protected MtVideoView desktopVideoView;
    //桌面分享容器
    protected ViewGroup desktopContainer;
    //视频容器
    protected ViewGroup videoContainer;
    //视频监听
    private OnVideoChangeListener videoChangeListener;
    //是否已暂停
    protected boolean paused = false;
    //暂停时播放位置
    protected int pausePosition = 0;
    /**
     * Needed to construct players; release() clears it, after which no player can be built and
     * both start methods return early.
     */
    private Context context;
    //播放视频的重试策略
    protected MediaController retryPolicy;
    /**
     * Index 0 marks camera-player callbacks and index 1 desktop-player ones; the prepared and seek
     * listeners below are shared by both players.
     */
    private MtVideoView.OnVideoStateChangeListener videoStateListener = new OnVideoStatusChangeImp(0, this);
    private MtVideoView.OnVideoStateChangeListener desktopStateListener = new OnVideoStatusChangeImp(1, this);
    private MtVideoView.OnPreparedListener preparedListener = new VideoPreparedListener(this);
    private MtVideoView.OnSeekListener seekListener = new VideoSeekListener(this);
    /**
     * Set only through the one-argument start methods (the three-argument ones call them); the
     * two-argument overloads leave it unchanged.
     */
    private String pullUrl = null;//拉流地址
    /**
     * Tracks only the camera path: set by setVideoPath() and cleared by stopVideo().
     */
    private String videoPath;//视频地址
    /**
     * Follows the last show/hide callback actually sent and is reset by stopVideo();
     * setCameraShow() can overwrite it directly.
     */
    private boolean cameraShow = false;

    /**
     * Only the camera player is built here; the desktop player waits for getDesktopVideoView().
     */
    public VideoViewPresenterImpl(Context context) {
        this.context = context;
        createVideoView();
    }

    //视频播放状态
    private int currentStatus = 5;
    private OnVideoStatusChangeListener playbackStatusListener;

    /**
     * When set, the next onPrepared from either player fires onVideoModeChanged once and clears
     * it.
     */
    protected boolean modeChanged = false;

    public void checkIfAvailableUrl(int video) {
    }

    /**
     * Forwards one player's state changes to the presenter; the weak reference lets the presenter
     * be collected while the player still holds this listener, and callbacks arriving after that
     * are ignored.
     */
    static class OnVideoStatusChangeImp implements MtVideoView.OnVideoStateChangeListener {

        private WeakReference<VideoViewPresenterImpl> presenterRef;
        private int index = 0;

        public OnVideoStatusChangeImp(int index, VideoViewPresenterImpl presenter) {
            this.index = index;
            presenterRef = new WeakReference<VideoViewPresenterImpl>(presenter);
        }

        @Override
        public void onStateChange(int status, String msg) {
            VideoViewPresenterImpl presenter = presenterRef.get();

            if (presenter == null) {
                return;
            }
            // Path stays empty when MtConfig.isProxy is set, and in that case neither quality
            // statistics nor the error report below are sent.
            String path ="";
            if(!MtConfig.isProxy) {
                if (index == 0 && presenter.getVideoView() != null) {
                    path = presenter.getVideoView().getVideoPath();
                } else if (index == 1 && presenter.getDesktopVideoView() != null) {
                    path = presenter.getDesktopVideoView().getVideoPath();
                }
                QualityStatistical.getInstance().startSendStatistical(path, status);
            }
            // Player states are remapped before reaching setCurrentStatus: 3 to 4, 1 to 2, 2 to 1
            // and 5 to 6, while 7 and 8 pass through unchanged; values other than these and 0 are
            // ignored.
            switch (status){
                    case 3:
                        if (!MtConfig.isProxy) {
                            // Report type is "4" when MtConfig.playType is 1 and "5" otherwise.
                            StatisticsReporter.report(path, msg, StatisticalConfig.cid,
                                    MtConfig.playType == 1 ? "4" : "5",
                                    StatisticalConfig.pid, StatisticalConfig.rid, StatisticalConfig.xid, MtConfig.hostGroup);
                        }
                        if (presenter != null) {
                            presenter.setCurrentStatus(4, msg);
                        }
                        break;
                    case 1:
                        if (presenter != null) {
                            presenter.setCurrentStatus(2, msg);
                        }
                        break;
                    case 2:
                        if (presenter != null) {
                            presenter.setCurrentStatus(1, msg);
                        }
                        break;
                    case 5:
                        if (presenter != null) {
                            presenter.setCurrentStatus(6, msg);
                        }
                        break;
                    case 7:
                        if (presenter != null) {
                            presenter.setCurrentStatus(7, msg);
                        }
                        break;
                    case 8:
                        if (presenter != null) {
                            presenter.setCurrentStatus(8, msg);
                        }
                        break;
                    // State 0 detaches the reporting player from its container and tells the
                    // listener which player stopped, without destroying the view or changing the
                    // presenter status.
                    case 0:
                        ViewGroup groupContainer = index == 0 ? presenter.getVideoViewContainer() : presenter.getDesktopVideoContainer();
                        OnVideoChangeListener listener = presenter.getOnVideoChangeListener();

                        if (index == 0) {
                            if (groupContainer != null && presenter.getVideoView() != null) {
                                groupContainer.removeView(presenter.getVideoView());
                            }
                            if (listener != null) {
                                listener.onVideoStop(0);
                            }
                        } else if (index == 1) {
                            if (groupContainer != null && presenter.desktopVideoView != null) {
                                groupContainer.removeView(presenter.desktopVideoView);
                            }
                            if (listener != null) {
                                listener.onVideoStop(1);
                            }
                        }
                        break;
            }
            }
        }





    /**
     * Shared by both players; passes the player's video type to checkIfAvailableUrl and delivers a
     * pending mode change.
     */
    static class VideoPreparedListener implements MtVideoView.OnPreparedListener {
        private WeakReference<VideoViewPresenterImpl> presenterRef;

        public VideoPreparedListener(VideoViewPresenterImpl presenter) {
            presenterRef = new WeakReference<VideoViewPresenterImpl>(presenter);
        }

        @Override
        public void onPrepared(int videoType) {
            if (presenterRef == null) {
                return;
            }

            VideoViewPresenterImpl presenter = presenterRef.get();

            if (presenter == null) {
                return;
            }
            presenter.checkIfAvailableUrl(videoType);

            if (presenter.videoChangeListener != null && presenter.modeChanged) {
                presenter.videoChangeListener.onVideoModeChanged();
            }

            // Cleared after every prepare, so a mode change that was flagged once is reported at
            // most once.
            presenter.modeChanged = false;
        }
    }

    static class VideoSeekListener implements MtVideoView.OnSeekListener {
        private WeakReference<VideoViewPresenterImpl> presenterRef;

        public VideoSeekListener(VideoViewPresenterImpl presenter) {
            presenterRef = new WeakReference<VideoViewPresenterImpl>(presenter);
        }

        @Override
        public void onSeekCompleted() {
            VideoViewPresenterImpl presenter = presenterRef.get();
        }
    }

    /**
     * States 1, 2, 5, 7 and 8 count as playing, and a null view never does. The start methods use
     * this to skip onVideoStart for a path already running, and the stop methods use it to decide
     * whether onVideoStop is due.
     */
    protected static boolean isPlayingState(MtVideoView videoView) {
        int state = videoView != null ? videoView.getCurrentState() : 0;
        return videoView != null &&
                (state == 1 || state == 5 || state == 2 ||
                        state == 7
                        || state == 8);
    }

    /**
     * 创建videoView
     */
    protected void createVideoView() {
        // Without a context no player is built and videoView keeps its current value.
        if (context == null) {
            return;
        }
        videoView = new MtVideoView(context);
        videoView.setOnVideoStateChangeListener(videoStateListener);
        videoView.setOnPreparedListener(preparedListener);
        videoView.setOnSeekListener(seekListener);
        // The new player starts invisible; showVideoView() makes it visible.
        videoView.setVisibility(View.INVISIBLE);
    }

    public OnVideoChangeListener getOnVideoChangeListener() {
        return videoChangeListener;
    }

    /**
     * 将视频播放器添加到容器
     */
    public void addVideoViewToContainer() {
        // The indexOfChild check keeps repeated starts from adding the same view twice.
        if (videoView != null && videoContainer != null && videoContainer.indexOfChild(videoView) < 0) {
            //将视频播放器添加到播放容器中
            videoContainer.addView(videoView);
        }
    }

    /**
     * 停止音视频播放
     */
    public void stop() {
        if (videoView != null) {
            stopVideo();
        }
        if (desktopVideoView != null) {
            stopShareDesktop();
        }
    }

    /**
     * Clearing both flags lets the next hideVideoView() or showVideoView() fire its callback again
     * even if the view's visibility does not change.
     */
    public void reset() {
        shown = false;
        hidden = false;
    }

    /**
     * 继续播放
     */
    public void continuePlay() {
        // Seeks to the position saved by the last pause(), or 0 if there was none; it only seeks,
        // and play() is what clears the paused flag.
        seekTo(pausePosition);
    }

    /**
     * 跳转到指定播放位置
     */
    public void seekTo(int position) {
        if (videoView != null) {
            videoView.seekTo(position);
        }
    }

    /**
     * 开始播放视频
     *
     * @param path 视频地址
     */
    @Override
    public void startShareDesktop(String path) {
        pullUrl = path;
        // Starts at offset 0; the three-argument overload sets its own offset afterwards.
        startShareDesktop(path, 0);

    }

    /**
     * 开始播放桌面共享或者视频插播视频
     */
    public void startShareDesktop(String path, int startOffset) {
        if (context == null) {
            return;
        }

        // Precondition: setDesktopVideoContainer() must have been called first; addShareDesktop()
        // below relies on the container being present.
        if (desktopContainer == null) {
            ZalreRexLogger.e("桌面播放器窗口为空");
            throw new NullPointerException("桌面播放器窗口为空");
        }

        // Reuses the existing desktop player or lazily creates one with its listeners attached.
        desktopVideoView = getDesktopVideoView();
        desktopVideoView.setStartOffset(startOffset);
        addShareDesktop();
        // This sets mode feature bit 1, and stopShareDesktop clears it.
        VideoModeManager.orModeFeature(1);

        ZalreRexLogger.i("开始播放桌面分享或视频插播视频:" + path);
        // Computed before setVideoPath() so it compares against the previous path: re-issuing the
        // path that is already playing fires no onVideoStart.
        boolean videoIsPlaying = isPlayingState(desktopVideoView) && path.equals(desktopVideoView.getVideoPath());
        desktopVideoView.setVideoPath(path);
        if (videoChangeListener != null && !videoIsPlaying && !suppressStartEvent) {
            videoChangeListener.onVideoStart(VideoModeManager.getCurrentMode());
        }
        // The suppression set by reloadNgbIpUrl() lasts for one start only.
        suppressStartEvent = false;
    }

    /**
     * 开始播放
     *
     * @param path       播放地址
     * @param startOffset 开始偏移
     * @param seekPos    seek位置
     */
    public void startShareDesktop(String path, int startOffset, int seekPos) {
        // Goes through the one-argument overload so pullUrl is updated; that call sets offset 0,
        // which the next line replaces.
        startShareDesktop(path);
        desktopVideoView.setStartOffset(startOffset);
        desktopVideoView.seekToByOffset(seekPos);
    }

    /**
     * 开始播放
     *
     * @param path 视频地址
     */
    public void startVideo(String path) {
        pullUrl = path;
        startVideo(path, 0);
    }

    /**
     * 开始播放摄像头
     */
    public void startVideo(String path, int startOffset) {
        if (TextUtils.isEmpty(path) || context == null) {
            return;
        }

        // A new player is needed after stopVideo() or resetVideoView(), since both drop the old
        // one.
        if (this.videoView == null) {
            //创建videoview
            createVideoView();
        }
        // Same previous-path check as in the desktop start, done before setVideoPath() replaces
        // the path.
        boolean isPlaying = isPlayingState(videoView) && path.equals(videoView.getVideoPath());

        // Mode 0 replaces the whole mode value, which also clears any desktop-share bit.
        VideoModeManager.setCurrentMode(0);
        videoView.setStartOffset(startOffset);

        // A null container makes this a no-op, so the player is not attached anywhere.
        addVideoViewToContainer();

        ZalreRexLogger.i("开始播放摄像头视频:" + path);
        setVideoPath(path);
        if (videoChangeListener != null && !isPlaying && !suppressStartEvent) {
            // Camera starts always report mode 0, matching the mode just set.
            videoChangeListener.onVideoStart(0);
        }
        suppressStartEvent = false;
    }

    /**
     * 开始播放
     *
     * @param path       播放地址
     * @param startOffset 开始偏移
     * @param seekPos    seek位置
     */
    public void startVideo(String path, int startOffset, int seekPos) {
        // As in the desktop overload, the one-argument call sets offset 0 first and it is
        // overwritten here.
        startVideo(path);
        videoView.setStartOffset(startOffset);
        videoView.seekToByOffset(seekPos);
    }

    /**
     * 重新加载拉流地址时不触发开始播放回调
     */
    private boolean suppressStartEvent = false;


    /**
     * 释放音视频资源
     */
    public void release() {
        // Listeners are cleared before stop(), so the onVideoStop callbacks that stopVideo() and
        // stopShareDesktop() would fire are not delivered.
        videoChangeListener = null;
        videoStateListener = null;
        preparedListener = null;
        seekListener = null;


        retryPolicy = null;

        // stop() destroys both players, removes them from their containers and nulls both
        // references.
        stop();

        // With the context gone, later start calls return early and no player can be recreated.
        if (context != null) {
            context = null;
        }

        if (videoView != null) {
            if (videoContainer != null) {
                videoContainer.removeView(videoView);
                videoContainer = null;
            }
            videoView.destroy();
            videoView = null;
        }

        if (desktopVideoView != null) {
            if (desktopContainer != null) {
                desktopContainer.removeView(desktopVideoView);
                desktopContainer = null;
            }
            desktopVideoView.destroy();
            desktopVideoView = null;
        }
    }

    /**
     * 设置音视频播放状态监听
     *
     * @param listener 监听
     */
    public void setVideoPlaybackStatusListener(OnVideoStatusChangeListener listener) {
        playbackStatusListener = listener;
    }

    public OnVideoStatusChangeListener getVideoPlaybackStatusListener() {
        return playbackStatusListener;
    }

    /**
     * 获取当前播放状态
     *
     * @return 返回状态
     */
    public int getCurrentStatus() {
        return currentStatus;
    }

    /**
     * 设置视频状态
     *
     * @param params 参数
     */
    public void setCurrentStatus(Object... params) {
        // params[0] must be an Integer status and params[1], if present, a String message; a null
        // or empty array does nothing.
        int paramsLength = (params != null) ? params.length : 0;
        if (paramsLength <= 0) {
            return;
        }

        int status = (Integer) params[0];
        // Duplicates are dropped: currentStatus starts at 5, so a first setCurrentStatus(5)
        // notifies nobody, and reporting 4 twice notifies the listener only once.
        if (currentStatus == status) {
            return;
        }
        currentStatus = status;

        //解析参数
        String msg = paramsLength < 2 ? "" : (String) params[1];

        if (playbackStatusListener != null) {
            playbackStatusListener.onVideoStatusChange(status, msg);
        }
    }

    /**
     * 获取视频容器
     *
     * @return 返回
     */
    public ViewGroup getVideoViewContainer() {
        return videoContainer;
    }

    public ViewGroup getDesktopVideoContainer() {
        return desktopContainer;
    }

    /**
     * 获取视频播放器
     *
     * @return 返回
     */
    public MtVideoView getVideoView() {
        return videoView;
    }

    /**
     * 获取视频播放地址
     *
     * @return 返回
     */
    public String getPullUrl() {
        return pullUrl;
    }

    public String getVideoPath() {
        return videoPath;
    }

    /**
     * 重新加载ngb ip拉流地址
     */
    public void reloadNgbIpUrl(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }

        // Set before routing so the start call below fires no onVideoStart; that start call resets
        // the flag.
        suppressStartEvent = true;
        int mode = VideoModeManager.getCurrentMode();

        // A path marker takes precedence over the mode; otherwise mode 0 routes to the camera and
        // a set bit 1 to the desktop player. Example: mode 3 with a path carrying neither marker
        // goes to startShareDesktop. A path that matches neither rule starts nothing.
        if (path.contains("_video") || mode == 0) {
            startVideo(path);
        } else if (path.contains("_desktop") || (mode & 1) == 1){
            startShareDesktop(path);
        }
    }

    /**
     * 设置摄像头播放器容器
     */
    public void setVideoContainer(ViewGroup videoContainer) {
        // Detaches the player from the old container first; it is added to the new one only on the
        // next startVideo().
        removeFromContainer();

        this.videoContainer = videoContainer;
        if (videoView != null) {
            videoView.setContainer(videoContainer);
        }
    }

    /**
     * 设置音视频播放路径
     *
     * @param path 地址
     */
    public void setVideoPath(String path) {
        // videoPath is stored even when no player exists.
        if (videoView != null) {
            videoView.setVideoPath(path);
        }
        videoPath = path;
    }

    public void setCameraShow(boolean show) {
        cameraShow = show;
    }

    public boolean getCameraShow() {
        return cameraShow;
    }
    /**
     * 设置桌面分享播放器容器
     */
    public void setDesktopVideoContainer(ViewGroup videoContainer) {
        // Unlike setVideoContainer(), this does not remove the player from the previous container.
        this.desktopContainer = videoContainer;
        if (desktopVideoView != null) {
            desktopVideoView.setContainer(videoContainer);
        }
    }

    /**
     * 从容器中移出
     */
    public void removeFromContainer() {
        if (videoView != null && videoContainer != null) {
            videoContainer.removeView(videoView);
        }
    }



    /**
     * 设置拉流重试策略
     * 拉流出错时进行重试
     */
    public void setRetryPolicy(MediaController retryPolicy) {
        this.retryPolicy = retryPolicy;
    }

    /**
     * 设置相关监听
     */
    public void setOnVideoChangeListener(OnVideoChangeListener listener) {
        videoChangeListener = listener;
    }

    public void setOnCameraListener(OnCameraListener cameraListener) {
    }

    public void setVideoConnectListener(VideoConnectListener connectListener) {
        if (videoView != null) {
            videoView.setVideoConnectListener(connectListener);
        }
    }

    protected boolean hidden = false;
    protected boolean shown = false;

    /**
     * 隐藏视频
     */
    public void hideVideoView() {
        //隐藏视图
        if (videoView != null && videoView.getVisibility() != View.INVISIBLE) {
            videoView.setVisibility(View.INVISIBLE);
            if (videoChangeListener != null) {
                videoChangeListener.onCameraHide();
                hidden = true;
                cameraShow = false;
            }
        }
        // Fires onCameraHide once even when the view is already invisible or absent, as it is
        // right after creation; after that, hidden blocks repeats until reset() or stopVideo().
        // The flag is set only when a listener is present.
        if (!hidden) {
            if (videoChangeListener != null) {
                videoChangeListener.onCameraHide();
                hidden = true;
                cameraShow = false;
            }
        }
    }

    /**
     * 显示视频
     */
    public void showVideoView() {
        //显示视图
        if (videoView != null && videoView.getVisibility() != View.VISIBLE) {
            videoView.setVisibility(View.VISIBLE);
            if (videoChangeListener != null) {
                videoChangeListener.onCameraShow();
                shown = true;
                cameraShow = true;
            }
        }

        // Mirrors hideVideoView(): the first call after reset() or stopVideo() always notifies,
        // and later calls notify only on an actual visibility change.
        if (!shown) {
            if (videoChangeListener != null) {
                videoChangeListener.onCameraShow();
                shown = true;
                cameraShow = true;
            }
        }
    }

/**
 * 停止播放摄像头
 */
        public void stopVideo() {
        if (videoView != null) {
            // Evaluated before the view is removed, because afterwards indexOfChild would return
            // -1; a player that was neither playing nor attached stops without a callback.
            boolean hasShown = isPlayingState(videoView) || (videoContainer != null && videoContainer.indexOfChild(videoView) >= 0);

            videoView.stop();
            if (videoContainer != null) {
                videoContainer.removeView(videoView);
            }

            // The player is destroyed, so the next startVideo() builds a new one.
            videoView.destroy();
            videoView = null;

            if (videoChangeListener != null && hasShown) {
                ZalreRexLogger.i("停止播放摄像头视频");
                videoChangeListener.onVideoStop(0);
            }
        }
        // Reset even when there was no player, so the next show or hide call notifies again.
        hidden = false;
        shown = false;
        cameraShow = false;
        videoPath = null;
    }

    /**
     * 隐藏并释放对视频播放器的引用
     */
    public void resetVideoView() {
        // Only drops the reference: the view is neither removed from its container nor destroyed,
        // and the next startVideo() creates a new player.
        if (videoView != null) {
            videoView.setVisibility(View.INVISIBLE);
            videoView = null;
        }
    }

    /**
     * 判断视频是否正在播放
     * @return 返回布尔类型
     */
    public boolean isVideoPlaying() {
        // Returns false while paused, even if the player reports playing; play() clears the flag.
        return videoView != null && videoView.isVideoPlaying() && !paused;
    }

    /**
     * 暂停视频播放视频包含音频
     */
    public int pause() {
        if (videoView != null) {
            // The position is captured before pausing; with no player, the previous value is
            // returned unchanged.
            pausePosition = videoView.getCurrentPosition();
            videoView.pause();
            paused = true;
        }
        return pausePosition;
    }

    public void addShareDesktop() {
        // Requires desktopContainer to be non-null; startShareDesktop() checks this before
        // calling.
        if(desktopContainer.indexOfChild(desktopVideoView) == -1) {
            int index = 0;
            int count = desktopContainer.getChildCount();
            if (count > 0) {
                // Scanning downward, each match overwrites index, so it ends one past the lowest
                // WhiteBoardView or MtVideoView. Example: children [A, WhiteBoardView, B,
                // MtVideoView] give index 2, so the player goes between the whiteboard and B; with
                // no match it is appended at count.
                for (int i = count - 1; i >= 0; i--) {
                    View view = desktopContainer.getChildAt(i);
                    if (view instanceof WhiteBoardView
                            || view instanceof MtVideoView) {
                        index = i + 1;
                    }
                }
                if (index == 0)
                    index = count;
            }
            desktopContainer.addView(desktopVideoView, index);
            // Black background while the desktop player is attached; stopShareDesktop() sets it
            // back to transparent.
            desktopContainer.setBackgroundColor(Color.BLACK);
        }
    }

    /**
     * 播放视频包含音频
     */
    public void play() {
        if (videoView != null) {
            videoView.play();
            paused = false;
        }
    }

    /**
     * 取当前播放位置
     * @return 当前播放位置
     */
    public int getCurrentPosition() {
        // Returns 0 when no player exists.
        return videoView != null ? videoView.getCurrentPosition() : 0;
    }

    public MtVideoView getDesktopVideoView() {
        // Returns null when no player exists and release() has cleared the context. Unlike the
        // camera player, this one is not made invisible.
        if (desktopVideoView == null && context != null) {
            desktopVideoView = new MtVideoView(context);
            desktopVideoView.setOnVideoStateChangeListener(desktopStateListener);
            desktopVideoView.setOnPreparedListener(preparedListener);
            desktopVideoView.setOnSeekListener(seekListener);
        }
        return desktopVideoView;
    }
    @Override
    public void stopShareDesktop() {
        if (desktopVideoView != null) {
            // Captured before removal, as in stopVideo().
            boolean hasShown = isPlayingState(desktopVideoView) || (desktopContainer != null && desktopContainer.indexOfChild(desktopVideoView) >= 0);

            if (desktopContainer != null) {
                desktopContainer.setBackgroundColor(Color.TRANSPARENT);
                desktopContainer.removeView(desktopVideoView);
            }
            desktopVideoView.destroy();
            desktopVideoView = null;
            // This clears mode bit 1, undoing the orModeFeature(1) done in startShareDesktop.
            VideoModeManager.setCurrentMode(VideoModeManager.getCurrentMode() & ~1);

            if (videoChangeListener != null && hasShown) {
                videoChangeListener.onVideoStop(1);
            }
        }
    }
}
