/*
 * Applies window styles to a given Window; the screens call these from their window hooks. Only
 * setFullScreen and setupStatusBar do work; the three other entry points forward to
 * setupStatusBar.
 */
package com.draroro.frame.utils;

import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Window and status-bar setups shared by the screens.
 */
public final class WindowUtils {

    private WindowUtils() {
    }

    /**
     * Hides the status bar; the content takes the whole screen.
     */
    public static void setFullScreen(Window window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * White status bar with dark icons, the content below it.
     */
    public static void setupStatusBar(Window window) {
        // The status-bar colour takes effect only while FLAG_TRANSLUCENT_STATUS is off and the
        // window draws the system bar backgrounds, so both flags are set first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.WHITE);
        View decorView = window.getDecorView();
        // The flag is ORed in so the other system UI flags already set are kept; it turns the
        // status icons dark for the white bar.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** Same as {@link #setupStatusBar(Window)}. */
    public static void setupWindow(Window window) {
        setupStatusBar(window);
    }

    /** Same as {@link #setupStatusBar(Window)}. */
    public static void setup(Window window) {
        setupStatusBar(window);
    }

    /** Same as {@link #setupStatusBar(Window)}. */
    public static void applyStyle(Window window) {
        setupStatusBar(window);
    }
}
