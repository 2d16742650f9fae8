/*
 * Extends Application with three empty crash callbacks: one for the crashing thread and error, one
 * for a log file, and one after a restart.
 */
package com.draroro.base;

import android.app.Application;

import java.io.File;

/**
 * Application base. The crash hooks are no-ops that the app may override.
 */
public class BaseApplication extends Application {

    public void onCrash(Thread thread, Throwable throwable) {
    }

    public void onCrashReport(File crashLogFile) {
    }

    public void onCrashRestarted() {
    }
}
