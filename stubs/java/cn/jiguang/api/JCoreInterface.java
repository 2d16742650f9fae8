// Stand-in for the JPush core SDK's cn.jiguang.api.JCoreInterface (not served here).
package cn.jiguang.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class JCoreInterface {
    private static Context appContext;

    /** Called by JPushInterface.init: the core keeps the application context. */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /** The app's JPush key (manifest meta-data JPUSH_APPKEY); null before init. */
    public static String getAppKey() {
        if (appContext == null) return null;
        try {
            ApplicationInfo info = appContext.getPackageManager().getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString("JPUSH_APPKEY");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** Version of this stand-in core. */
    public static int getJCoreSDKVersionInt() {
        return 278;
    }
}
