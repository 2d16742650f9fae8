// Stand-in for the JPush SDK's cn.jpush.android.api.JThirdPlatFormInterface: the base of the vendor
// channel plug-ins the SDK loads by class name, and the way back into the SDK (doAction).
package cn.jpush.android.api;

import android.content.Context;
import android.os.Bundle;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

public abstract class JThirdPlatFormInterface {
    private static final Map<String, Bundle> actions = new HashMap<>();

    public abstract String getAppId(Context context);

    public abstract String getAppkey(Context context);

    public abstract String getRomName();

    public abstract byte getRomType(Context context);

    public abstract String getToken(Context context);

    public abstract void init(Context context);

    public abstract boolean isNeedClearToken(Context context);

    public abstract boolean isSupport(Context context);

    public abstract boolean needSendToMainProcess();

    public abstract void register(Context context);

    public abstract void resumePush(Context context);

    public abstract void stopPush(Context context);

    /** Hands a plug-in's result (a vendor token, a vendor message) to the SDK: kept by action name. */
    public static void doAction(Context context, String action, Bundle bundle) {
        synchronized (actions) {
            actions.put(action, bundle);
        }
    }

    // Read side of the stand-in: the last bundle handed in for an action.
    public static Bundle getLastAction(String action) {
        synchronized (actions) {
            return actions.get(action);
        }
    }

    public static String toMD5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            return null;
        }
    }
}
