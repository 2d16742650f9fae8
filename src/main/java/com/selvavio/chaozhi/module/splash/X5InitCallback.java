/*
 * Pre-init callback for the QbSdk web core. When view init finishes it logs whether the X5 core is
 * used. It ignores core-init completion.
 */
package com.selvavio.chaozhi.module.splash;

import com.orhanobut.logger.Logger;
import com.tencent.smtt.sdk.QbSdk;

public final class X5InitCallback implements QbSdk.PreInitCallback {
    X5InitCallback() {
    }

    @Override
    public void onViewInitFinished(boolean isX5CoreUsed) {
        // Logs through Logger, which prints nothing while SplashLogAdapter is its only adapter.
        Logger.d("onViewInitFinished is " + isX5CoreUsed);
    }

    @Override
    public void onCoreInitFinished() {
    }
}
