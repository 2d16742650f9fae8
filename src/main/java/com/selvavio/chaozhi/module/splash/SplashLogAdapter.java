/*
 * Logger adapter that reports every priority and tag as not loggable, so it prints nothing.
 */
package com.selvavio.chaozhi.module.splash;

import com.orhanobut.logger.AndroidLogAdapter;

public final class SplashLogAdapter extends AndroidLogAdapter {
    SplashLogAdapter() {
    }

    @Override
    public boolean isLoggable(int priority, String tag) {
        return false;
    }
}
