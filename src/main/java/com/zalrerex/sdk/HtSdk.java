/*
 * Acts as a process-wide facade for a live-class or playback session: one shared object holds
 * whichever SDK implementation init built and forwards each call to it. init chooses the
 * implementation from the mode and stores it in presenter, and also in livePresenter or
 * playbackPresenter, so that each method can check that the right kind exists. Calls for a kind of
 * session that does not exist do nothing or return a default such as null, false, 0 or 1.0. Many
 * listener setters skip the presenter and store the listener in ListenerManager under an integer
 * key, whether or not init has run. The expected order is getInstance, init, containers and
 * listeners, load, then the lifecycle callbacks, and finally release, which clears all shared
 * state and the singleton itself.
 */
package com.zalrerex.sdk;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.zalrerex.liblog.ZalreRexLogger;
import com.zalrerex.sdk.config.MtConfig;
import com.zalrerex.sdk.config.StatisticalConfig;
import com.zalrerex.sdk.config.VideoViewConfig;
import com.zalrerex.sdk.consts.TFMode;
import com.zalrerex.sdk.data.PlaybackDataManage;
import com.zalrerex.sdk.event.Callback;
import com.zalrerex.sdk.event.ErrorEvent;
import com.zalrerex.sdk.event.HtBroadcastListener;
import com.zalrerex.sdk.event.HtDispatchChatMessageListener;
import com.zalrerex.sdk.event.HtDispatchFlowerListener;
import com.zalrerex.sdk.event.HtDispatchNoticeListener;
import com.zalrerex.sdk.event.HtDispatchQuestionListener;
import com.zalrerex.sdk.event.HtDispatchRollAnnounceListener;
import com.zalrerex.sdk.event.HtDispatchRoomMemberNumListener;
import com.zalrerex.sdk.event.HtLotteryListener;
import com.zalrerex.sdk.event.HtMessageListener;
import com.zalrerex.sdk.event.HtVoteListener;
import com.zalrerex.sdk.event.ListenerManager;
import com.zalrerex.sdk.event.LiveInListener;
import com.zalrerex.sdk.event.OnADVideoListener;
import com.zalrerex.sdk.event.OnAccessAuthFailCallback;
import com.zalrerex.sdk.event.OnGetNetworkChoicesCallback;
import com.zalrerex.sdk.event.OnLiveDurationListener;
import com.zalrerex.sdk.event.OnMultiMediaStatusChangeListener;
import com.zalrerex.sdk.event.OnPlayerLoadStateChangeListener;
import com.zalrerex.sdk.event.OnSetNetworkCallback;
import com.zalrerex.sdk.event.OnSocketConnectListener;
import com.zalrerex.sdk.event.OnUpdatePlayTimeListener;
import com.zalrerex.sdk.event.OnVideoChangeListener;
import com.zalrerex.sdk.event.OnVideoStatusChangeListener;
import com.zalrerex.sdk.event.PlaybackListener;
import com.zalrerex.sdk.event.VideoConnectListener;
import com.zalrerex.sdk.http.PlayStatsReporter;
import com.zalrerex.sdk.model.LiveEventModel;
import com.zalrerex.sdk.module.AlbumItemEntity;
import com.zalrerex.sdk.module.ModuleConfig;
import com.zalrerex.sdk.module.ModuleConfigHelper;
import com.zalrerex.sdk.module.NetItem;
import com.zalrerex.sdk.module.PlaybackInfo;
import com.zalrerex.sdk.module.RoomInfo;
import com.zalrerex.sdk.module.VoteDetailEntity;
import com.zalrerex.sdk.offline.DownloadFileUtil;
import com.zalrerex.sdk.offline.PlaybackDownloader;
import com.zalrerex.sdk.offline.mode.DownloadInfoMode;
import com.zalrerex.sdk.presenter.BroadcastSender;
import com.zalrerex.sdk.presenter.IInterAction;
import com.zalrerex.sdk.presenter.LivePresenter;
import com.zalrerex.sdk.presenter.PlaybackPresenter;
import com.zalrerex.sdk.rtc.LiveRtcSdk;
import com.zalrerex.sdk.rtc.RtcOperatorProxy;
import com.zalrerex.sdk.rtc.entity.RtcInfo;
import com.zalrerex.sdk.rtc.interfaces.OnAwardListener;
import com.zalrerex.sdk.rtc.interfaces.OnRtcAudioVolumeListener;
import com.zalrerex.sdk.rtc.interfaces.OnRtcErrorListener;
import com.zalrerex.sdk.rtc.interfaces.OnRtcMediaStatusListener;
import com.zalrerex.sdk.rtc.interfaces.OnRtcMemberListener;
import com.zalrerex.sdk.rtc.interfaces.OnRtcStatusListener;
import com.zalrerex.sdk.rtc.interfaces.OnWhiteboardPowerListener;
import com.zalrerex.utils.NetMonitor;
import com.zalrerex.utils.PreventRepeatedUtil;
import com.zalrerex.whiteboard.listener.OnWhiteboardPageFrameListener;
import com.zalrerex.whiteboard.presenter.draw.IWhiteBoardOperator;

