/*
 * Detects whether OPPO push can be used, reads the OPPO app key, id and secret from manifest
 * metadata, registers with the OPPO PushManager and hands the returned token to JPush through a
 * callback. State is static: checkSupport computes supported once and stores the application
 * context that OPushRegisterCallback later uses to broadcast the token. The three credentials are
 * loaded together by loadMetaData the first time any getter finds its value empty.
 * shouldClearToken compares a hash of the credentials, JPush app key and JCore version with the
 * one saved in shared preferences. The platform byte 4 sent with the token matches getRomType.
 */
package cn.jpush.android.thridpush.oppo;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.coloros.mcssdk.PushManager;
import com.coloros.mcssdk.callback.PushAdapter;
import com.coloros.mcssdk.mode.SubscribeResult;

import cn.jiguang.api.JCoreInterface;
import cn.jiguang.api.MultiSpHelper;
import cn.jpush.android.api.JThirdPlatFormInterface;
import cn.jpush.android.api.ThirdLogger;

import java.util.List;

public class OPushHelper {

    private static String logTag = "OPushHelper";
    /**
     * Meaningful only after initialized is true. It stays false for non-OPPO devices and when the
     * service or SDK check fails.
     */
    private static boolean supported = false;
    private static boolean initialized = false;
    /**
     * The three credential fields hold manifest values with their prefix stripped, or null when
     * missing or too short.
     */
    private static String appKey;
    private static String appId;
    private static String appSecret;
    /**
     * Manifest metadata names read by loadMetaData and reused in its log lines.
     */
    private static String appKeyMetaKey = "OPPO_APPKEY";
    private static String appIdMetaKey = "OPPO_APPID";
    private static String appSecretMetaKey = "OPPO_APPSECRET";

    /**
     * Set by checkSupport and read by OPushRegisterCallback.onRegister. It stays null until
     * checkSupport has run with a non-null context.
     */
    private static Context appContext;

    /**
     * Runs its check once. A null context returns without setting initialized, so a later call can
     * still run it. Unlike the Xiaomi helper, this method is not synchronized.
     */
    public static void checkSupport(Context context) {
        if (initialized) return;
        if (context == null) {
            ThirdLogger.d(logTag, "context is null");
            return;
        }

        // The application context is kept because the registration callback has no context of its
        // own.
        appContext = context.getApplicationContext();

        String mfr = "";
        try {
            mfr = Build.MANUFACTURER;
        } catch (Throwable e) {
            ThirdLogger.ww(logTag, "get MANUFACTURER failed - error:" + e);
        }
        // Exact, case-sensitive comparison against "OPPO". checkPushEnabled runs only when the
        // manufacturer matches, and it may throw.
        if (!TextUtils.isEmpty(mfr) && (TextUtils.equals("OPPO", mfr)) && checkPushEnabled(context)) {
            supported = true;
        }

        ThirdLogger.d(logTag, (supported ? "support " : "not support ") + "OPPO");
        initialized = true;
    }

    /**
     * A missing PluginOppoPushService returns false. Any Throwable from PushManager.isSupportPush,
     * such as a missing SDK class, is rethrown as a RuntimeException and leaves initialized false.
     */
    private static boolean checkPushEnabled(Context context) {
        boolean hasOPushReceiver = hasService(context, "cn.jpush.android.service.PluginOppoPushService");
        try {
            if (!hasOPushReceiver) {
                ThirdLogger.d(logTag, "AndroidManifest.xml missing service: cn.jpush.android.service.PluginOppoPushService");
                return false;
            } else if (PushManager.isSupportPush(context)) {
                return true;
            } else {
                ThirdLogger.dd(logTag, "should not Use OPush");
                return false;
            }
        } catch (Throwable e) {
            ThirdLogger.ee(logTag, "Please check *.jar files your project depends on, can't load class - com.coloros.mcssdk.PushManager \nerror:" + e);
            throw new RuntimeException("Please check *.jar files your project depends on.", e);
        }
    }

    /**
     * A lookup failure, including a component not declared in the manifest, is logged and reported
     * as false.
     */
    public static boolean hasService(Context context, String service) {
        try {
            context.getPackageManager().getServiceInfo(new ComponentName(context.getPackageName(), service), PackageManager.GET_META_DATA);
            return true;
        } catch (Throwable e) {
            ThirdLogger.ww(logTag, "hasService error:" + e.getMessage());
            return false;
        }
    }

    public static boolean isSupported(Context context) {
        checkSupport(context);
        return supported;
    }

