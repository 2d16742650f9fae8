/*
 * Routes access-auth results: failures go to the optional fail callback, and a success result
 * becomes the token of the SDK's presenter.
 */
package com.zalrerex.sdk;

import com.zalrerex.sdk.event.OnAccessAuthCallback;
import com.zalrerex.sdk.event.OnAccessAuthFailCallback;

final class AccessAuthCallbackAdapter implements OnAccessAuthCallback{
    private HtSdk sdk;
    private OnAccessAuthFailCallback failCallback;

    AccessAuthCallbackAdapter(HtSdk sdk, OnAccessAuthFailCallback callback){
        this.sdk = sdk;
        this.failCallback = callback;
    }

    @Override
    public void onFail(String errorDetail) {
        if (failCallback != null) {
            failCallback.onAccessAuthFail(errorDetail);
        }
    }

    @Override
    public void onSuccess(String resultBean) {
        // If the presenter is not set yet, the result string is dropped.
        if (sdk.presenter != null) {
            sdk.presenter.setToken(resultBean);
        }
    }
}
