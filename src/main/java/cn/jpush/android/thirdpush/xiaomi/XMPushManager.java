/*
 * Adapts XMPushHelper to the JThirdPlatFormInterface contract. Almost every method delegates to
 * the helper's shared static state. resumePush and stopPush call MiPushClient directly, so their
 * exceptions reach the caller. init runs the one-time support check.
 */
package cn.jpush.android.thirdpush.xiaomi;

import android.content.Context;

import cn.jpush.android.api.JThirdPlatFormInterface;
import cn.jpush.android.api.ThirdLogger;

import com.xiaomi.mipush.sdk.MiPushClient;

public class XMPushManager extends JThirdPlatFormInterface {

    private static final String TAG = "XMPushManager";
    @Override
    public String getAppId(Context context) {
        return XMPushHelper.getAppId(context);
    }

    @Override
    public String getAppkey(Context context) {
        return XMPushHelper.getAppKey(context);
    }

    @Override
    public String getRomName() {
        return XMPushHelper.romName;
    }

    @Override
    public byte getRomType(Context context) {
        return XMPushHelper.getRomType(context);
    }

    @Override
    public String getToken(Context context) {
        return XMPushHelper.getToken(context);
    }

    @Override
    public void init(Context context) {
        // Only the support check runs here. Registration happens separately through register.
        XMPushHelper.checkSupport(context);
    }

    @Override
    public boolean isNeedClearToken(Context context) {
        return XMPushHelper.shouldClearToken(context);
    }

    @Override
    public boolean isSupport(Context context) {
        return XMPushHelper.isSupported(context);
    }

    @Override
    public boolean needSendToMainProcess() {
        return true;
    }

    @Override
    public void register(Context context) {
        XMPushHelper.registerPush(context);
    }

    /**
     * Unlike the OPPO manager, neither this method nor stopPush catches exceptions from
     * MiPushClient.
     */
    @Override
    public void resumePush(Context context) {
        ThirdLogger.d(TAG,"resumePush");
        MiPushClient.enablePush(context);
    }

    @Override
    public void stopPush(Context context) {
        ThirdLogger.d(TAG,"stopPush");
        MiPushClient.disablePush(context);
    }
}
