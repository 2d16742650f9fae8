// Stand-in for the JPush OPPO plug-in's service cn.jpush.android.service.PluginOppoPushService (not served
// here): the OPPO push service binds to it to deliver messages; the stand-in OPPO SDK delivers none.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PluginOppoPushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