import io.socket.emitter.Emitter;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements both the live and the playback interfaces, so one type serves either session. Each
 * interface method forwards only when the matching typed presenter is set.
 */
public class HtSdk implements LivePresenter, PlaybackPresenter {
    public static final String VERSION = "3.5.7";

    /**
     * Created lazily by getInstance and set back to null by release, so the next getInstance after
     * a release builds a fresh object.
     */
    private static HtSdk instance;
    /**
     * Same object as presenter when init built a live implementation; otherwise it keeps its
     * previous value, which is null on a fresh instance.
     */
    private LivePresenter livePresenter;
    /**
     * Same object as presenter when init built a PlaybackSdk; live-only and playback-only methods
     * test this field or livePresenter instead of using instanceof.
     */
    private PlaybackPresenter playbackPresenter;
    /**
     * The active implementation behind every call; null before init and after release, which is
     * exactly what isInited reports.
     */
    AbstractSdk presenter;
    /**
     * Kept for setIsPlayOffline, which passes it to NetMonitor; the context-taking init and the
     * boolean deprecated init set it, and release clears it.
     */
    private Context context;

    /**
     * Stores the listener in the shared ListenerManager under a numeric type key, independent of
     * whether a presenter exists; release empties that manager.
     */
    private static void setListener(int type, Object listener) {
        ListenerManager.getInstance().setListener(type, listener);
    }

    /**
     * Double-checked creation: the unsynchronized test avoids taking the class lock once the
     * instance exists, and the second test inside the lock stops two threads from each creating
     * one.
     */
    public static HtSdk getInstance() {
        if (instance == null) {
            synchronized (HtSdk.class) {
                if (instance == null) {
                    instance = new HtSdk();
                }
            }
        }
        return instance;
    }

    @Override
    public void addSocketConnectionListener(OnSocketConnectListener l) {
        // Socket listeners exist only for live sessions; in playback mode or before init the
        // listener is dropped without notice.
        if (livePresenter != null) {
            livePresenter.addSocketConnectionListener(l);
        }
    }

    @Override
    public void emit(String type, String json, Callback callback) {
        // Emits a custom event through the live connection; when no live presenter exists the
        // callback is never invoked.
        if (livePresenter != null) {
            livePresenter.emit(type, json, callback);
        }
    }

    @Override
    public void emit(String type, JSONObject json, Callback callback) {
        if (livePresenter != null) {
            livePresenter.emit(type, json, callback);
        }
    }

    public void exchangeVideoAndWhiteboard() {
        if (presenter != null) {
            presenter.exchangeVideoAndWhiteboard();
        }
    }

    public void getAllBroadcasts(Callback callback) {
        // Reads the token straight from the presenter that init created, so init must have run
        // first. The false flag asks for all broadcasts, unlike getBroadcastsUnreceived, which
        // passes true with the same -1 argument.
        LiveEventModel.getInstance().getBroadcasts(false, presenter.token, -1, callback);
    }

    public void getAllVotes(Callback callback) {
        LiveEventModel.getInstance().getVotes(false, presenter.token, -1, callback);
    }

    public void getAllVotes(int[] ids, Callback callback) {
        // Same request as the overload above, with the given vote ids also passed to the model.
        LiveEventModel.getInstance().getVotes(false, presenter.token, -1, ids, callback);
    }

    public void getBroadcastsUnreceived(Callback callback) {
        // Passes true instead of false, the only difference from getAllBroadcasts.
        LiveEventModel.getInstance().getBroadcasts(true, presenter.token, -1, callback);
    }

    @Override
    public String getInitLiveStatus() {
        // Tests the general presenter field with instanceof, not livePresenter, and returns an
        // empty string rather than null when the session is not live.
        if (presenter != null && presenter instanceof LivePresenter) {
            return ((LivePresenter)presenter).getInitLiveStatus();
        }

        return "";
    }

    /**
     * 获取上课网络线路列表
     * @deprecated 应该使用 {@link #getNetworkList}
     */
    @Deprecated
    public void getLiveNetworkChoiceItems(OnGetNetworkChoicesCallback callback) {
        // Kept only as an alias, so behaviour such as the silent return before init comes from
        // getNetworkList.
        getNetworkList(callback);
    }

    @Override
    @Deprecated
    public ModuleConfig getModuleConfig() {
        // Returns null in playback mode even though getModuleConfigHelper can serve playback.
        if (livePresenter != null) {
            return livePresenter.getModuleConfig();
        }

        return null;
    }

