// Stand-in for the live-class provider's com.zalrerex.utils.LogUtil: logs to android.util.Log.
package com.zalrerex.utils;

import android.util.Log;

public class LogUtil {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
