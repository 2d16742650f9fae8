// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (not served here).
// No payment can be made here: every order answers "cancelled" (resultStatus 6001), i.e. unpaid,
// unless a test has called payNextOrder() first (then that one order answers paid, 9000).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile boolean payNext;
    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Tests only: the next order answers as Alipay does once the user has paid. */
    public static void payNextOrder() {
        payNext = true;
    }

    /**
     * Returns at once, ignoring both arguments, unlike Alipay's, which blocks until the user
     * finishes.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        boolean paid = payNext;
        payNext = false;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", paid ? "9000" : "6001");
        result.put("result", "");
        result.put("memo", paid ? "" : "用户中途取消");
        return result;
    }
}
