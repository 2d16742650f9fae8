// Stand-in for the JPush Android SDK's cn.jpush.android.api.JPushInterface (not served here).
// Keeps what the calls set (debug flag, registration, alias) in the app's preferences so it can be read back.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

import cn.jiguang.api.JCoreInterface;

public class JPushInterface {
    private static final String PREFS = "jpush_stand_in";
    private static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /** Starts the SDK: the device gets a registration id once, kept for later starts. */
    public static void init(Context context) {
        JCoreInterface.init(context);
        SharedPreferences prefs = prefs(context);
        if (prefs.getString("registration_id", null) == null) {
            // The id is made locally and at once here; the SDK gets it from its server, so just
            // after init it may still be empty.
            prefs.edit().putString("registration_id", UUID.randomUUID().toString().replace("-", "").substring(0, 18)).apply();
        }
    }

    /** "" until init has run, as in the SDK. */
    public static String getRegistrationID(Context context) {
        return prefs(context).getString("registration_id", "");
    }

    /**
     * sequence is ignored here; the SDK reports it back with the alias result.
     */
    public static void setAlias(Context context, int sequence, String alias) {
        prefs(context).edit().putString("alias", alias).apply();
    }

    public static void deleteAlias(Context context, int sequence) {
        prefs(context).edit().remove("alias").apply();
    }

    // Read side of the stand-in (the SDK reports these to its receiver instead).
    public static String getAlias(Context context) {
        return prefs(context).getString("alias", null);
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