    @Override
    public ModuleConfigHelper getModuleConfigHelper() {
        // The live presenter is checked first; the playback presenter answers only when no live
        // presenter is set, and null is returned before init.
        if (livePresenter != null) {
            return livePresenter.getModuleConfigHelper();
        }

        if (playbackPresenter != null) {
            return playbackPresenter.getModuleConfigHelper();
        }

        return null;
    }

    public void getNetworkList(OnGetNetworkChoicesCallback callback) {
        // Before init the callback is never called, so a caller waiting on it gets no answer at
        // all.
        if (presenter == null) {
            return;
        }
        presenter.getNetworkList(callback);
    }

    public int getPlayType() {
        // Read from static MtConfig, so the value is shared by all code in the process and goes
        // back to its reset value when release calls MtConfig.reset.
        return MtConfig.playType;
    }

    public PlaybackInfo getPlaybackInfo() {
        // The PlaybackInfo singleton exists independently; this method hands it out only while a
        // playback presenter is set.
        if (playbackPresenter != null) {
            return PlaybackInfo.getInstance();
        }

        return null;
    }

    @Override
    public List<String> getPlaybackNetworkLines() {
        if (presenter == null) {
            return null;
        }

        // Selected by instanceof PlaybackSdk on presenter; any live mode yields null.
        if (presenter instanceof PlaybackSdk) {
            return ((PlaybackSdk) presenter).getPlaybackNetworkLines();
        }

        return null;
    }

    @Override
    public float getPlaybackPlaySpeed() {
        if (presenter == null) {
            // 1.0 is the normal-speed default, returned both before init and in live mode.
            return 1.0f;
        }

        if (presenter instanceof PlaybackSdk) {
            return ((PlaybackSdk) presenter).getPlaybackPlaySpeed();
        }

        return 1.0f;
    }

    /**
     * @deprecated 使用 {@link #getPlaybackNetworkLines()}
     */
    @Deprecated
    public List<String> getPlaybackSwitchLines() {
        if (presenter == null) {
            return null;
        }

        // Same lookup as getPlaybackNetworkLines, kept under the older name.
        if (presenter instanceof PlaybackSdk) {
            return ((PlaybackSdk) presenter).getPlaybackNetworkLines();
        }

        return null;
    }

    @Override
    public RoomInfo getRoomInfo() {
        if (livePresenter != null) {
            return livePresenter.getRoomInfo();
        }

        return null;
    }

    public RtcInfo getRtcInfo() {
        if (presenter == null) {
            return null;
        }
        // MultiMediaLiveSdk is tested before LiveRtcSdk; other presenters, including playback,
        // give null.
        if (presenter instanceof MultiMediaLiveSdk) {
            return ((MultiMediaLiveSdk) presenter).getRtcInfo();
        } else if (presenter instanceof LiveRtcSdk) {
            return ((LiveRtcSdk) presenter).getRtcInfo();
        }

        return null;
    }

    public RtcOperatorProxy getRtcOperatorProxy() {
        if (presenter == null) {
            return null;
        }

        // Same type dispatch as getRtcInfo, returning the operator proxy instead of the info
        // object.
        if (presenter instanceof MultiMediaLiveSdk) {
            return ((MultiMediaLiveSdk) presenter).getRtcOperatorProxy();
        } else if (presenter instanceof LiveRtcSdk) {
            return ((LiveRtcSdk) presenter).getRtcOperatorProxy();
        }

        return null;
    }

    public int getVideoCurrentStatus() {
        if (presenter == null) {
            // Returns the fixed status 5 when nothing has been initialized; otherwise the
            // presenter reports its own status code.
            return 5;
        }
        return presenter.getVideoCurrentStatus();
    }

    public long getVideoCurrentTime() {
        if (presenter == null) {
            // Zero stands for no playback position before init; the float variant below uses the
            // same default.
            return 0;
        }
        return presenter.getVideoCurrentTime();
    }

    public float getVideoFloatCurrentTime() {
        if (presenter == null) {
            return 0;
        }
        return presenter.getVideoFloatCurrentTime();
    }

    @Override
    public void getVoteDetail(String voteId, Callback<VoteDetailEntity> callback) {
        if (livePresenter != null) {
            livePresenter.getVoteDetail(voteId, callback);
        }
    }

    public void getVotesUnreceived(Callback callback) {
        // Passes true, so only unreceived votes are requested; like the other vote queries it
        // needs presenter set, because it reads its token.
        LiveEventModel.getInstance().getVotes(true, presenter.token, -1, callback);
    }

    public IWhiteBoardOperator getWhiteboardOperator() {
        // Only LiveSdkBase implementations expose a whiteboard operator; playback gives null.
        if (presenter != null && presenter instanceof LiveSdkBase) {
            return ((LiveSdkBase)presenter).getWhiteboardOperator();
        }

        return null;
    }

