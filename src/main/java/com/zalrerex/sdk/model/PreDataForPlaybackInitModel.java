/*
 * Fetches playback data for a source id and hands the parsed root JSON to a Callback, after
 * running it through a DataConverter when one is given.
 */
package com.zalrerex.sdk.model;

import android.text.TextUtils;

import com.zalrerex.sdk.http.BaseObserver;
import com.zalrerex.sdk.http.ZalrerexRequests;
import com.zalrerex.sdk.model.converter.DataConverter;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class PreDataForPlaybackInitModel {
    /**
     * Sends sourceId with the fixed "videoType" string. A null body, an empty body, a code other
     * than 0 (a missing code reads as -1) and any exception all end in failed(11000) with the same
     * fixed text.
     */
    public void initPlayback(final String sourceId, final DataConverter converter, final Callback callback) {
        ZalrerexRequests.getPlaybackData(sourceId, "videoType", new BaseObserver<ResponseBody>() {

            @Override
            public void onError(Throwable e) {
                if (null != callback) {
                    callback.failed(10006, e.getMessage());
                }
            }

            @Override
            public void onNext(ResponseBody body) {
                if (body == null) {
                    if (null != callback) {
                        callback.failed(11000, "初始化失败");
                    }
                    return;
                }
                try {
                    String response = body.string();
                    if (TextUtils.isEmpty(response)) {
                        if (null != callback) {
                            callback.failed(11000, "初始化失败");
                        }
                        return;
                    }
                    JSONObject jsonRoot = new JSONObject(response);
                    if (jsonRoot.optInt("code", -1) != 0) {
                        if (null != callback) {
                            callback.failed(11000, "初始化失败");
                        }
                        return;
                    }
                    if (null != callback) {
                        // Callback is used as a raw type, so success receives either the
                        // converter's result or, with no converter, the root JSONObject itself,
                        // unchecked against T.
                        callback.success(converter != null ? converter.convert(jsonRoot) : jsonRoot);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (null != callback) {
                        callback.failed(11000, "初始化失败");
                    }
                }
            }
        });
    }

    /**
     * Nothing in this class ties T to the converter, so the caller must expect whatever convert
     * returns, or a JSONObject.
     */
    public interface Callback<T> {
        void success(T data);

        void failed(int errorCode, String errorMsg);
    }
}
