/*
 * Extends the live manager to also play a recorded session as if it were live. When the init info
 * holds a VodLiveBean with isVodLive 1, it sets playType 3, and initRoomPresenter then starts
 * playback instead of live presenters, either at once or when a countdown of timeToStart seconds
 * ends. startPlayback swaps the live video presenter for a playback one and requests the playback
 * info, which fills MtConfig and StatisticalConfig. It then fetches the command file, which feeds
 * the camera and whiteboard presenters, seeks the video and announces the start. release nulls
 * playbackInitModel, which both callbacks check, so late responses are ignored.
 */
package com.zalrerex.sdk.presenter.live;

import android.content.Context;
import android.os.CountDownTimer;

import com.zalrerex.liblog.ZalreRexLogger;
import com.zalrerex.sdk.config.MtConfig;
import com.zalrerex.sdk.config.StatisticalConfig;
import com.zalrerex.sdk.event.ErrorEvent;
import com.zalrerex.sdk.event.LiveOperatorsDispatcher;
import com.zalrerex.sdk.event.OnUpdatePlayTimeListener;

import com.zalrerex.sdk.model.PlaybackInitModel;
import com.zalrerex.sdk.model.bean.PlaybackCommandBean;
import com.zalrerex.sdk.model.bean.PlaybackInfoBean;
import com.zalrerex.sdk.module.VodLiveBean;
import com.zalrerex.sdk.presenter.VideoDispatcher;
import com.zalrerex.sdk.presenter.VideoViewPresenterImpl;
import com.zalrerex.sdk.presenter.WhiteboardDispatcher;
import com.zalrerex.sdk.presenter.playback.PlaybackCameraSectionPresenterImpl;
import com.zalrerex.sdk.presenter.playback.PlaybackCmdDispatcher;
import com.zalrerex.sdk.presenter.playback.PlaybackVideoSectionPresenterImpl;
import com.zalrerex.sdk.presenter.playback.PlaybackVideoViewPresenterImpl;
import com.zalrerex.sdk.presenter.playback.PlaybackWhiteboardCmdPresenterImpl;
import com.zalrerex.whiteboard.config.WBConfig;

import java.io.File;

/**
 *
 * 支持直播／点播
 *
 */
public class LiveManagerV2 extends LiveManager {

    /**
     * Nulled by release; both network callbacks return early once it is null.
     */
    private PlaybackInitModel playbackInitModel;
    PlaybackVideoSectionPresenterImpl playbackVideoSectionPresenter;
    PlaybackCameraSectionPresenterImpl playbackCameraSectionPresenter;
    PlaybackWhiteboardCmdPresenterImpl playbackWhiteboardCmdPresenter;
    PlaybackCmdDispatcher playbackCmdDispatcher;
    /**
     * 伪直播配置
     */
    protected VodLiveBean vodLiveBean;
    /**
     * Created once per manager and reused; release cancels and drops it.
     */
    private CountDownTimer countDownTimer;

    /**
     * The live presenter passed to init; its containers and listeners move to the playback
     * presenter.
     */
    private VideoViewPresenterImpl liveVideoViewPresenter;
    //点播videoViewPresenter
    VideoViewPresenterImpl videoViewPresenter;
    /**
     * Handed to the playback video presenter so its play time drives whiteboard drawing.
     */
    private OnUpdatePlayTimeListener updatePlayTimeListener = new UpdatePlayTimeListenerImpl(this);
    private VideoViewPresenterImplCallBack videoViewPresenterCallBack;
    public LiveManagerV2(Context mContext) {
        super(mContext);
    }


