/*
 * An AndroidLogAdapter whose isLoggable returns false for every priority and tag, so Logger never
 * prints through it. SplashActivity registers it at launch.
 */
package com.selvavio.chaozhi.module.splash;

import com.orhanobut.logger.AndroidLogAdapter;

public final class SilentLogAdapter
        extends AndroidLogAdapter {
    SilentLogAdapter() {
    }

    @Override
    public boolean isLoggable(int priority, String tag) {
        return false;
    }
}
