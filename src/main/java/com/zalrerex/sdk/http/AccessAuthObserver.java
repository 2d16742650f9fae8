/*
 * Turns the body of the access-key token request into a call on OnAccessAuthCallback: the body is
 * read once as text, parsed as JSON, and onSuccess receives data.access_token only when code is 0.
 * An empty body, a non-zero code, a parse error or a transport error each reach onFail instead,
 * provided a callback is set.
 */
package com.zalrerex.sdk.http;

import android.text.TextUtils;

import com.zalrerex.sdk.event.OnAccessAuthCallback;

import okhttp3.ResponseBody;

import org.json.JSONObject;

final class AccessAuthObserver extends BaseObserver {
    private OnAccessAuthCallback callback;

    AccessAuthObserver(OnAccessAuthCallback onAccessAuthCallback){
        callback = onAccessAuthCallback;
    }

    public final void onNext(Object value){
        try {
            ResponseBody responseBody = (ResponseBody)value;
            // the body can be read only once
            String content = responseBody != null ? responseBody.string() : null;

            JSONObject jsonObject;

            if (!TextUtils.isEmpty(content)) {
                jsonObject = new JSONObject(content);
            } else {
                if(callback != null){
                    callback.onFail("request onAccessAuthFail");
                }

                return;
            }

            // optInt yields 0 when code is absent, so a body without a code field is treated as
            // success.
            int code = jsonObject.optInt("code");
            JSONObject data = jsonObject.optJSONObject("data");
            if(callback == null){
                return;
            }
            if (code != 0) {
                callback.onFail("request onAccessAuthFail :" + code);
                return;
            }
            // With code 0 but no data object, neither callback method runs.
            if (data != null) {
                String accessToken = data.optString("access_token");
                callback.onSuccess(accessToken);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if(callback != null){
                callback.onFail(e.getMessage());
            }
        }
    }

    public final void onError(Throwable throwable){
        if(callback != null){
            callback.onFail("request onAccessAuthFail :" + throwable.getMessage());
        }
    }
}
