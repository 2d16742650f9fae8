/*
 * Replays the lifecycle order of a stack of activities with Robolectric controllers: open pauses
 * the lower screen, sets up the new one, then saves the lower one's state and stops it. back
 * restarts, optionally re-delivers an intent to, and resumes a screen that has come up again.
 */
package com.selvavio.chaozhi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Screens driven as Android drives them: the screen below is paused while the next one starts,
 * then stopped with its state saved; when it shows again it is restarted, gets the intent that
 * brought it back (a singleTask screen), and is resumed.
 */
public final class Screens {

    private Screens() {
    }

    /** Opens the screen that intent starts over below. */
    public static <T extends Activity> ActivityController<T> open(ActivityController<?> below, Class<T> screen, Intent intent) {
        // Paused before the new screen is built, as the platform does.
        below.pause();
        ActivityController<T> top = Robolectric.buildActivity(screen, intent).setup();
        // The state is saved just before stop, after the new screen is up.
        below.saveInstanceState(new Bundle()).stop();
        return top;
    }

    /** Shows below again once the screens over it are gone; intent, if any, is the one that reached it. */
    public static void back(ActivityController<?> below, Intent intent) {
        below.restart();
        // Only a screen brought back by an intent gets newIntent.
        if (intent != null) below.newIntent(intent);
        below.resume();
    }
}