    public void hideVideo() {
        if (presenter != null) {
            presenter.hideVideo();
        }
    }

    /**
     * Replaces presenter on every call and sets the typed field for the chosen mode. Every
     * presenter receives the same context, containers and token, with one exception noted below.
     */
    public void init(Context context, ViewGroup containerWhiteboard, ViewGroup containerVideo, String token, TFMode tfMode) {
        this.context = context;
        switch (tfMode) {
            case LIVE_RTC:
                // The RTC implementation gets null instead of containerVideo, so the video
                // container argument has no effect in this mode.
                presenter = new LiveRtcSdk(this.context, containerWhiteboard, null, token);
                livePresenter = (LivePresenter) presenter;
                break;
            case LIVE_MIX:
                presenter = new MultiMediaLiveSdk(this.context, containerWhiteboard, containerVideo, token);
                livePresenter = (LivePresenter) presenter;
                break;
            case PLAYBACK_NORMAL:
                presenter = new PlaybackSdk(this.context, containerWhiteboard, containerVideo, token);
                // Sets playbackPresenter only; livePresenter keeps its earlier value.
                playbackPresenter = (PlaybackSdk) presenter;
                break;
            default:
                // Any mode other than the three named above builds the LiveV2Sdk implementation.
                presenter = new LiveV2Sdk(this.context, containerWhiteboard, containerVideo, token);
                livePresenter = (LivePresenter) presenter;
                break;
        }
    }

    /**
     * @deprecated 无需传context
     * */
    @Deprecated
    public void init(ViewGroup containerWhiteboard, ViewGroup containerVideo, String token) {
        // Builds a LiveV2Sdk without a context and leaves the context field unchanged; the boolean
        // overload sets context before it delegates here.
        presenter = new LiveV2Sdk(containerWhiteboard, containerVideo, token);
        livePresenter = (LivePresenter) presenter;
    }

    /**
     * @deprecated 无需传context
     * */
    @Deprecated
    public void init(ViewGroup containerWhiteboard, ViewGroup containerVideo, String token, TFMode tfMode) {
        // Takes the context from the whiteboard container's view, so that container must not be
        // null.
        init(containerWhiteboard.getContext(), containerWhiteboard, containerVideo, token, tfMode);
    }

    /**
     * @deprecated 无需传context
     * */
    @Deprecated
    public void init(ViewGroup containerWhiteboard, ViewGroup containerVideo, String token, boolean isPlayBack) {
        // Set before the branch, so both the playback path and the delegated live path have a
        // context for setIsPlayOffline.
        this.context = containerWhiteboard.getContext();
        if (isPlayBack) {
            presenter = new PlaybackSdk(containerWhiteboard, containerVideo, token);
            playbackPresenter = (PlaybackSdk) presenter;
            return;
        }

        init(containerWhiteboard, containerVideo, token);
    }

    /** 使用房间授权码初始化.
     *
     * @param containerWhiteboard   白板容器
     * @param containerVideo        视频容器
     * @param accessToken           房间授权码
     * @param isPlayBack            是否是回放
     * @param callback              失败回调
     */
    public void initWithAccessKey(ViewGroup containerWhiteboard, ViewGroup containerVideo, String accessToken,
                                  boolean isPlayBack, OnAccessAuthFailCallback callback) {
        // Builds the presenter first with a null token, so it exists before the access-auth
        // request answers.
        init(containerWhiteboard, containerVideo, null, isPlayBack);
        // The adapter is given both this SDK and the caller's failure callback, and it is what
        // PlayStatsReporter reports the auth result to.
        AccessAuthCallbackAdapter adapter = new AccessAuthCallbackAdapter(this, callback);
        PlayStatsReporter.requestAccessAuth(accessToken, adapter);
    }

    /**
     * sdk是否初始化
     * */
    public boolean isInited() {
        // True from init until release; it does not tell whether load has run or which mode was
        // chosen.
        return this.presenter != null;
    }

    @Override
    public boolean isLiving() {
        if (livePresenter != null) {
            return livePresenter.isLiving();
        }

        return false;
    }

    public boolean isPlayLocal() {
        // All three conditions must hold: play type 2, the static offline flag set, and a download
        // record for the configured key whose state equals 5. For example, a playback session with
        // the flag set but a record in state 3 returns false.
        if (isPlayback() && MtConfig.isPlayOffline) {
            // The key comes from DownloadConfig, which setIsPlayOffline writes; a missing record
            // gives null and therefore false.
            DownloadInfoMode downLoadInfo = PlaybackDownloader.getInstance().getDownLoadInfo(com.zalrerex.sdk.offline.DownloadConfig.downloadKey);
            if (downLoadInfo != null && downLoadInfo.state == 5) {
                return true;
            }
        }
        return false;
    }