    final void startPlayback() {
        // Swaps only while there is no presenter or it is still the live one; later calls keep the
        // playback presenter already in place.
        if (videoViewPresenter == null || videoViewPresenter instanceof LiveVideoViewPresenterImpl) {
            PlaybackVideoViewPresenterImpl presenter = new PlaybackVideoViewPresenterImpl(context);
            // Needs init to have run, since liveVideoViewPresenter is set there.
            presenter.setVideoContainer(liveVideoViewPresenter.getVideoViewContainer());
            presenter.setDesktopVideoContainer(liveVideoViewPresenter.getDesktopVideoContainer());
            presenter.setOnVideoChangeListener(liveVideoViewPresenter.getOnVideoChangeListener());
            presenter.setVideoPlaybackStatusListener(liveVideoViewPresenter.getVideoPlaybackStatusListener());
            presenter.setOnUpdatePlayTimeListener(updatePlayTimeListener);
            // The live presenter is released only after its containers and listeners are copied.
            liveVideoViewPresenter.release();
            videoViewPresenter = presenter;
            // Lets outside code switch to the new presenter.
            if (videoViewPresenterCallBack != null) {
                videoViewPresenterCallBack.resetVideoViewPresenter(videoViewPresenter);
            }
        }

        // Each call builds fresh playback presenters and a fresh command dispatcher; the previous
        // section presenter is released first.
        playbackInitModel = new PlaybackInitModel();
        if (null != playbackVideoSectionPresenter) {
            playbackVideoSectionPresenter.release();
        }
        playbackVideoSectionPresenter = new PlaybackVideoSectionPresenterImpl();
        playbackCameraSectionPresenter = new PlaybackCameraSectionPresenterImpl();
        playbackWhiteboardCmdPresenter = new PlaybackWhiteboardCmdPresenterImpl();
        playbackCmdDispatcher = new PlaybackCmdDispatcher(whiteboardCmdParser);
        // vodLiveBean is set by applyRoomSettings, which runs before this both at init and before
        // the countdown starts.
        playbackInitModel.initPlayback(accessToken, vodLiveBean.isVodLive, new PlaybackInitModel.OnInitPlaybackListener() {
            @Override
            public void error(int code, String msg) {
                ZalreRexLogger.i("加载伪直播数据失败：" + msg);
                // This error and the commands error both report code 10007.
                ErrorEvent.sendError(10007, msg);
            }

            @Override
            public void success(PlaybackInfoBean infoBean) {
                // release() ran while the request was out: the room has been left.
                if (null == playbackInitModel) return;
                ZalreRexLogger.i("加载伪直播数据成功");
                // The host group is written to the SDK and whiteboard configs alike, and most ids
                // go to both MtConfig and StatisticalConfig.
                MtConfig.hostGroup = WBConfig.hostGroup = infoBean.data.hostGroup;
                StatisticalConfig.cid = infoBean.data.id;
                StatisticalConfig.rid = MtConfig.rid = infoBean.data.rid;
                StatisticalConfig.pid = MtConfig.pid = infoBean.data.pid;
                StatisticalConfig.xid = MtConfig.xid = infoBean.data.user.getXid();
                StatisticalConfig.uid = MtConfig.uid = infoBean.data.user.getUid();
                MtConfig.avatarHost = infoBean.data.avatarHost;
                MtConfig.defaultAvatar = infoBean.data.defaultAvatar;
                // A data type of -1 falls back to the outer info type.
                StatisticalConfig.ctype = infoBean.data.type == -1 ? infoBean.type : infoBean.data.type;
                // Both requests start here; the commands arrive later, so video sections can be
                // set before whiteboard data exists.
                getPlaybackCommands(infoBean.data.commandsV3);
                playbackVideoSectionPresenter.setData(context.getApplicationContext(), infoBean);
            }
        });
    }

    @Override
    protected final void applyRoomSettings() {
        // May be null, and then the room is set up as a normal live room by the super call below.
        vodLiveBean = liveInitInfo.getVodLiveBean();

        if (vodLiveBean != null && 1 == vodLiveBean.isVodLive) {
            // playType 3 is what initRoomPresenter checks to choose playback over live presenters.
            MtConfig.playType = 3;
            ZalreRexLogger.i("初始化伪直播");
            if (vodLiveBean.timeToStart > 0) {
                if (countDownTimer == null) {
                    // Example: timeToStart 30 gives a 30000 ms countdown with 1 s ticks; the ticks
                    // do nothing and onFinish starts playback.
                    countDownTimer = new CountDownTimer(vodLiveBean.timeToStart * 1000, 1000) {
                        @Override
                        public void onTick(long l) {

                        }

                        @Override
                        public void onFinish() {
                            startPlayback();
                        }
                    };
                }
                // start() is called on the reused timer each time applyRoomSettings runs.
                countDownTimer.start();
                if (liveInitInfo.getRoomInfo() != null) {
                    liveInitInfo.getRoomInfo().setAction("wait");
                }
                action = "wait";
            } else {
                // With no wait, timeToStop 0 marks the session as ended; any other value marks it
                // as started.
                action = vodLiveBean.timeToStop == 0 ? "stop" : "start";
            }
            // Returns without the super call, so the live command delay settings are not applied
            // in this mode.
            return;
        }
        super.applyRoomSettings();
    }

