/*
 * Turns live-class camera and desktop-share commands into playback on the inherited video view,
 * then notifies an optional operators dispatcher. Each start command parses a "stream" object or a
 * "streams" array and loads it into the shared MediaUrlConfig singleton. It then asks that
 * singleton for a playable URL through a callback, starts playback and informs the dispatcher. The
 * start and stop commands also reset the inherited retry policy. Live timing goes to the
 * LiveTimeHandler singleton: the camera path stores the "st" start time, share start resets it,
 * and dispose times from the video view are forwarded to it.
 */
package com.zalrerex.sdk.presenter.live;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalrerex.liblog.ZalreRexLogger;
import com.zalrerex.sdk.config.VideoModeManager;
import com.zalrerex.sdk.event.VideoOperatorsDispatcher;
import com.zalrerex.sdk.http.MediaUrlConfig;
import com.zalrerex.sdk.model.bean.StreamBean;
import com.zalrerex.sdk.presenter.VideoDispatcher;
import com.zalrerex.sdk.presenter.VideoViewPresenterImpl;
import com.zalrerex.sdk.widget.MtVideoView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveVideoViewPresenterImpl extends VideoViewPresenterImpl implements VideoDispatcher, MtVideoView.OnDisposeTimeListener {
    /**
     * May be null; every use checks for that first, and the local view or playback change still
     * happens before the check.
     */
    VideoOperatorsDispatcher operatorsDispatcher;

    public LiveVideoViewPresenterImpl(Context context, VideoOperatorsDispatcher operatorsDispatcher) {
        super(context);
        this.operatorsDispatcher = operatorsDispatcher;
    }

    @Override
    protected final void createVideoView() {
        super.createVideoView();
        // Registered right after the base class builds videoView, so dispose times reach
        // LiveTimeHandler through onDisposeTime.
        videoView.setOnDisposeTimeListener(this);
    }


    @Override
    public void closeCamera() {
        ZalreRexLogger.i("关闭摄像头");
        hideVideoView();
        if (operatorsDispatcher == null) return;
        operatorsDispatcher.closeCamera();
    }

    @Override
    public void openCamera() {
        ZalreRexLogger.i("开启摄像头");
        showVideoView();
        if (operatorsDispatcher == null) return;
        operatorsDispatcher.openCamera();
    }

    @Override
    public void cameraVideoStart(String data) {
        // Reset before parsing, so even a command that later returns early or fails to parse
        // clears the retry state.
        if (retryPolicy != null) retryPolicy.reset();
        try {
            ZalreRexLogger.i("执行并解析播放摄像头视频");
            JSONObject jsonObject = new JSONObject(data);
            JSONObject liveCameraStreamJsonObject = jsonObject.optJSONObject("stream");
            JSONArray liveCameraJsonArray = jsonObject.optJSONArray("streams");
            // With neither key present it returns before touching the mode, the start time or
            // MediaUrlConfig, so the current playback is left as it was.
            if (null == liveCameraStreamJsonObject && null == liveCameraJsonArray) return;
            // The old mode is read before being forced to 0. Only a change raises the flag: a
            // previous mode of 1 sets modeChanged, while a previous mode of 0 leaves it unchanged
            // (it is never cleared here).
            int mode = VideoModeManager.getCurrentMode();
            VideoModeManager.setCurrentMode(0);
            if (mode != 0) {
                modeChanged = true;
            }
            //获取startTime
            double startTime = jsonObject.optDouble("st", 0);
            LiveTimeHandler.getInstance().setStartTime(startTime);

            StreamBean liveCameraStreamBean = null;
            List<StreamBean> liveCameraStreamBeans = null;
            // When both keys are present, the "streams" array wins and the single "stream" object
            // is ignored.
            if (null != liveCameraJsonArray) {
                liveCameraStreamBeans = new Gson().fromJson(liveCameraJsonArray.toString(), new TypeToken<List<StreamBean>>() {
                }.getType());
            } else {
                liveCameraStreamBean = StreamBean.objectFromData(liveCameraStreamJsonObject.toString());
            }

            // Cleared first, so streams from an earlier command cannot mix with the new ones.
            MediaUrlConfig.getInstance().clear();
            if (null != liveCameraStreamBeans) {
                MediaUrlConfig.getInstance().setStreamBeans(liveCameraStreamBeans);
            } else {
                MediaUrlConfig.getInstance().setStreamBean(liveCameraStreamBean);
            }

            MediaUrlConfig.getInstance().getUrl(new MediaUrlConfig.GetUrlCallback() {
                @Override
                public void onGetUrl(String url) {
                    // A null or empty URL means no playback starts and the dispatcher is not told.
                    if (TextUtils.isEmpty(url)) return;
                    startVideo(url);
                    if (operatorsDispatcher == null) return;
                    operatorsDispatcher.cameraVideoStart();
                }
            });
        } catch (Exception e) {
            // Malformed JSON is only printed; the retry reset at the top has already taken effect.
            e.printStackTrace();
        }
    }

    @Override
    public void cameraVideoStop() {
        ZalreRexLogger.i("执行停止摄像头视频");
        if (retryPolicy != null) retryPolicy.reset();
        stopVideo();
        if (operatorsDispatcher == null) return;
        operatorsDispatcher.cameraVideoStop();
    }

    @Override
    public void startShareDesktopVideo(String data) {
        if (retryPolicy != null) retryPolicy.reset();
        try {
            ZalreRexLogger.i("执行并解析播放桌面分享或插播视频");
            // Share playback resets the live timer, whereas camera playback stores a start time.
            LiveTimeHandler.getInstance().reset();
            // This path compares against the mode but does not write it, unlike cameraVideoStart,
            // which sets it to 0.
            if (VideoModeManager.getCurrentMode() != VideoModeManager.orModeFeature(1)) {
                modeChanged = true;
            }
            //分享桌面
            JSONObject object = new JSONObject(data);
            JSONObject streamJsonObject = object.optJSONObject("stream");
            // Converted to a string up front, so an absent key yields null for the emptiness check
            // below.
            String streamObject = streamJsonObject != null ? streamJsonObject.toString() : null;
            JSONArray streamsObjectArray = object.optJSONArray("streams");
            if (null == streamObject && null == streamsObjectArray) return;
            StreamBean streamBean = null;
            List<StreamBean> streamBeans = null;
            if (null != streamsObjectArray) {
                streamBeans = new Gson().fromJson(streamsObjectArray.toString(), new TypeToken<List<StreamBean>>() {
                }.getType());
            } else {
                streamBean = StreamBean.objectFromData(streamObject);
            }

            MediaUrlConfig.getInstance().clear();
            if (null != streamBeans) {
                MediaUrlConfig.getInstance().setStreamBeans(streamBeans);
            } else {
                MediaUrlConfig.getInstance().setStreamBean(streamBean);
            }


            MediaUrlConfig.getInstance().getUrl(new MediaUrlConfig.GetUrlCallback() {
                @Override
                public void onGetUrl(String url) {
                    if (TextUtils.isEmpty(url)) return;
                    startShareDesktop(url);
                    if (operatorsDispatcher == null) return;
                    operatorsDispatcher.startShareDesktop();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            ZalreRexLogger.e(e.getMessage());
        }
    }

    @Override
    public void stopShareDesktopVideo() {
        ZalreRexLogger.i("执行停止播放桌面分享或插播视频");
        if (retryPolicy != null) retryPolicy.reset();
        // The dispatcher is notified before the local stop, the reverse of the order in
        // cameraVideoStop.
        if (operatorsDispatcher != null) operatorsDispatcher.stopShareDesktop();
        stopShareDesktop();
    }

    @Override
    public void onDisposeTime(String disposeTime) {
        LiveTimeHandler.getInstance().setDisposeTime(disposeTime);
    }
}
