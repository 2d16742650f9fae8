/*
 * Writes each video presenter handed over by LiveManagerV2 straight into the SDK's videoPresenter
 * field, so later base-class video calls use it.
 */
package com.zalrerex.sdk;

import com.zalrerex.sdk.presenter.VideoViewPresenterImpl;
import com.zalrerex.sdk.presenter.live.LiveManagerV2;

final class VideoPresenterCallback implements LiveManagerV2.VideoViewPresenterImplCallBack {
    private LiveV2Sdk liveSdk;

    VideoPresenterCallback(LiveV2Sdk sdk){
        this.liveSdk = sdk;
    }

    @Override
    public void resetVideoViewPresenter(VideoViewPresenterImpl videoPresenterImpl) {
        liveSdk.videoPresenter = videoPresenterImpl;
    }
}
