/*
 * Callback handed to QbSdk.initX5Environment by SplashActivity. It ignores core-init completion
 * and, when view init finishes, logs through Logger whether the X5 core is used.
 */
package com.selvavio.chaozhi.module.splash;

import com.orhanobut.logger.Logger;
import com.tencent.smtt.sdk.QbSdk;

import kotlin.jvm.internal.Intrinsics;

public final class WebViewInitCallback
        implements QbSdk.PreInitCallback {

    WebViewInitCallback() {
    }

    @Override
    public void onCoreInitFinished() {
    }

    @Override
    public void onViewInitFinished(boolean isX5CoreUsed) {
        Logger.d(Intrinsics.stringPlus("onViewInitFinished is ", Boolean.valueOf(isX5CoreUsed)), new Object[0]);
    }
}
