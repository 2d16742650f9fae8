/*
 * LiveSdk variant built on an RtcLiveManager plus a multimedia view presenter. The constructor
 * creates the presenter after the base init, attaches it to the whiteboard container and hands it
 * to the manager. Kick, force-out, reload and destroy stop the multimedia view before the base
 * handling; release frees it after the base release.
 */
package com.zalrerex.sdk;

import android.content.Context;
import android.view.ViewGroup;

import com.zalrerex.sdk.presenter.IMultiMediaView;
import com.zalrerex.sdk.presenter.MultiMediaViewPresenter;
import com.zalrerex.sdk.presenter.live.LiveManager;
import com.zalrerex.sdk.rtc.RtcLiveManager;
import com.zalrerex.sdk.rtc.RtcOperatorProxy;
import com.zalrerex.sdk.rtc.entity.RtcInfo;

/**
 * RTC直播
 */
public final class MultiMediaLiveSdk extends LiveSdk implements IMultiMediaView {
    private MultiMediaViewPresenter multiMediaPresenter;

    public MultiMediaLiveSdk(Context context, ViewGroup whiteboardContainer, ViewGroup videoViewContainer, String token) {
        super(context, whiteboardContainer, videoViewContainer, token);

        // Runs after super(), so during the base constructor the presenter is still null and the
        // guarded add and stop calls do nothing.
        createMultiMediaPresenter(context);
        //多媒体视图的容器
        addMultiMediaViewContainer(whiteboardContainer);
        // 设置MultiMediaViewPresenter
        ((RtcLiveManager) liveManager).setMultiMediaViewPresenter(multiMediaPresenter);
    }

    @Override
    public void OnMemberForceout() {
        stopMultiMediaView();
        super.OnMemberForceout();
    }

    @Override
    protected LiveManager createLiveManager(Context context) {
        // The RtcLiveManager casts in this class rely on this override.
        return new RtcLiveManager(context);
    }

    @Override
    public void addMultiMediaViewContainer(ViewGroup multiMediaViewContainer) {
        if (multiMediaPresenter != null) {
            multiMediaPresenter.addMultiMediaViewContainer(multiMediaViewContainer);
        }
    }

    @Override
    protected void onDestroy() {
        stopMultiMediaView();
        super.onDestroy();
    }

    @Override
    public void createMultiMediaPresenter(Context context) {
        multiMediaPresenter = new MultiMediaViewPresenter(context);
    }

    public RtcOperatorProxy getRtcOperatorProxy() {
        // Null until the live manager exists.
        if (liveManager == null) {
            return null;
        }

        return ((RtcLiveManager) liveManager).getRtcOperatorProxy();
    }

    public RtcInfo getRtcInfo() {
        if (liveManager == null) {
            return null;
        }
        return ((RtcLiveManager) liveManager).getRtcInfo();
    }

    @Override
    public void onMemberKick() {
        stopMultiMediaView();
        super.onMemberKick();
    }

    @Override
    public void release() {
        super.release();
        releaseMultiMediaView();
    }

    @Override
    public void releaseMultiMediaView() {
        if (multiMediaPresenter != null) {
            multiMediaPresenter.release();
        }
    }

    @Override
    public void reload() {
        stopMultiMediaView();
        super.reload();
    }

    @Override
    public void stopMultiMediaView() {
        if (multiMediaPresenter != null) {
            multiMediaPresenter.stopMultiMediaView();
        }
    }
}
