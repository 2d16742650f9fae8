// Stand-in for the live-class provider's com.zalrerex.liblog.ZalreRexLogger: logs to android.util.Log.
package com.zalrerex.liblog;

import android.util.Log;

public class ZalreRexLogger {
    private static final String TAG = "ZalreRexLogger";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    /** type: 1 download started, 3 download finished. */
    public static void i(int type, CourseInfo course, String msg) {
        Log.i(TAG, type + " [" + course + "] " + msg);
    }

    /** The provider's logger flushes its file here; Log holds nothing to release. */
    public static void release() {
    }
}
