/*
 * Forwards operator-list results from the CDN switch model to a network-choices callback: errors
 * pass only the message, dropping the code, and a null callback makes both calls no-ops.
 */
package com.zalrerex.sdk;

import com.zalrerex.sdk.event.OnGetNetworkChoicesCallback;
import com.zalrerex.sdk.model.CdnSwitchModel;
import com.zalrerex.sdk.module.NetWorkEntity;

final class OperatorsListenerAdapter implements CdnSwitchModel.OnGetOperatorsListener {
    private OnGetNetworkChoicesCallback callback;

    OperatorsListenerAdapter(LiveSdk sdk, OnGetNetworkChoicesCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onGetOperationError(final int code, final String msg) {
        if (callback != null) {
            callback.onGetChoicesError(msg);
        }
    }

    @Override
    public void onGetOperationSuccess(final NetWorkEntity networkList) {
        if (callback != null) {
            callback.onGetChoicesSuccess(networkList);
        }
    }
}
