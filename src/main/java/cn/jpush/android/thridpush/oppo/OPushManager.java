/*
 * Adapts OPushHelper to the JThirdPlatFormInterface contract. Most methods delegate to the
 * helper's static state, and init runs the one-time support check. resumePush and stopPush call
 * the OPPO PushManager singleton directly and only log its failures.
 */
package cn.jpush.android.thridpush.oppo;

import android.content.Context;

import com.coloros.mcssdk.PushManager;

import cn.jpush.android.api.JThirdPlatFormInterface;
import cn.jpush.android.api.ThirdLogger;

public class OPushManager extends JThirdPlatFormInterface {

    private static final String TAG = "OPushManager";
    @Override
    public String getAppId(Context context) {
        return OPushHelper.getAppId(context);
    }

    @Override
    public String getAppkey(Context context) {
        return OPushHelper.getAppKey(context);
    }

    @Override
    public String getRomName() {
        // Same literal that OPushHelper.checkSupport compares the manufacturer against.
        return "OPPO";
    }

    @Override
    public byte getRomType(Context context) {
        return OPushHelper.getRomType(context);
    }

    @Override
    public String getToken(Context context) {
        return OPushHelper.getToken(context);
    }

    @Override
    public void init(Context context) {
        // Besides the support check, this stores the application context that the registration
        // callback needs later.
        OPushHelper.checkSupport(context);
    }

    @Override
    public boolean isNeedClearToken(Context context) {
        return OPushHelper.shouldClearToken(context);
    }

    @Override
    public boolean isSupport(Context context) {
        return OPushHelper.isSupported(context);
    }

    @Override
    public boolean needSendToMainProcess() {
        return true;
    }

    @Override
    public void register(Context context) {
        OPushHelper.registerPush(context);
    }

    /**
     * Any Throwable from the SDK, including a missing class, is logged and swallowed, so callers
     * are never interrupted.
     */
    @Override
    public void resumePush(Context context) {
        ThirdLogger.d(TAG, "resumePush");
        try {
            PushManager.getInstance().resumePush();
        } catch (Throwable e) {
            ThirdLogger.ww(TAG, "resumePush error#" + e);
        }
    }

    /**
     * Stopping maps to the SDK's pausePush, the counterpart of the resumePush call above. Failures
     * are swallowed in the same way.
     */
    @Override
    public void stopPush(Context context) {
        ThirdLogger.d(TAG, "stopPush");
        try {
            PushManager.getInstance().pausePush();
        } catch (Throwable e) {
            ThirdLogger.ww(TAG, "stopPush error#" + e);
        }
    }

}
