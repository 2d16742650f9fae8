// Stand-in for the OPPO push SDK's com.coloros.mcssdk.PushManager (not served here).
// Registration gives a register id and hands it to the callback, as the SDK does.
package com.coloros.mcssdk;

import android.content.Context;
import android.os.Build;

import com.coloros.mcssdk.callback.PushCallback;

import java.util.UUID;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private String registerId;
    private String registeredApp;
    private boolean paused;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** The OPPO push service runs on OPPO phones. */
    public static boolean isSupportPush(Context context) {
        return "OPPO".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** The same app key and secret keep their register id; a result code 0 means success. */
    public synchronized void register(Context context, String appKey, String appSecret, PushCallback callback) {
        if (registerId == null || !(appKey + appSecret).equals(registeredApp)) {
            registerId = "OP_" + UUID.randomUUID().toString().replace("-", "");
            registeredApp = appKey + appSecret;
        }
        // Here the callback runs at once on the caller's thread; the OPPO SDK answers later.
        callback.onRegister(0, registerId);
    }

    public synchronized String getRegisterID() {
        return registerId;
    }

    public void pausePush() {
        paused = true;
    }

    public void resumePush() {
        paused = false;
    }
}