    public boolean isPlayback() {
        // Compares the static play type from MtConfig with 2, so the answer does not depend on
        // which presenter init created.
        return getPlayType() == 2;
    }

    public boolean isVideoPlaying() {
        // False before init; otherwise the presenter decides.
        return presenter != null && presenter.isVideoPlaying();
    }

    public boolean isVideoShow() {
        return presenter != null && presenter.isVideoShow();
    }

    /**
     * 加载数据
     */
    public void load() {
        ZalreRexLogger.d("加载数据");
        // The log line is written even when nothing is initialized; the load itself happens only
        // with a presenter.
        if (presenter != null) {
            presenter.load();
        }
    }

    @Override
    public void off() {
        // Removes every socket event listener; the overloads below narrow the removal to one event
        // type or one listener.
        if (livePresenter != null) {
            livePresenter.off();
        }
    }

    @Override
    public void off(String type) {
        if (livePresenter != null) {
            livePresenter.off(type);
        }
    }

    @Override
    public void off(String type, Emitter.Listener listener) {
        if (livePresenter != null) {
            livePresenter.off(type, listener);
        }
    }

    /**
     * @deprecated 请使用 {@link #on(String, Emitter.Listener)}
     */
    @Deprecated
    @Override
    public void on(String type, HtMessageListener listener) {
        // Older listener type, forwarded unchanged to the live presenter.
        if (livePresenter != null) {
            livePresenter.on(type, listener);
        }
    }

    @Override
    public void on(String type, Emitter.Listener l) {
        if (livePresenter != null) {
            livePresenter.on(type, l);
        }
    }

    public void onConfigurationChanged() {
        // Lifecycle hooks from here to onStop forward to the presenter and do nothing before init
        // or after release.
        if (presenter != null) {
            presenter.onConfigurationChanged();
        }
    }

    public void onPause() {
        if (presenter != null) {
            presenter.onPause();
        }
    }

    public void onResume() {
        if (presenter != null) {
            presenter.onResume();
        }
    }

    public void onStop() {
        if (presenter != null) {
            presenter.onStop();
        }
    }

    public void playAlbum(AlbumItemEntity entity) {
        if (presenter == null) {
            return;
        }
        // Only a PlaybackSdk can play an album, and it does so by the entity's access token; in
        // other modes the entity is not touched at all, so even null passes.
        if (presenter instanceof PlaybackSdk) {
            ZalreRexLogger.d("播放专辑,id:" + entity.getId());
            ((PlaybackSdk) presenter).playAlbumByToken(entity.getAccessToken());
        }
    }

    @Override
    public void playbackImmediatelySeekTo(long seekTime) {
        if (playbackPresenter != null) {
            // Passes the long position through unchanged, unlike playbackSeekTo below.
            playbackPresenter.playbackImmediatelySeekTo(seekTime);
        }
    }

    public void playbackPause() {
        // Alias that forwards to playbackPauseVideo.
        playbackPauseVideo();
    }

    @Override
    @Deprecated
    public void playbackPauseVideo() {
        if (playbackPresenter != null) {
            playbackPresenter.playbackPauseVideo();
        }
    }

    public void playbackResume() {
        // Alias that forwards to playbackResumeVideo.
        playbackResumeVideo();
    }

    @Override
    @Deprecated
    public void playbackResumeVideo() {
        if (playbackPresenter != null) {
            playbackPresenter.playbackResumeVideo();
        }
    }

    @Override
    public void playbackSeekTo(long seekTime) {
        if (playbackPresenter != null) {
            // The position is narrowed to int before forwarding, so a value above 2147483647 wraps
            // around instead of reaching the presenter intact.
            playbackPresenter.playbackSeekTo((int) seekTime);
        }
    }

    @Override
    public void playbackStop() {
        if (playbackPresenter != null) {
            playbackPresenter.playbackStop();
        }

        // Runs even without a playback presenter, so playback data auto-scrolling is paused on
        // every call.
        PlaybackDataManage.getInstance().pauseAutoScroll();
    }

    public void release() {
        // The typed references are dropped first, so a call that arrives during teardown hits the
        // null checks instead of the presenter being released.
        playbackPresenter = null;
        livePresenter = null;
        // Empties the shared listener registry, so every listener set through setListener must be
        // set again after the next init.
        ListenerManager.getInstance().release();
        if (presenter != null) {
            presenter.release();
            presenter = null;
        }
        // Static configuration is reset here, including play type and the offline flag, so
        // getPlayType and isPlayLocal stop reporting the old session.
        MtConfig.reset();
        StatisticalConfig.reset();
        context = null;

        // Later getInstance calls create a new object, while references callers still hold point
        // to this emptied one.
        instance = null;
    }