    @Override
    protected final void initRoomPresenter() throws IllegalAccessException {
        // playType was set by applyRoomSettings, which onInitComplete runs first. A vod-live room
        // plays only once started: the countdown starts a waiting one, and an ended one plays
        // nothing.
        if (MtConfig.playType == 3) {//初始化伪直播
            if ("start".equals(action)) {
                startPlayback();
            }
        } else {//初始化直播
            initLivePresenters();
        }
    }

    public void getPlaybackCommands(final String url) {
        ZalreRexLogger.i("获取伪直播指令：" + url);
        playbackInitModel.getPlaybackCommands(url, new PlaybackInitModel.OnGetPlaybackCommandsListener() {

            @Override
            public void error(int code, String msg) {
                ZalreRexLogger.i(String.format("获取点播指令失败,code:%d,msg:%s", code, msg));
                ErrorEvent.sendError(10007, msg);
            }

            @Override
            public void success(PlaybackCommandBean bean) {
                if (null == playbackInitModel) return;
                ZalreRexLogger.i("获取伪直播指令成功");
                //拆分指令地址，备用
                String tmpUrl = url.substring(0, url.lastIndexOf("/"));
                MtConfig.playbackVParame = url.substring(url.indexOf("?") + 1, url.length());

                //直接取指令的域名作为获取绘画指令的域名
                StringBuilder drawCmdUrl;
                drawCmdUrl = new StringBuilder(tmpUrl).append(File.separator).append("draw");
                //设置摄像头、讲义数据
                playbackCameraSectionPresenter.setData(bean.cameras);
                // The whiteboard presenter gets the draw url and the playback dispatcher built in
                // startPlayback.
                playbackWhiteboardCmdPresenter.setData(bean.pages, drawCmdUrl.toString(), playbackCmdDispatcher);
                if (videoViewPresenter != null) {
                    // seekTime is multiplied by 1000, so 12 becomes 12000.
                    videoViewPresenter.seekTo(vodLiveBean.seekTime * 1000);
                    videoViewPresenter.play();
                }
                // Start is announced here, at init or when the countdown has ended.
                if (null != operatorsDispatcher && null != vodLiveBean) {
                    // action and the room info are set to start before liveStart is called, and
                    // the event carries no payload.
                    action = "start";
                    if (liveInitInfo.getRoomInfo() != null) {
                        liveInitInfo.getRoomInfo().setAction("start");
                    }
                    operatorsDispatcher.liveStart(null);
                }
            }
        });
    }

    @Override
    public void init(WhiteboardDispatcher whiteboardDispatcher, VideoDispatcher videoDispatcher, LiveOperatorsDispatcher operatorsDispatcher) {
        super.init(whiteboardDispatcher, videoDispatcher, operatorsDispatcher);
        //获取videoDispatcher
        this.liveVideoViewPresenter = (VideoViewPresenterImpl) videoDispatcher;
    }

    @Override
    public void release() {
        super.release();
        if (null != countDownTimer) {
            // Cancelling keeps a pending countdown from starting playback after release.
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (null != playbackInitModel) {
            // Dropping the model makes in-flight callbacks return early.
            playbackInitModel = null;
        }
        if (null != playbackVideoSectionPresenter) {
            playbackVideoSectionPresenter.release();
        }
        if (null != playbackCameraSectionPresenter) {
            playbackCameraSectionPresenter = null;
        }
        if (null != playbackWhiteboardCmdPresenter) {
            playbackWhiteboardCmdPresenter = null;
        }
        if (null != playbackCmdDispatcher) {
            playbackCmdDispatcher = null;
        }
        if (null != whiteboardCmdParser) {
            // The whiteboard parser handed to the playback dispatcher is released as well.
            whiteboardCmdParser.release();
        }
        if (null != videoViewPresenter) {
            videoViewPresenter.release();
        }
    }

    /**
     * 切换点播视频时，设置回调
     */
    public interface VideoViewPresenterImplCallBack {
        /**
         * Called by startPlayback with the new playback presenter after the live one is released.
         */
        void resetVideoViewPresenter(VideoViewPresenterImpl videoViewPresenter);
    }

    public void setVideoViewPresenterImplCallBack(VideoViewPresenterImplCallBack callBack) {
        this.videoViewPresenterCallBack = callBack;
    }
}
