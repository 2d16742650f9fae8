// Stand-in for the JPush core SDK's cn.jiguang.api.MultiSpHelper (its shared key-value store).
package cn.jiguang.api;

import android.content.Context;
import android.content.SharedPreferences;

public class MultiSpHelper {
    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("jpush_multi_sp", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void commitString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).commit();
    }
}