    /**
     * All three credentials must be non-empty. The app id is required but is not passed to
     * register. The token arrives asynchronously through OPushRegisterCallback.onRegister.
     */
    public static void registerPush(Context context) {
        checkSupport(context);
        try {
            String oppoAppKey = getAppKey(context);
            String oppoAppId = getAppId(context);
            String appSecret = getAppSecret(context);

            // The secret is printed as *** unless it is empty, in which case its empty or null
            // value is printed.
            ThirdLogger.d(logTag, "oppoAppkey:" + oppoAppKey + ",oppoAppid:" + oppoAppId + ",appSecret:" + (TextUtils.isEmpty(appSecret) ? appSecret : "***"));
            if (TextUtils.isEmpty(oppoAppKey) || TextUtils.isEmpty(oppoAppId) || TextUtils.isEmpty(appSecret)) {
                ThirdLogger.ee(logTag, "oppo sdk appkey 、appid appSecret or was empty,please check your manifest config");
                return;
            }

            // Each call creates a new callback instance.
            PushManager.getInstance().register(context, oppoAppKey, appSecret, new OPushRegisterCallback());

        } catch (Throwable e) {
            ThirdLogger.e(logTag, "#unexpected - register error:", e);
        }
    }

    public static String getAppKey(Context context) {
        if (TextUtils.isEmpty(appKey)) {
            loadMetaData(context);
        }
        return appKey;
    }

    public static String getAppId(Context context) {
        if (TextUtils.isEmpty(appId)) {
            loadMetaData(context);
        }
        return appId;
    }

    /**
     * Reads the register id from the SDK singleton. The context is not used.
     */
    public static String getToken(Context context) {
        return PushManager.getInstance().getRegisterID();
    }

    /**
     * Platform 4 identifies OPPO, the same byte onRegister puts in the token bundle.
     */
    public static byte getRomType(Context context) {
        return 4;
    }

    /**
     * Same scheme as the Xiaomi helper, but the hash also covers the app secret. The first call
     * stores the hash and returns false. A later mismatch, for example after the secret changes,
     * stores the new hash and returns true once.
     */
    public static boolean shouldClearToken(Context context) {
        String oppoAppKey = getAppKey(context);
        String oppoAppId = getAppId(context);
        String appSecret = getAppSecret(context);

        if (TextUtils.isEmpty(oppoAppId) || TextUtils.isEmpty(oppoAppKey) || TextUtils.isEmpty(appSecret)) {
            ThirdLogger.ii(logTag, "OPPOappkey 、 appid  or appSecret is empty,need not clear plugin rid");
            return false;
        }
        String jpushAppKey = JCoreInterface.getAppKey();
        if (TextUtils.isEmpty(jpushAppKey)) {
            ThirdLogger.ii(logTag, "jpush appkey is empty,need not clear plugin rid");
            return false;
        }
        String encodeStr = JThirdPlatFormInterface.toMD5(oppoAppKey + oppoAppId + appSecret + jpushAppKey + JCoreInterface.getJCoreSDKVersionInt());
        String clearConfig = MultiSpHelper.getString(context, "flag_clear_plugin_oppo_rid", null);
        if (TextUtils.isEmpty(clearConfig)) {
            MultiSpHelper.commitString(context, "flag_clear_plugin_oppo_rid", encodeStr);
            return false;
        }

        // A stored value with an empty hash reports true without updating the stored value.
        if (TextUtils.isEmpty(encodeStr)) {
            return true;
        }

        if (!TextUtils.equals(clearConfig, encodeStr)) {
            MultiSpHelper.commitString(context, "flag_clear_plugin_oppo_rid", encodeStr);
            return true;
        }

        return false;
    }

    /**
     * Shares loadMetaData with the other getters, so a reload here also refreshes the key and id.
     */
    private static String getAppSecret(Context context) {
        if (TextUtils.isEmpty(appSecret)) {
            loadMetaData(context);
        }
        return appSecret;
    }
    /**
     * Returns early and keeps the previous values when the context, ApplicationInfo or metadata is
     * missing.
     */
    private static void loadMetaData(Context context) {
        if (context == null) {
            ThirdLogger.w(logTag, "context was null");
            return;
        }
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo == null) {
                ThirdLogger.w(logTag, "metadata: Can not get metaData from ApplicationInfo");
                return;
            }
            Bundle metaData = appInfo.metaData;
            if (metaData == null) {
                ThirdLogger.d(logTag, "NO meta data defined in manifest.");
                return;
            }