    public void reload() {
        // PreventRepeatedUtil rejects calls made too soon after an earlier one under the same key,
        // so quick repeated reloads are ignored.
        if (!PreventRepeatedUtil.canClickable("htsdk_reload")) {
            return;
        }
        ZalreRexLogger.d("刷新重新加载");
        if (presenter != null) {
            presenter.reload();
        }
    }

    @Override
    public void removeSocketConnectionListener(OnSocketConnectListener l) {
        if (livePresenter == null) {
            return;
        }

        // Counterpart of addSocketConnectionListener; it does nothing outside live mode.
        livePresenter.removeSocketConnectionListener(l);
    }

    @Override
    public void replayVideo() {
        if (playbackPresenter != null) {
            playbackPresenter.replayVideo();
        }
    }

    public void sendBroadcast(String broadcastId, int confirm, String token, Callback<String> callback) {
        // Static helper that needs no presenter; the caller supplies the token itself.
        BroadcastSender.sendBroadcast(broadcastId, confirm, token, callback);
    }

    @Override
    public void sendFlower() {
        if (livePresenter != null) {
            livePresenter.sendFlower();
        }
    }

    public void sendResponder(String responderId, Callback<String> callback) {
        // Also static and presenter-free, and unlike sendBroadcast it takes no token.
        BroadcastSender.sendResponder(responderId, callback);
    }

    @Override
    public void sendScore(int level, int score, int maxScore, String extra, Callback callback) {
        if (livePresenter != null) {
            livePresenter.sendScore(level, score, maxScore, extra, callback);
        }
    }

    @Override
    public void sendScore(Map<String, Object> data, Callback callback) {
        if (livePresenter != null) {
            livePresenter.sendScore(data, callback);
        }
    }

    @Override
    public void sendVote(String voteId, String content, Callback callback) {
        if (livePresenter != null) {
            livePresenter.sendVote(voteId, content, callback);
        }
    }

    @Override
    public void setADVideoContainer(ViewGroup container) {
        // The advertisement video methods that follow apply only to playback sessions.
        if (playbackPresenter != null) {
            playbackPresenter.setADVideoContainer(container);
        }
    }

    @Override
    public void setADVideoContainerConfig(VideoViewConfig config) {
        if (playbackPresenter != null) {
            playbackPresenter.setADVideoContainerConfig(config);
        }
    }

    @Override
    public void setADVideoListener(OnADVideoListener l) {
        if (playbackPresenter != null) {
            playbackPresenter.setADVideoListener(l);
        }
    }

    public void setAwardListener(OnAwardListener l) {
        // Registered through ListenerManager under its own numeric key, as are the other listener
        // setters that call setListener; these work before init.
        setListener(4103, l);
    }

    public void setDesktopVideoContainer(ViewGroup container) {
        // Forwards the container to the presenter, and before init the container is discarded.
        if (presenter != null) {
            presenter.setDesktopVideoContainer(container);
        }
    }

    public void setDialListener(IInterAction.IDialListener l) {
        setListener(12291, l);
    }

    @Override
    public void setFilterQuestionFlag(boolean filterFlag) {
        if (playbackPresenter != null) {
            playbackPresenter.setFilterQuestionFlag(filterFlag);
        }
    }

    public void setHtBroadcastListener(HtBroadcastListener l) {
        setListener(4097, l);
    }

    @Override
    public void setHtDispatchChatMessageListener(HtDispatchChatMessageListener l) {
        // Dispatch listeners for chat, flowers, notices, questions, announcements, member counts
        // and lotteries are held by the live presenter, so they must be set after init in a live
        // mode.
        if (livePresenter != null) {
            livePresenter.setHtDispatchChatMessageListener(l);
        }
    }

    @Override
    public void setHtDispatchFlowerListener(HtDispatchFlowerListener l) {
        if (livePresenter != null) {
            livePresenter.setHtDispatchFlowerListener(l);
        }
    }

    @Override
    public void setHtDispatchNoticeListener(HtDispatchNoticeListener l) {
        if (livePresenter != null) {
            livePresenter.setHtDispatchNoticeListener(l);
        }
    }

    @Override
    public void setHtDispatchQuestionListener(HtDispatchQuestionListener l) {
        if (livePresenter != null) {
            livePresenter.setHtDispatchQuestionListener(l);
        }
    }

    @Override
    public void setHtDispatchRollAnnounceListener(HtDispatchRollAnnounceListener l) {
        if (livePresenter != null) {
            livePresenter.setHtDispatchRollAnnounceListener(l);
        }
    }

    @Override
    public void setHtDispatchRoomMemberNumListener(HtDispatchRoomMemberNumListener l) {
        if (livePresenter != null) {
            livePresenter.setHtDispatchRoomMemberNumListener(l);
        }
    }

    @Override
    public void setHtLotteryListener(HtLotteryListener l) {
        if (livePresenter != null) {
            livePresenter.setHtLotteryListener(l);
        }
    }

