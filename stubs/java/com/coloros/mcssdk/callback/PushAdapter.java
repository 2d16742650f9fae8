// Stand-in for the OPPO push SDK's com.coloros.mcssdk.callback.PushAdapter: PushCallback with empty methods.
package com.coloros.mcssdk.callback;

import com.coloros.mcssdk.mode.SubscribeResult;

import java.util.List;

public class PushAdapter implements PushCallback {
    public void onRegister(int code, String registerId) {}

    public void onUnRegister(int code) {}

    public void onGetAliases(int code, List<SubscribeResult> list) {}

    public void onSetAliases(int code, List<SubscribeResult> list) {}

    public void onUnsetAliases(int code, List<SubscribeResult> list) {}

    public void onGetTags(int code, List<SubscribeResult> list) {}

    public void onSetTags(int code, List<SubscribeResult> list) {}

    public void onUnsetTags(int code, List<SubscribeResult> list) {}

    public void onGetUserAccounts(int code, List<SubscribeResult> list) {}

    public void onSetUserAccounts(int code, List<SubscribeResult> list) {}

    public void onUnsetUserAccounts(int code, List<SubscribeResult> list) {}

    public void onGetPushStatus(int code, int status) {}

    public void onGetNotificationStatus(int code, int status) {}

    public void onSetPushTime(int code, String time) {}
}
