/*
 * Drives timeline playback of a recorded session made of time-ranged segments, each a camera video
 * or a desktop share with several candidate URLs. play and seekTo start a single-thread scheduler
 * that fires every 500 ms and posts message 1 to MyHandler. MyHandler runs onProgressTick on the
 * looper of the thread that built the presenter. Each tick advances currentTime, reports it to the
 * listener, stops at the end, and calls updatePlaybackForTime to start, seek or stop the camera or
 * desktop view. Line-switching methods change the segment's URL index and set switchPending so the
 * next update restarts the stream on the new URL.
 */
package com.zalrerex.sdk.presenter.playback;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.zalrerex.liblog.ZalreRexLogger;
import com.zalrerex.sdk.media.MediaController;
import com.zalrerex.sdk.event.OnUpdatePlayTimeListener;
import com.zalrerex.sdk.module.CDNItem;
import com.zalrerex.sdk.module.CameraOperateInfo;
import com.zalrerex.sdk.module.NetWorkEntity;
import com.zalrerex.sdk.module.PlaybackInfo;
import com.zalrerex.sdk.module.VideoInfo;
import com.zalrerex.sdk.presenter.VideoViewPresenterImpl;
import com.zalrerex.sdk.widget.MtVideoView;
import com.zalrerex.utils.CheckListItemTime;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class PlaybackVideoViewPresenterImpl extends VideoViewPresenterImpl {
    private ScheduledExecutorService scheduler;
    private ScheduledFuture<?> scheduledTask;
    /**
     * Position on the whole playback timeline in ms, not inside one segment; stop resets it to 0,
     * and so does play when it has reached durationMs.
     */
    private int currentTime = 0;
    private float playSpeed = 1.0f;
    private VideoInfo currentVideo = null;
    /**
     * Rebuilt on each getVideoSwitchLines call, mapping line names to URLs; switchVideoLine only
     * resolves names from the latest call.
     */
    private HashMap<String, String> lineUrlMap = new HashMap<>();
    private OnUpdatePlayTimeListener updatePlayTimeListener; // 播放时间变化监听器
    private OnVideoHideListener videoHideListener;
    /**
     * Set by play from the playback duration in seconds; it stays 0 until play runs, which turns
     * off the end-of-playback checks.
     */
    private int durationMs; // 单位是ms
    /**
     * Set by seekTo and used once by refreshPlaybackPosition instead of currentTime, then cleared;
     * 0 means no pending seek.
     */
    private int seekTarget = 0;
    private final MyHandler handler;
    /**
     * When true, updatePlaybackForTime restarts the stream even if the view already shows one of
     * the segment's URLs, and keeps the retry policy's count; it is cleared after the restart.
     */
    private boolean switchPending;

    public PlaybackVideoViewPresenterImpl(Context context) {
        super(context);
        switchPending = false;
        handler = new MyHandler(this);
    }

    /**
     * Segments are searched in list order for the first one with start <= time < end. With
     * [0,60000) and [60000,120000), time 60000 picks the second and time 130000 leaves videoInfo
     * null, because the last index is reached without a match.
     */
    private synchronized void updatePlaybackForTime(int time) {
        List<VideoInfo> videoInfoList = PlaybackInfo.getInstance().getVideoInfoList();
        if (videoInfoList == null || videoInfoList.size() <= 0) {
            return;
        }


        int size = videoInfoList.size();
        VideoInfo videoInfo = null;
        for (int i = 0; i < size; i++) {
            videoInfo = videoInfoList.get(i);
            int startTime = videoInfo.getStartTime();
            int endTime = videoInfo.getEndTime();
            if (startTime <= time && time < endTime) {
                break;
            }

            if (i == size - 1) {
                videoInfo = null;
            }
        }

        // Stored even when null, so the line-switching methods become no-ops while the timeline is
        // in a gap between segments.
        currentVideo = videoInfo;
        try {
            if (videoInfo == null || videoInfo.getUrlList() == null || videoInfo.getUrlList().size() <= 0) {
                // A view counts as active if it is playing or still attached to its container, so
                // a stalled but attached view is also removed.
                if (isPlayingState(desktopVideoView) || desktopContainer != null && desktopVideoView != null && desktopContainer.indexOfChild(desktopVideoView) >= 0) {
                    if (retryPolicy != null) {
                        retryPolicy.reset();
                    }
                    stopShareDesktop();
                }
                if (isPlayingState(videoView) || videoContainer != null && videoView != null && videoContainer.indexOfChild(videoView) >= 0) {
                    if (retryPolicy != null) {
                        retryPolicy.reset();
                    }
                    stopVideo();
                }
                return;
            }

            String playUrl = videoInfo.getUrl();
            int urlCount = videoInfo.getUrlList().size();
            // If the stored index is at or past the URL count, the segment's own getUrl value is
            // used instead of a list entry.
            int currentIndex = videoInfo.getCurrentIndex();
            if (currentIndex < urlCount) {
                playUrl = videoInfo.getUrlList().get(currentIndex);
            }

            // 当前url为空时改为播放下一个
            while (TextUtils.isEmpty(playUrl)) {
                // Empty entries are skipped and the new index is saved: with URLs ["", "b"] and
                // index 0, index becomes 1 and "b" plays.
                if (++currentIndex < urlCount) {// 另一个地址播放
                    playUrl = videoInfo.getUrlList().get(currentIndex);
                    videoInfo.setCurrentIndex(currentIndex);
                } else {
                    break;
                }
            }

            // 所有地址都为空时，停止播放
            if (TextUtils.isEmpty(playUrl)) {
                if (isPlayingState(desktopVideoView) || desktopContainer != null && desktopVideoView != null && desktopContainer.indexOfChild(desktopVideoView) >= 0) {
                    stopShareDesktop();
                }
                if (isPlayingState(videoView) || videoContainer != null && videoView != null && videoContainer.indexOfChild(videoView) >= 0) {
                    stopVideo();
                }
                return;
            }

            if (videoInfo.getType().equals("video")) {//视频
                if (isPlayingState(desktopVideoView) || desktopContainer != null && desktopVideoView != null && desktopContainer.indexOfChild(desktopVideoView) >= 0) {
                    stopShareDesktop();
                }
                // True only when the camera view already holds one of this segment's URLs, its
                // state is neither 0 nor 4, and no line switch is pending; then the stream is only
                // checked for drift.
                boolean diff = videoView != null && videoInfo.getUrlList().contains(videoView.getVideoPath()) && (videoView.getCurrentState() != 0 && videoView.getCurrentState() != 4) && !switchPending;
                if (diff) {
                    // Drift beyond 2000 ms forces a seek: timeline 65000 against view position
                    // 62000 differs by 3000, so the view seeks to 65000.
                    if (Math.abs(time - videoView.getCurrentPosition()) > 2000 && !(videoView.getCurrentState() == 0 || videoView.getCurrentState() == 4)) {
                        videoView.setStartOffset(videoInfo.getStartTime());
                        videoView.seekToByOffset(time);
                    }
                } else {
                    if (!switchPending) {
                        if (retryPolicy != null) {
                            retryPolicy.reset();
                        }
                    }
                    // A fresh start resets the retry policy only for a new segment, not for a line
                    // switch, so retries keep counting across switches.
                    startVideo(playUrl, videoInfo.getStartTime());
                    switchPending = false;

                    if (videoView == null)
                        return;

                    // A seek happens only when the time is more than 2 s into the segment: start
                    // 60000 and time 61500 play from the start with no seek.
                    if (time - videoInfo.getStartTime() > 2000) {
                        videoView.seekToByOffset(time);
                    }
                    // The new stream does not yet carry the chosen speed, so it is reapplied here.
                    videoView.setSpeed(playSpeed);
                }
            } else if (videoInfo.getType().equals("desktop")) {//桌面共享
                if (isPlayingState(videoView) || videoContainer != null && videoView != null && videoContainer.indexOfChild(videoView) >= 0) {
                    stopVideo();
                }
                // Same check as the camera branch, applied to the desktop view.
                boolean diff = desktopVideoView != null && videoInfo.getUrlList().contains(desktopVideoView.getVideoPath()) && (desktopVideoView.getCurrentState() != 0 && desktopVideoView.getCurrentState() != 4) && !switchPending;
                if (diff) {
                    if (Math.abs(time - desktopVideoView.getCurrentPosition()) > 2000 && !(desktopVideoView.getCurrentState() == 0 || desktopVideoView.getCurrentState() == 4)) {
                        desktopVideoView.setStartOffset(videoInfo.getStartTime());
                        desktopVideoView.seekToByOffset(time);
                    }
                } else {
                    if (!switchPending) {
                        if (retryPolicy != null) {
                            retryPolicy.reset();
                        }
                    }
                    startShareDesktop(playUrl, videoInfo.getStartTime());
                    switchPending = false;

                    // Uses the same 2000 ms threshold as the camera branch before seeking.
                    if (time - videoInfo.getStartTime() > 2000) {
                        desktopVideoView.seekToByOffset(time);
                    }

                    desktopVideoView.setSpeed(playSpeed);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Only a view whose state is 2 is resumed; views in any other state are left alone.
     */
    private static void resumeVideo(MtVideoView videoView) {
        if (videoView != null && videoView.getCurrentState() == 2) {
            videoView.play();
        }
    }

    /**
     * Walks the camera operations in list order: "101" sets show, "102" clears it, and the walk
     * stops at the first entry later than time. With [101@0, 102@30000, 101@60000] at 45000, show
     * goes true, then false, then the walk stops, giving false. Other types are ignored, and an
     * empty or null list hides the view. The view changes only while the camera view is playing.
     */
    private boolean updateVideoVisibility(int time) {
        List<CameraOperateInfo> cameraOperateInfoList = PlaybackInfo.getInstance().getCameraOperateInfoList();

        if (cameraOperateInfoList != null && cameraOperateInfoList.size() > 0) {
            // 显示 101 隐藏 102
            int size = cameraOperateInfoList.size();
            boolean show = false;
            for (int i = 0; i < size; i++) {
                CameraOperateInfo cameraOperateInfo = cameraOperateInfoList.get(i);

                if (cameraOperateInfo.getType().equals("101")) {//显示
                    if (cameraOperateInfo.getTime() > time) {
                        show = false;
                        break;
                    }

                    show = true;
                } else if (cameraOperateInfo.getType().equals("102")) {//隐藏
                    if (cameraOperateInfo.getTime() > time) {
                        break;
                    }

                    show = false;
                }
            }

            if (isPlayingState(videoView)) {
                if (show) {
                    showVideoView();
                } else {
                    // The listener is told before the view is hidden.
                    if (null != videoHideListener)
                        videoHideListener.onVideoHide();
                    hideVideoView();
                }
            }
            return show;
        } else {
            if (isPlayingState(videoView)) {
                if (null != videoHideListener)
                    videoHideListener.onVideoHide();
                hideVideoView();
            }
        }
        return false;
    }

    /**
     * The scheduler is created lazily and the first run has no delay, so a tick follows at once.
     * Each call adds a task, so callers stop the timer first.
     */
    private void startProgressTimer() {
        CheckListItemTime.InstanceHolder.getInstance().setVideoPlaying(true);
        if (null == scheduler) {//执行定时任务的scheduler
            scheduler = Executors.newSingleThreadScheduledExecutor();
        }
        //执行定时任务，500ms执行一次更新时间轴
        scheduledTask = scheduler.scheduleAtFixedRate(new ScheduledRunnable(
                this), 0, 500, TimeUnit.MILLISECONDS);
    }

    /**
     * Queued message 1 entries are also removed, so a tick posted just before cancelling cannot
     * run with stale state.
     */
    private void stopProgressTimer() {
        if (null != scheduledTask)
            scheduledTask.cancel(true);
        scheduledTask = null;
        CheckListItemTime.InstanceHolder.getInstance().setVideoPlaying(false);
        handler.removeMessages(1);
    }

    /**
     * The pending seek target takes priority over the ticking time, so a line switch just after a
     * seek resumes at the seek point.
     */
    private void refreshPlaybackPosition() {
        switchPending = true;
        updatePlaybackForTime(seekTarget == 0 ? currentTime : seekTarget);
        seekTarget = 0;
    }

    /**
     * 播放到结尾后需要停止包括定时器在内的一堆东西
     */
    private void stopPlaybackAtEnd() {
        stopProgressTimer();
        super.stop();
        if (null != scheduler && !scheduler.isShutdown()) {
            scheduler.shutdownNow();
            scheduler = null;
        }

        setCurrentStatus(3);
    }

    /**
     * Runs on the handler thread. It is synchronized with seekTo and updatePlaybackForTime so a
     * tick cannot interleave with a seek.
     */
    protected final void onProgressTick() {
        synchronized (this) {
            // A null task means the timer was stopped, so messages that were already delivered are
            // dropped.
            if (scheduledTask == null) {
                return;
            }

            // The position comes from the camera view, else the desktop view, else it adds 500. In
            // a gap with no segment, 10000 becomes 10500, so the timeline keeps moving.
            currentTime = isPlayingState(videoView) ? videoView.getCurrentPosition() : (isPlayingState(desktopVideoView) ? desktopVideoView.getCurrentPosition() : currentTime + 500);

            //更新播放时间
            if (updatePlayTimeListener != null) {
                updatePlayTimeListener.onUpdatePlayTime(currentTime);
            }

            // The end is checked before updating playback, so no segment is started at or past
            // durationMs.
            if (durationMs > 0 && currentTime >= durationMs) {
                stopPlaybackAtEnd();
                return;
            }

            updatePlaybackForTime(currentTime);

            if (isPlayingState(videoView)) {
                updateVideoVisibility(currentTime);
            }
        }
    }

    /**
     * Called from the scheduler thread; it only posts, so all view work happens on the handler
     * thread.
     */
    protected final void postTickMessage() {
        handler.sendEmptyMessage(1);
    }

    /**
     * If the position runs more than 5000 ms past the segment duration, the current URL is treated
     * as bad and the next one is tried. Duration 60000 at position 66000 switches; the last URL
     * does not wrap.
     */
    @Override
    public void checkIfAvailableUrl(int position) {
        super.checkIfAvailableUrl(position);
        if (currentVideo != null && currentVideo.getUrlList() != null && currentVideo.getUrlList().size() > 0) {
            if (position - currentVideo.getDuration() > 5000) {// 之前播放的地址有问题
                int currentIndex = currentVideo.getCurrentIndex();
                // 切换一下视频地址
                if (currentIndex < currentVideo.getUrlList().size() - 1) {
                    currentVideo.setCurrentIndex(currentIndex + 1);
                    refreshPlaybackPosition();
                }
            }
        }
        seekTarget = 0;
    }

    @Override
    public int getCurrentPosition() {
        return currentTime;
    }

    public int getCurrentVideoIndex() {
        return currentVideo == null ? -1 : currentVideo.getCurrentIndex();
    }

    /**
     * 获取url长度
     *
     * @return 返回多少个url链接
     */
    public int getCurrentVideoUrlSize() {
        if (null == currentVideo) return 0;
        List<String> urlList = currentVideo.getUrlList();
        if (null == urlList) return 0;
        return urlList.size();
    }

    /**
     * 获取网络线路信息
     */
    public NetWorkEntity getNetWork() {
        if (null == currentVideo) return null;
        ArrayList<CDNItem> networks = new ArrayList<>();
        List<String> list = currentVideo.getUrlList();
        for (int i = 0; i < list.size(); i++) {
            CDNItem item = new CDNItem();
            item.setSourceName(String.valueOf(i + 1));
            if (i == currentVideo.getCurrentIndex()) {
                item.setIsSelected(true);
            } else {
                item.setIsSelected(false);
            }
            networks.add(item);
        }
        return new NetWorkEntity(networks, null);
    }

    public float getPlaySpeed() {
        return playSpeed;
    }

    /**
     * Line names are "1000" followed by the index: "10000", "10001", and "100010" at index 10.
     * Without a current segment, the list is empty and the map is cleared.
     */
    public List<String> getVideoSwitchLines() {
        lineUrlMap.clear();

        List<String> lines = new ArrayList<>();
        List<String> urlList;
        if (null != currentVideo) {
            urlList = currentVideo.getUrlList();
            int i = 0;
            while (i < urlList.size()) {
                lineUrlMap.put("1000" + i, urlList.get(i));
                lines.add("1000" + i);
                i++;
            }

        }
        return lines;
    }

    /**
     * 切换下一个url
     */
    public void loadNextUrl() {
        if (null == currentVideo) return;
        int nextIndex;
        int currentIndex = getCurrentVideoIndex();
        if (currentIndex < getCurrentVideoUrlSize() - 1) {
            nextIndex = ++currentIndex;
        } else {
            nextIndex = 0;
        }
        setCurrentVideoIndex(nextIndex);
    }

    @Override
    public int pause() {
        ZalreRexLogger.i("暂停播放");
        stopProgressTimer();
        if (isPlayingState(videoView)) {
            pausePosition = videoView.getCurrentPosition();
            videoView.pause();
        }
        if (isPlayingState(desktopVideoView)) {
            pausePosition = desktopVideoView.getCurrentPosition();
            desktopVideoView.pause();
        }
        paused = true;
        return pausePosition;
    }

    @Override
    public void play() {
        ZalreRexLogger.i("开始播放");
        // The cast applies to the seconds value before multiplying, so 3600 seconds gives 3600000
        // ms.
        durationMs = (int) PlaybackInfo.getInstance()
                .getDurationLong() * 1000;

        // An invalid duration aborts before any timer starts or views resume.
        if (durationMs <= 0) {
            ZalreRexLogger.e(String.format("视频播放总时长为%d,数值错误", durationMs));
            return;
        }

        if (currentTime >= durationMs) {
            currentTime = 0;
        }

        resumeVideo(videoView);
        resumeVideo(desktopVideoView);

        if (null != updatePlayTimeListener) {
            updatePlayTimeListener.onUpdatePlayTime(currentTime);
        }
        // Stopping first ensures only one periodic task runs.
        stopProgressTimer();
        startProgressTimer();
        paused = false;
    }

    @Override
    public void release() {
        // Listeners are dropped before the base release, so no callback reaches a released owner.
        updatePlayTimeListener = null;
        videoHideListener = null;
        super.release();
    }

    @Override
    public void seekTo(int time) {
        synchronized (this) {
            // The timer is stopped first so no tick can overwrite currentTime during the seek.
            stopProgressTimer();
            this.currentTime = time;

            if (durationMs > 0 && time >= durationMs) { // 播放到末尾
                stopPlaybackAtEnd();
                return;
            }

            // Kept past this call so a line switch before the next tick still targets the seek
            // point.
            seekTarget = time;
            updatePlaybackForTime(currentTime);
            if (isPlayingState(videoView)) {
                updateVideoVisibility(currentTime);
            }

            // Ticks queued with the old position are discarded; the restarted timer ticks at once
            // from the new time.
            handler.removeMessages(1);
            if (updatePlayTimeListener != null) {
                updatePlayTimeListener.onUpdatePlayTime(currentTime);
            }
            startProgressTimer();
        }
    }

    /**
     * 设置当前视频的url
     *
     * @param currentVideoIndex 需要切换的视频url坐标
     */
    public void setCurrentVideoIndex(int currentVideoIndex) {
        // Requires a current segment, since this method does not check currentVideo for null.
        currentVideo.setCurrentIndex(currentVideoIndex);
        refreshPlaybackPosition();
    }

    /**
     * 网络线路切换
     */
    public void setNetWork(int position) {
        // Negative positions are ignored. A too-large index makes updatePlaybackForTime fall back
        // to the segment's getUrl value.
        if (currentVideo == null) return;

        if (position >= 0) {
            currentVideo.setCurrentIndex(position);
            refreshPlaybackPosition();
        }
    }

    public void setOnUpdatePlayTimeListener(OnUpdatePlayTimeListener updatePlayTimeListener) {
        this.updatePlayTimeListener = updatePlayTimeListener;
    }

    public void setOnVideoHideListener(OnVideoHideListener callback) {
        this.videoHideListener = callback;
    }

    public void setPlaySpeed(float speed) {
        this.playSpeed = speed;

        if (videoView != null)
            videoView.setSpeed(speed);

        if (desktopVideoView != null)
            desktopVideoView.setSpeed(speed);
    }

    @Override
    public void setVideoContainer(ViewGroup container) {
        currentTime = getCurrentPosition();
        super.setVideoContainer(container);
    }

    /**
     * 停止播放
     */
    @Override
    public void stop() {
        // Full stop: rewinds the timeline to 0 and clears the hidden and shown flags, unlike the
        // end-of-playback path.
        stopProgressTimer();
        super.stop();

        if (null != scheduler && !scheduler.isShutdown()) {
            scheduler.shutdownNow();
            scheduler = null;
        }
        currentTime = 0;

        hidden = false;
        shown = false;
    }

    public void switchVideoLine(String lineName) {
        if (null == currentVideo) return;

        // The URL is looked up by a name from the last getVideoSwitchLines call. The index changes
        // only when that URL is found in the list, but the refresh always runs.
        String switchUrl = lineUrlMap.get(lineName);
        currentVideo.setUrl(switchUrl);
        List<String> urlList = currentVideo.getUrlList();
        if (!urlList.isEmpty()) {
            int index = urlList.indexOf(switchUrl);
            if (index >= 0) {
                currentVideo.setCurrentIndex(index);
            }
        }
        refreshPlaybackPosition();
    }

    public interface OnVideoHideListener {
        void onVideoHide();
    }

    /**
     * Holds the presenter weakly so a queued message does not keep it alive; every message it gets
     * triggers a tick.
     */
    static class MyHandler extends Handler {
        private final WeakReference<PlaybackVideoViewPresenterImpl> presenterRef;

        public MyHandler(PlaybackVideoViewPresenterImpl presenter) {
            this.presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            PlaybackVideoViewPresenterImpl presenter = presenterRef.get();
            if (null != presenter) {
                presenter.onProgressTick();
            }
        }
    }

    /**
     * Runs on the scheduler thread and only posts a message, leaving all playback work to the
     * handler.
     */
    class ScheduledRunnable implements Runnable {
        private WeakReference<PlaybackVideoViewPresenterImpl> presenterRef;

        public ScheduledRunnable(PlaybackVideoViewPresenterImpl presenter) {
            this.presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void run() {
            final PlaybackVideoViewPresenterImpl presenter = presenterRef.get();
            if (null != presenter) {
                presenter.postTickMessage();
            }
        }
    }

}
