// Stand-in for the JPush Xiaomi plug-in's receiver cn.jpush.android.service.PluginXiaomiPlatformsReceiver
// (not served here): the Xiaomi push SDK reports to it (action com.xiaomi.mipush.RECEIVE_MESSAGE); it hands
// the registration's reg id, and each received message, to the JPush SDK.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;

import cn.jpush.android.api.JThirdPlatFormInterface;
import cn.jpush.android.thirdpush.xiaomi.XMPushHelper;

public class PluginXiaomiPlatformsReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (MiPushClient.COMMAND_REGISTER.equals(intent.getStringExtra("command"))) {
            Bundle bundle = new Bundle();
            bundle.putString("token", intent.getStringExtra("reg_id"));
            bundle.putByte("platform", (byte) 1);
            JThirdPlatFormInterface.doAction(context, "action_register_token", bundle);
        } else {
            XMPushHelper.forwardMessage(context, (MiPushMessage) intent.getSerializableExtra("key_message"), "action_notification_arrived");
        }
    }
}
