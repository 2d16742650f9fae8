/*
 * Requests playback init data and playback command data, each through a BaseObserver that parses
 * the body and reports to a listener. initPlayback sends the PLAYBACK_CALLBACK name with the
 * request, removes that wrapper from the reply and parses the rest into PlaybackInfoBean. On code
 * 0 it also attaches a ModuleConfigHelper and optional tip-video data from data.modules.
 * getPlaybackCommands fetches the given URL string and parses the reply into PlaybackCommandBean.
 */
package com.zalrerex.sdk.model;

import android.text.TextUtils;

import com.zalrerex.sdk.http.BaseObserver;
import com.zalrerex.sdk.http.ZalrerexRequests;
import com.zalrerex.sdk.model.bean.PlaybackCommandBean;
import com.zalrerex.sdk.model.bean.PlaybackInfoBean;
import com.zalrerex.sdk.model.bean.TipVideoData;
import com.zalrerex.sdk.module.ModuleConfigHelper;

import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * 回放请求数据
 */
public class PlaybackInitModel {
    /**
     * This name is sent with the init request and is also the marker for unwrapping the reply, so
     * changing it affects both.
     */
    public static final String PLAYBACK_CALLBACK = "vodCallback";

    /**
     * 初始化回放数据
     */
    public void initPlayback(String data, OnInitPlaybackListener listener) {
        // Delegates with type 0.
        initPlayback(data, 0, listener);
    }

    /**
     * 初始化回放数据
     */
    public void initPlayback(String data, int type, OnInitPlaybackListener listener) {
        BaseObserver<ResponseBody> observer = new BaseObserver<ResponseBody>() {
            @Override
            public void onError(Throwable e) {
                if (listener != null) {
                    listener.error(10006, e.getMessage());
                }
            }

            @Override
            public void onNext(ResponseBody body) {
                if (body == null) {
                    if (listener != null) {
                        listener.error(11000, "初始化失败");
                    }
                    return;
                }
                try {
                    String response = body.string();
                    if (!TextUtils.isEmpty(response)) {
                        // When the marker appears anywhere, the first name-length+1 characters and
                        // the last two are cut. For example, "vodCallback({...});" has prefixLen
                        // 11+1=12, leaving "{...}". A reply without the marker is parsed as it is.
                        if (response.contains(PlaybackInitModel.PLAYBACK_CALLBACK)) {
                            int prefixLen = PlaybackInitModel.PLAYBACK_CALLBACK.length() + 1; //+1是因为要跳过"("字符
                            response = response.substring(prefixLen, response.length() - 2);  //-2为跳过末尾";"跟")"两个字符
                        }
                        //解析数据
                        PlaybackInfoBean playbackInfo = PlaybackInfoBean.objectFromData(response);
                        // The reply is parsed twice: once into PlaybackInfoBean for code and msg,
                        // and again as a JSONObject only to reach data.modules.
                        if (playbackInfo != null && playbackInfo.code == 0) {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject data = jsonObject.optJSONObject("data");

                            if (data != null) {
                                JSONObject modulesJson = data.optJSONObject("modules");
                                if (modulesJson != null) {
                                    playbackInfo.moduleConfigHelper = new ModuleConfigHelper(modulesJson);
                                    JSONObject moduleTipVideoJson = modulesJson.optJSONObject("mod_tip_video_playback");
                                    if (moduleTipVideoJson != null) {
                                        playbackInfo.tipVideoData = TipVideoData.objectFromData(moduleTipVideoJson.toString());
                                    }
                                }
                            }
                            if (listener != null) {
                                listener.success(playbackInfo);
                            }
                        } else {
                            if (listener != null) {
                                // A null playbackInfo from an unparsable reply gives 10006 with
                                // the fixed text. Otherwise the server's code is used, with its
                                // msg when that is non-null.
                                int errorCode = 10006;
                                String msg = "初始化失败";
                                if (playbackInfo != null) {
                                    errorCode = playbackInfo.code;
                                    if (playbackInfo.msg != null) {
                                        msg = playbackInfo.msg;
                                    }
                                }
                                listener.error(errorCode, msg);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception while reading or parsing, including one thrown from
                    // listener.success, is reported as 11000.
                    e.printStackTrace();
                    if (listener != null) {
                        listener.error(11000, "初始化失败");
                    }
                }
            }
        };
        // type is forwarded unchanged alongside the callback name.
        ZalrerexRequests.initPlayback2(PlaybackInitModel.PLAYBACK_CALLBACK, data, type, observer);
    }

    /**
     * 获取回放指令
     */
    public void getPlaybackCommands(String data, OnGetPlaybackCommandsListener listener) {
        // An empty data string fails at once with 10006 and sends no request.
        if (TextUtils.isEmpty(data)) {
            if (listener != null) {
                listener.error(10006, "url值为空");
            }
            return;
        }
        BaseObserver<ResponseBody> observer = new BaseObserver<ResponseBody>() {

            @Override
            public void onError(Throwable e) {
                // super.onError runs first, then the listener gets 10006 with the exception
                // message.
                super.onError(e);
                if (listener != null) {
                    listener.error(10006, e.getMessage());
                }
            }

            @Override
            public void onNext(ResponseBody body) {
                if (body == null) return;
                try {
                    String data = body.string();
                    if (!TextUtils.isEmpty(data)) {
                        //解析数据
                        PlaybackCommandBean playbackCommand = PlaybackCommandBean.objectFromData(data);
                        if (listener != null) {
                            listener.success(playbackCommand);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.error(10007, e.getMessage());
                    }
                }
            }
        };
        ZalrerexRequests.getRxRequest2(data, observer);
    }

    public interface OnInitPlaybackListener {
        void success(PlaybackInfoBean playbackInfo);

        void error(int errorCode, String errorMsg);
    }

    public interface OnGetPlaybackCommandsListener {
        void success(PlaybackCommandBean playbackCommand);

        void error(int errorCode, String errorMsg);
    }
}