    @Deprecated
    public void setHtSdkListener(LiveInListener liveInListener) {
        // Same forwarding as setLiveListener, under the older name.
        if (livePresenter != null) {
            livePresenter.setLiveListener(liveInListener);
        }
    }

    @Override
    public void setHtVoteListener(HtVoteListener l) {
        if (livePresenter != null) {
            livePresenter.setHtVoteListener(l);
        }
    }

    public void setIsPlayOffline(String downloadKey, boolean isPlayOffline) {
        // Returns before the network check when uninitialized, so the static offline flag is left
        // as it was.
        if (presenter == null) return;

        // without a network connection playback always falls back to offline
        isPlayOffline = (!NetMonitor.isNetworkAvailable(context) || isPlayOffline);

        // Stored for every presenter type. For example, a requested false with no network becomes
        // true here, and isPlayLocal can then use it.
        MtConfig.isPlayOffline = isPlayOffline;
        if (!isPlayOffline) return;
        // Only a PlaybackSdk can switch to offline playback; in live mode the flag is stored but
        // nothing else happens.
        if (!(presenter instanceof PlaybackSdk)) return;

        // The key is written before playOffline so that the offline path and isPlayLocal find the
        // same download record.
        com.zalrerex.sdk.offline.DownloadConfig.downloadKey = downloadKey;
        ((PlaybackSdk) presenter).playOffline();
    }

    /**
     * 设置上课时长监听器
     */
    public void setLiveDurationListener(OnLiveDurationListener l) {
        setListener(4104, l);
    }

    @Override
    public void setLiveListener(LiveInListener l) {
        if (livePresenter != null) {
            livePresenter.setLiveListener(l);
        }
    }

    @Override
    public void setLiveOverView(View liveOverView) {
        if (livePresenter != null) {
            livePresenter.setLiveOverView(liveOverView);
        }
    }

    @Override
    public void setLiveWaitView(View waitView) {
        if (livePresenter != null) {
            livePresenter.setLiveWaitView(waitView);
        }
    }

    public void setLoadFailView(View view) {
        if (presenter != null) {
            presenter.setLoadFailView(view);
        }
    }

    public void setLoadingView(View view) {
        if (presenter != null) {
            presenter.setLoadingView(view);
        }
    }

    /**
     * 设置音视频组件状态改变监听器
     */
    public void setMultiMediaStatusChangeListener(OnMultiMediaStatusChangeListener l) {
        setListener(4118, l);
    }

    /**
     * 设置音视频上课音视频容器
     */
    public void setMultiMediaViewContainer(ViewGroup container) {
        if (presenter == null) return;

        // Both RTC-capable presenters accept extra media containers; other presenters ignore the
        // call.
        if (presenter instanceof LiveRtcSdk) {
            ((LiveRtcSdk) presenter).addMultiMediaViewContainer(container);
        } else if (presenter instanceof MultiMediaLiveSdk) {
            ((MultiMediaLiveSdk) presenter).addMultiMediaViewContainer(container);
        }
    }

    /**
     * 切换上课线路
     * @param index 网络id
     * @param netItem 数据
     * @param callback 回调
     */
    public void setNetwork(int index, NetItem netItem, OnSetNetworkCallback callback) {
        if (presenter == null) {
            return;
        }
        // Before init the callback is never called, as with getNetworkList.
        presenter.setNetwork(index, netItem, callback);
    }

    public void setOnErrorListener(ErrorEvent.OnErrorListener onErrorListener) {
        // Held statically by ErrorEvent, so it works without a presenter and is not cleared by
        // release.
        ErrorEvent.setOnErrorListener(onErrorListener);
    }

    public void setOnPlayerLoadStateChangeListener(OnPlayerLoadStateChangeListener l) {
        setListener(4096, l);
    }

    /**
     * 设置视频信息监听
     * @param l  监听
     * */
    public void setOnVideoChangeListener(OnVideoChangeListener l) {
        if (presenter != null) {
            presenter.setOnVideoChangeListener(l);
        }
    }

    /**
     * 设置视频状态信息监听
     * @param l  监听
     * */
    public void setOnVideoStatusChangeListener(OnVideoStatusChangeListener l) {
        if (presenter != null) {
            presenter.setOnVideoStatusChangeListener(l);
        }
    }

    public void setPauseInBackground(boolean enable) {
        if (presenter == null) {
            return;
        }
        // Passes the background-pause switch to the presenter; before init the setting is lost
        // rather than stored.
        presenter.setPauseEnabled(enable);
    }

    @Override
    public void setPlaybackListener(PlaybackListener playbackListener) {
        if (playbackPresenter != null) {
            playbackPresenter.setPlaybackListener(playbackListener);

            // The same listener also goes to the static DownloadFileUtil, but only in playback
            // mode.
            DownloadFileUtil.setPlaybackListener(playbackListener);
        }
    }