            appKey = metaData.getString(appKeyMetaKey);
            appId = metaData.getString(appIdMetaKey);
            appSecret = metaData.getString(appSecretMetaKey);

            // Manifest values carry a three-character prefix that is stripped here
            if (!TextUtils.isEmpty(appKey) && appKey.length() > 3) {
                appKey = appKey.substring(3, appKey.length());
            } else {
                ThirdLogger.w(logTag, "metadata: " + appKeyMetaKey + " - not defined in manifest");
                appKey = null;
            }

            if (!TextUtils.isEmpty(appId) && appId.length() > 3) {
                appId = appId.substring(3, appId.length());
            } else {
                ThirdLogger.w(logTag, "metadata: " + appIdMetaKey + " - not defined in manifest");
                appId = null;
            }

            if (!TextUtils.isEmpty(appSecret) && appSecret.length() > 3) {
                appSecret = appSecret.substring(3, appSecret.length());
            } else {
                ThirdLogger.w(logTag, "metadata: " + appSecretMetaKey + " - not defined in manifest");
                appSecret = null;
            }

        } catch (Throwable e) {
            ThirdLogger.w(logTag, "load plugin sdk config info error:" + e);
        }
        ThirdLogger.d(logTag, appKeyMetaKey + " value:" + appKey);
        ThirdLogger.d(logTag, appIdMetaKey + " value:" + appId);
        // The secret is masked in the log just as in registerPush.
        ThirdLogger.d(logTag, appSecretMetaKey + " value:" + (TextUtils.isEmpty(appSecret) ? appSecret : "***"));

    }

    /**
     * Only onRegister acts. Every other callback just logs that it was called.
     */
    static class OPushRegisterCallback extends PushAdapter {
        OPushRegisterCallback() {
        }

        @Override
        public void onGetAliases(int i, List<SubscribeResult> list) {

            ThirdLogger.dd(logTag, "onGetAliases is called");
        }

        @Override
        public void onGetNotificationStatus(int i, int i2) {

            ThirdLogger.dd(logTag, "onGetNotificationStatus is called");
        }

        @Override
        public void onGetPushStatus(int i, int i2) {

            ThirdLogger.dd(logTag, "onGetPushStatus is called");
        }

        @Override
        public void onGetTags(int i, List<SubscribeResult> list) {

            ThirdLogger.dd(logTag, "onGetTags is called");
        }

        @Override
        public void onGetUserAccounts(int i, List<SubscribeResult> list) {

            ThirdLogger.dd(logTag, "onGetUserAccounts is called");
        }

        /**
         * A non-zero code is treated as failure and nothing is forwarded. On code 0 the token is
         * sent with platform byte 4 as action_register_token through the application context
         * stored by checkSupport.
         */
        @Override
        public void onRegister(int code, String token) {
            if (code != 0) {
                ThirdLogger.dd(logTag, "OPush register failed:" + token);
                return;
            }
            ThirdLogger.dd(logTag, "OPush registerID is " + token);

            Bundle bundle = new Bundle();
            bundle.putString("token", token);
            bundle.putByte("platform", (byte) 4);

            JThirdPlatFormInterface.doAction(appContext, "action_register_token", bundle);
        }

        @Override
        public void onSetAliases(int i, List<SubscribeResult> list) {

            ThirdLogger.dd(logTag, "onSetAliases is called");
        }

        @Override
        public void onSetPushTime(int i, String str) {

            ThirdLogger.dd(logTag, "onSetPushTime is called");
        }

        @Override
        public void onSetTags(int i, List<SubscribeResult> list) {

            ThirdLogger.dd(logTag, "onSetTags is called");
        }

        @Override
        public void onSetUserAccounts(int i, List<SubscribeResult> list) {

            ThirdLogger.dd(logTag, "onSetUserAccounts is called");
        }

        @Override
        public void onUnRegister(int i) {

            ThirdLogger.dd(logTag, "onUnRegister is called");
        }

        @Override
        public void onUnsetAliases(int i, List<SubscribeResult> list) {

            ThirdLogger.dd(logTag, "onUnsetAliases is called");
        }

        @Override
        public void onUnsetTags(int i, List<SubscribeResult> list) {

            ThirdLogger.dd(logTag, "onUnsetTags is called");
        }

        @Override
        public void onUnsetUserAccounts(int i, List<SubscribeResult> list) {

            ThirdLogger.dd(logTag, "onUnsetUserAccounts is called");
        }
    }
}
