/*
 * Detects whether Xiaomi push can be used on this device, reads the Xiaomi app key and id from
 * manifest metadata, registers with MiPushClient, forwards received Xiaomi messages into JPush and
 * decides when a stored plugin token must be cleared. All state is static and shared by every
 * caller. The supported and initialized flags are computed once by checkSupport, which isSupported
 * and registerPush call first. The key and id are loaded lazily by loadMetaData the first time a
 * getter finds them empty. The platform byte 1 used when forwarding matches getRomType.
 */
package cn.jpush.android.thirdpush.xiaomi;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jiguang.api.JCoreInterface;
import cn.jiguang.api.MultiSpHelper;
import cn.jpush.android.api.JThirdPlatFormInterface;
import cn.jpush.android.api.ThirdLogger;

import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;

public class XMPushHelper {
    /**
     * Meaningful only once initialized is true; it stays false when the check returns early or the
     * device does not qualify.
     */
    private static boolean supported = false;
    private static boolean initialized = false;
    /**
     * Lowercase so it can be compared with the lowercased Build.MANUFACTURER, making the match
     * case-insensitive.
     */
    public static final String romName = "Xiaomi".toLowerCase();
    /**
     * Cached with the manifest prefix already stripped; null when the metadata entry is missing or
     * too short.
     */
    private static String appKey = null;
    private static String appId = null;

    /**
     * Copies content, message id and notify id into a Bundle and hands it to
     * JThirdPlatFormInterface.doAction under the given action. A null message or an empty action
     * forwards nothing. Any Throwable is logged, not rethrown.
     */
    public static void forwardMessage(Context context, MiPushMessage miPushMessage, String broadcastAction) {
        try {
            if (miPushMessage == null) {
                ThirdLogger.d("XMPushHelper", "miPushMessage is null");
                return;
            }

            ThirdLogger.d("XMPushHelper", "MiPushMessage:" + miPushMessage);

            if (TextUtils.isEmpty(broadcastAction)) {
                return;
            }

            Bundle bundle = new Bundle();

            bundle.putString("data", miPushMessage.getContent());
            bundle.putString("msg_id", miPushMessage.getMessageId());
            bundle.putInt("noti_id", miPushMessage.getNotifyId());
            // Platform 1 tags the bundle as Xiaomi, the same value getRomType returns.
            bundle.putByte("platform", (byte) 1);
            JThirdPlatFormInterface.doAction(context, broadcastAction, bundle);

        } catch (Throwable e) {
            ThirdLogger.w("XMPushHelper", "doMiPushMessage error:" + e.getMessage());
        }

    }

    public static boolean isSupported(Context context) {
        checkSupport(context);
        return supported;
    }

    /**
     * A missing component throws, which maps to false.
     */
    private static boolean hasReceiver(Context context, String receiver) {
        try {
            context.getPackageManager().getReceiverInfo(new ComponentName(context.getPackageName(), receiver), PackageManager.GET_META_DATA);
            return true;
        } catch (Throwable e) {
            ThirdLogger.w("XMPushHelper", "hasReceiver error:" + e.getMessage());
            return false;
        }
    }

    /**
     * Synchronized so concurrent callers run the one-time check only once. A null context returns
     * without setting initialized, so a later call with a real context still performs the check.
     */
    public synchronized static void checkSupport(Context context) {
        if (initialized) return;
        if (context == null) {
            ThirdLogger.d("XMPushHelper", "context is null");
            return;
        }
        String mfr = "";
        try {
            mfr = Build.MANUFACTURER;
        } catch (Throwable e) {
            ThirdLogger.ww("XMPushHelper", "get MANUFACTURER failed - error:" + e);
        }

        // The order of the && terms means isXiaomiPushEnabled, which can throw a RuntimeException
        // when MiPush classes are absent, only runs on Xiaomi devices. If it throws, initialized
        // stays false.
        if (!TextUtils.isEmpty(mfr) && (TextUtils.equals(romName, mfr.toLowerCase())) && isXiaomiPushEnabled(context)) {
            supported = true;
        }

        ThirdLogger.d("XMPushHelper", (supported ? "support " : "not support ") + romName);
        // Set even when the device is unsupported, so the result is never recomputed for the life
        // of the process.
        initialized = true;
    }

    /**
     * Returns without registering when either key or id is empty after metadata loading. Any
     * Throwable from the SDK is logged rather than propagated.
     */
    public static void registerPush(Context context) {
        checkSupport(context);
        try {
            String xiaomiAppKey = getAppKey(context);
            String xiaomiAppId = getAppId(context);

            ThirdLogger.dd("XMPushHelper", "xiaomiAppKey:" + xiaomiAppKey + ",xiaomiAppid:" + xiaomiAppId);
            if (TextUtils.isEmpty(xiaomiAppKey) || TextUtils.isEmpty(xiaomiAppId)) {
                ThirdLogger.ee("XMPushHelper", "xiaomi sdk appkey or appid was empty,please check your manifest config");
                return;
            }
            // MiPushClient takes the app id before the app key.
            MiPushClient.registerPush(context, xiaomiAppId, xiaomiAppKey);
        } catch (Throwable e) {
            ThirdLogger.e("XMPushHelper", "#unexpected - register error:", e);
        }
    }

