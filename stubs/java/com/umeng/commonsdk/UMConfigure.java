// Stand-in for the Umeng SDK's com.umeng.commonsdk.UMConfigure (not served here): keeps the settings.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    private static boolean logEnabled;
    private static String appkey;
    private static String channel;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    /** Pre-initialisation (before the user's consent): only remembers the key and channel. */
    public static void preInit(Context context, String key, String channelName) {
        appkey = key;
        channel = channelName;
    }
}
