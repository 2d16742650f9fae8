/*
 * LiveSdk variant that builds a LiveManagerV2 and keeps this SDK's videoPresenter in step when
 * that manager supplies a new presenter. In playType 3 it makes sure the media controller is a
 * PlaybackMediaController before the base setupPlaybackMode runs.
 */
package com.zalrerex.sdk;

import android.content.Context;
import android.view.ViewGroup;

import com.zalrerex.sdk.media.PlaybackMediaController;
import com.zalrerex.sdk.config.MtConfig;
import com.zalrerex.sdk.presenter.live.LiveManager;
import com.zalrerex.sdk.presenter.live.LiveManagerV2;

/**
 * 使用LiveManagerV2的直播
 */
public final class LiveV2Sdk extends LiveSdk {

    public LiveV2Sdk(Context context, ViewGroup layWhiteboard, ViewGroup layVideo, String token) {
        super(context, layWhiteboard, layVideo, token);
    }

    public LiveV2Sdk(ViewGroup layWhiteboard, ViewGroup layVideo, String token) {
        super(layWhiteboard, layVideo, token);
    }

    @Override
    protected LiveManager createLiveManager(Context context) {
        return new LiveManagerV2(context);
    }

    @Override
    public void initLive(Context context, ViewGroup layWhiteboard, ViewGroup layVideo, String token) {
        super.initLive(context, layWhiteboard, layVideo, token);

        //LiveManagerV2替换VideoViewPresenterImpl时同步到SDK
        if (liveManager != null && liveManager instanceof LiveManagerV2) {
            LiveManagerV2 v2 = (LiveManagerV2) liveManager;
            v2.setVideoViewPresenterImplCallBack(new VideoPresenterCallback(this));
        }
    }

    @Override
    protected void setupPlaybackMode() {
        if (MtConfig.playType == 3) {
            // Replaced only when not already a playback controller, so repeat calls keep the
            // existing one.
            if (!(mediaController instanceof PlaybackMediaController)) {
                this.mediaController = new PlaybackMediaController(videoPresenter);
            }
        }
        super.setupPlaybackMode();
    }
}