    public static byte getRomType(Context context) {
        return 1;
    }

    /**
     * An empty cache triggers a metadata reload on every call. Each reload sets both appKey and
     * appId.
     */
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

    public static String getToken(Context context) {
        return MiPushClient.getRegId(context);
    }

    /**
     * Builds a fingerprint as the MD5 of Xiaomi key, Xiaomi id, JPush app key and JCore version
     * number, then compares it with the one saved in shared preferences. The first run only stores
     * it and returns false. For example, if the JPush app key later changes, the hash differs: the
     * new hash is stored and true is returned once, and later calls return false.
     */
    public static boolean shouldClearToken(Context context) {
        String xiaomiAppKey = getAppKey(context);
        String xiaomiAppId = getAppId(context);
        if (TextUtils.isEmpty(xiaomiAppId) || TextUtils.isEmpty(xiaomiAppKey)) {
            ThirdLogger.ii("XMPushHelper", romName + "appkey or appid is empty,need not clear plugin rid");
            return false;
        }
        String jpushAppKey = JCoreInterface.getAppKey();
        if (TextUtils.isEmpty(jpushAppKey)) {
            ThirdLogger.ii("XMPushHelper", "jpush appkey is empty,need not clear plugin rid");
            return false;
        }
        String spEncodeStr = JThirdPlatFormInterface.toMD5(xiaomiAppKey + xiaomiAppId + jpushAppKey + JCoreInterface.getJCoreSDKVersionInt());
        String clearConfig = MultiSpHelper.getString(context, "flag_clear_plugin_xiaomi_rid", null);

        if (TextUtils.isEmpty(clearConfig)) {
            MultiSpHelper.commitString(context, "flag_clear_plugin_xiaomi_rid", spEncodeStr);
            return false;
        }

        // A stored value with an empty hash reports true without overwriting the stored value.
        if (TextUtils.isEmpty(spEncodeStr)) {
            return true;
        }

        if (!TextUtils.equals(clearConfig, spEncodeStr)) {
            MultiSpHelper.commitString(context, "flag_clear_plugin_xiaomi_rid", spEncodeStr);
            return true;
        }

        return false;
    }

    /**
     * Returns early and keeps the earlier cached values when the context, ApplicationInfo or
     * metadata is missing.
     */
    private static void loadMetaData(Context context) {
        if (context == null) {
            ThirdLogger.w("XMPushHelper", "context was null");
            return;
        }
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo == null) {
                ThirdLogger.w("XMPushHelper", "metadata: Can not get metaData from ApplicationInfo");
                return;
            }
            Bundle metaData = appInfo.metaData;
            if (metaData == null) {
                ThirdLogger.d("XMPushHelper", "NO meta data defined in manifest.");
                return;
            }

            appKey = metaData.getString("XIAOMI_APPKEY");
            appId = metaData.getString("XIAOMI_APPID");

            // Manifest values carry a three-character prefix that is stripped here
            if (!TextUtils.isEmpty(appKey) && appKey.length() > 3) {
                appKey = appKey.substring(3, appKey.length());
            } else {
                ThirdLogger.w("XMPushHelper", "metadata: XIAOMI_APPKEY - not defined in manifest");
                appKey = null;
            }

            if (!TextUtils.isEmpty(appId) && appId.length() > 3) {
                appId = appId.substring(3, appId.length());
            } else {
                ThirdLogger.w("XMPushHelper", "metadata: XIAOMI_APPID - not defined in manifest");
                appId = null;
            }
        } catch (Throwable e) {
            ThirdLogger.w("XMPushHelper", "load plugin sdk config info error:" + e);
        }
        ThirdLogger.dd("XMPushHelper", "XIAOMI_APPKEY value:" + appKey);
        ThirdLogger.dd("XMPushHelper", "XIAOMI_APPID value:" + appId);
    }

    /**
     * Reports whether the MiPush SDK says MIUI push should be used on this device.
     */
    private static boolean isMiuiPush(Context context) {
        boolean isMiPushEnable = MiPushClient.shouldUseMIUIPush(context);
        if (isMiPushEnable) {
            return true;
        } else {
            ThirdLogger.dd("XMPushHelper", "should not Use MIUIPush");
            return false;
        }
    }

    /**
     * The receiver lookup sits outside the try and reports absence as false. Only the MiPushClient
     * call inside the try can reach the catch, where any Throwable, such as a missing SDK class,
     * is rethrown as a RuntimeException.
     */
    private static boolean isXiaomiPushEnabled(Context context) {
        boolean hasMiPushReceiver = hasReceiver(context, "cn.jpush.android.service.PluginXiaomiPlatformsReceiver");
        try {
            if (!hasMiPushReceiver) {
                ThirdLogger.d("XMPushHelper", "AndroidManifest.xml missing receiver: cn.jpush.android.service.PluginXiaomiPlatformsReceiver");
                return false;
            } else if (isMiuiPush(context)) {
                return true;
            } else {
                return false;
            }

        } catch (Throwable e) {
            ThirdLogger.ee("XMPushHelper", "Please check *.jar files your project depends on, can't load class - com.xiaomi.mipush.sdk.MiPushClient \nerror:" + e);
            throw new RuntimeException("Please check *.jar files your project depends on.", e);
        }
    }
}