    @Override
    public void setPlaybackNetworkLine(String lineName) {
        if (presenter == null) {
            return;
        }

        // Line switching is accepted only by PlaybackSdk, and in other modes the name is ignored.
        if (presenter instanceof PlaybackSdk) {
            ((PlaybackSdk) presenter).setPlaybackNetworkLine(lineName);
        }
    }

    @Override
    public void setPlaybackPlaySpeed(float speed) {
        if (presenter == null) {
            return;
        }

        // Speed is forwarded as given with no range check here; getPlaybackPlaySpeed reads it back
        // from the same presenter.
        if (presenter instanceof PlaybackSdk) {
            ((PlaybackSdk) presenter).setPlaybackPlaySpeed(speed);
        }
    }

    public void setResponderListener(IInterAction.IResponderListener l) {
        setListener(12295, l);
    }

    public void setRtcAudioVolumnListener(OnRtcAudioVolumeListener l) {
        setListener(4120, l);
    }

    public void setRtcErrorListener(OnRtcErrorListener l) {
        setListener(4099, l);
    }

    /**
     * 设置上课媒体状态监听器
     */
    public void setRtcMediaStatusListener(OnRtcMediaStatusListener l) {
        setListener(4100, l);
    }

    /**
     * 设置实时上课成员监听器
     */
    public void setRtcMemberListener(OnRtcMemberListener l) {
        setListener(4114, l);
    }

    /**
     * 设置上课状态监听器
     */
    public void setRtcStatusListener(OnRtcStatusListener l) {
        setListener(4112, l);
    }

    public void setTimerListener(IInterAction.ITimerListener l) {
        setListener(12293, l);
    }

    @Override
    public void setUpdatePlayTimeListener(OnUpdatePlayTimeListener updatePlayTimeListener) {
        // Play-time updates exist only for playback, so in live mode the listener is dropped.
        if (playbackPresenter != null) {
            playbackPresenter.setUpdatePlayTimeListener(updatePlayTimeListener);
        }
    }

    @Override
    public void setVideoConnectListener(VideoConnectListener l) {
        if (livePresenter != null) {
            livePresenter.setVideoConnectListener(l);
        }
    }

    public void setVideoViewContainer(ViewGroup container) {
        if (presenter != null) {
            presenter.setVideoContainer(container);
        }
    }

    public void setWhiteboardBackgroudColor(int color) {
        if (presenter == null) {
            return;
        }
        // Forwards the colour, and before init it is dropped.
        presenter.setWhiteboardBackgroundColor(color);
    }

    /**
     * 设置ppt加载失败时的drawable
     * */
    public void setWhiteboardLoadFailDrawable(Drawable drawable) {
        // Written to static MtConfig first, so the drawable is kept even when called before init;
        // the presenter, if any, gets it as well.
        MtConfig.pptLoadFailDrawable = drawable;
        if (presenter != null) {
            presenter.setWhiteboardLoadFailDrawable(drawable);
        }
    }

    /**
     * 设置白板翻页监听对象
     * @param l  监听对象
     * */
    public void setWhiteboardPageFrameListener(OnWhiteboardPageFrameListener l) {
        // Registered in ListenerManager, so it survives until release and can be set before init.
        setListener(12289, l);
    }

    /**
     * 设置白板相关权限监听
     * */
    public void setWhiteboardPowerListener(OnWhiteboardPowerListener l) {
        setListener(4101, l);
    }

    public void setWhiteboardViewContainer(ViewGroup container) {
        if (presenter != null) {
            presenter.setWhiteboardContainer(container);
        }
    }

    public void showVideo() {
        if (presenter != null) {
            presenter.showVideo();
        }
    }

    /**
     * 跳过广告
     */
    @Override
    public void skipAD() {
        // Skipping applies only to playback; in live mode nothing happens.
        if (playbackPresenter != null) {
            playbackPresenter.skipAD();
        }
    }

    /**
     * 切换上课网络项
     * @param index 改变项的索引值
     * @param netItem 新的网络项
     * @param callback 切换结果回调
     * @deprecated 应该使用 {@link #setNetwork}
     */
    @Deprecated
    public void switchLiveNetItem(int index, NetItem netItem, OnSetNetworkCallback callback) {
        // Kept as an alias, so the silent return before init comes from setNetwork.
        setNetwork(index, netItem, callback);
    }

    /**
     * @deprecated 使用 {@link #setPlaybackNetworkLine}
     */
    @Deprecated
    public void switchPlaybackVideoLine(String name) {
        if (presenter == null) {
            return;
        }

        // Same behaviour as setPlaybackNetworkLine, kept under the older name.
        if (presenter instanceof PlaybackSdk) {
            ((PlaybackSdk) presenter).setPlaybackNetworkLine(name);
        }
    }
}
