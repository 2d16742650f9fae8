// Stand-in for the Xiaomi push SDK's com.xiaomi.mipush.sdk.MiPushClient (not served here).
// Registration gives the app a reg id, kept in its preferences, and reports it to the app's
// push receiver as the SDK does (broadcast com.xiaomi.mipush.RECEIVE_MESSAGE, command "register").
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.UUID;

public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";
    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("mipush", Context.MODE_PRIVATE);
    }

    /** The Xiaomi push service runs on Xiaomi phones. */
    public static boolean shouldUseMIUIPush(Context context) {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static void registerPush(Context context, String appId, String appKey) {
        SharedPreferences prefs = prefs(context);
        String regId = prefs.getString("reg_id", null);
        if (regId == null || !(appId + appKey).equals(prefs.getString("app", null))) {
            regId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("reg_id", regId).putString("app", appId + appKey).apply();
        }
        Intent result = new Intent(ACTION_RECEIVE_MESSAGE).setPackage(context.getPackageName())
                .putExtra("command", COMMAND_REGISTER).putExtra("reg_id", regId);
        // The register result is broadcast at once; the Xiaomi SDK gets the reg id from its
        // servers and reports it later.
        context.sendBroadcast(result);
    }

    public static String getRegId(Context context) {
        return prefs(context).getString("reg_id", null);
    }

    public static void enablePush(Context context) {
        prefs(context).edit().putBoolean("enabled", true).apply();
    }

    public static void disablePush(Context context) {
        prefs(context).edit().putBoolean("enabled", false).apply();
    }
}
