/*
 * Exercises the page's pay bridge and its pay-link handling against stubbed Alipay and WeChat
 * SDKs, which answer unpaid unless payNextOrder or an errcode of 0 says otherwise. Each test opens
 * the same store product page and starts a payment through page.call or page.navigate. It then
 * reads the outcome from the toast ("payment failed" or "payment succeeded"), the next started
 * activity, the loading dialog or the last loaded URL. On the WeChat path, the test itself
 * delivers WeChat's answer to WXPayEntryActivity with newIntent.
 */
package com.selvavio.chaozhi.module.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.selvavio.chaozhi.R;
import com.selvavio.chaozhi.data.SessionStore;
import com.selvavio.chaozhi.api.bean.WxPayBean;
import com.selvavio.chaozhi.wxapi.WXPayEntryActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stub.backend.Backend;

/** Paying from a page: the pay bridge (Alipay, WeChat) and the pay links the page navigates to. */
@RunWith(RobolectricTestRunner.class)
public class WebPayTest {
    @BeforeClass
    public static void startBackend() {
        // Runs once before any test in this class, so all the tests share one backend.
        Backend.start();
    }

    @Test
    public void anAlipayOrderAnswersUnpaidAndThePageFails() throws Exception {
        WebPage page = WebPage.open("", "#/hybrid/store/product/11");
        // No payNextOrder call came first, so the stub PayTask answers resultStatus 6001 and the
        // page shows the failure toast.
        page.call("pay", "{\"payType\":\"alipay\",\"payStr\":\"app_id=2021&biz_content=%7B%22out_trade_no%22%3A%22T1%22%7D&sign=x\"}");
        // Polls until a toast has been shown, so the assertion waits for the pay result instead of
        // racing it.
        WebPage.waitFor(() -> WebPage.lastToast() != null);
        assertEquals("支付失败", WebPage.lastToast());
        // not paid: no way on to the learn tab
        assertNull(page.nextStarted());
    }

    @Test
    public void aPaidAlipayOrderShowsSuccessAndOpensTheLearnTab() throws Exception {
        WebPage page = WebPage.open("", "#/hybrid/store/product/11");
        // Arms the stub for one order only: payV2 clears the flag as it reads it, so the 9000
        // answer cannot leak into later tests.
        PayTask.payNextOrder();
        page.call("pay", "{\"payType\":\"alipay\",\"payStr\":\"app_id=2021&biz_content=%7B%22out_trade_no%22%3A%22T2%22%7D&sign=x\"}");
        WebPage.waitFor(() -> WebPage.lastToast() != null);
        assertEquals("支付成功", WebPage.lastToast());
        Intent learn = page.nextStarted();
        assertEquals(page.activity.getPackageName() + ".module.home.MainActivity", learn.getComponent().getClassName());
        // The -1 default makes a missing tab extra fail this check instead of passing by chance.
        assertEquals(1, learn.getIntExtra("tab", -1));
    }

    @Test
    public void aWeChatOrderGoesThroughWxPayEntryActivityAndAnswersUnpaid() throws Exception {
        WebPage page = WebPage.open("", "#/hybrid/store/product/11");
        // payStr is itself JSON, escaped inside the call's JSON argument; its prepayid wx201 is
        // checked below.
        page.call("pay", "{\"payType\":\"wechat\",\"payStr\":\"{\\\"appid\\\":\\\"wx5f2a\\\",\\\"partnerid\\\":\\\"1900\\\",\\\"prepayid\\\":\\\"wx201\\\",\\\"package\\\":\\\"Sign=WXPay\\\",\\\"noncestr\\\":\\\"n1\\\",\\\"timestamp\\\":\\\"1700000000\\\",\\\"sign\\\":\\\"s1\\\"}\"}");
        Intent order = page.nextStarted();
        assertEquals(WXPayEntryActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("wx201", ((WxPayBean) order.getSerializableExtra("wx_pay_order")).getPrepayid());

        // the order goes to WeChat, whose answer comes back to this screen
        ActivityController<WXPayEntryActivity> pay = Robolectric.buildActivity(WXPayEntryActivity.class, order).setup();
        Intent answer = shadowOf(pay.get()).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        // The stub's answer carries errcode -2 (cancelled). Delivering it with newIntent ends in
        // the failure toast, a finishing activity and no learn tab.
        pay.newIntent(answer);
        assertEquals("支付失败", WebPage.lastToast());
        assertTrue(pay.get().isFinishing());
        assertNull(shadowOf(pay.get()).getNextStartedActivity());

        // had the user paid, WeChat's answer would carry errCode 0: success, and on to the learn tab
        ActivityController<WXPayEntryActivity> paid = Robolectric.buildActivity(WXPayEntryActivity.class, order).setup();
        // This is the same stub answer with errcode overwritten to 0. Reading it consumes the
        // queued answer, so the next started activity read below is the learn tab.
        paid.newIntent(shadowOf(paid.get()).getNextStartedActivity().putExtra("_wxapi_baseresp_errcode", 0));
        assertEquals("支付成功", WebPage.lastToast());
        assertEquals(1, shadowOf(paid.get()).getNextStartedActivity().getIntExtra("tab", -1));
    }

    @Test
    public void payLinksOfThePageAreHandedOnAndThePageIsToldOnReturn() throws Exception {
        // Set before the page opens, so the token can appear in the user agent checked further
        // down.
        SessionStore.Companion.getInstance().setToken("pay-token-1");
        WebPage page = WebPage.open("", "#/hybrid/store/product/11");
        String alipay = "alipays://platformapi/startApp?appId=20000067&url=https%3A%2F%2Fmclient.alipay.com%2Fpay";
        // true goes with the link being handed to another app as ACTION_VIEW; the tenpay link
        // below gives false and is loaded by the page itself.
        assertTrue(page.navigate(alipay));
        Intent toAlipay = page.nextStarted();
        assertEquals(Intent.ACTION_VIEW, toAlipay.getAction());
        assertEquals(alipay, toAlipay.getDataString());

        // back from the pay app: a wait, then the page checks its order itself
        page.controller.pause().resume();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // The wait lies between 2900 and 3000 ms: the dialog still shows at 2900, and after 100 ms
        // more the page has run activated() and the dialog is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertTrue(loading.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("javascript:activated()", page.lastLoadedUrl());
        assertFalse(loading.isShowing());

        // Alipay's H5 "continue" page reopens the pay app with the link seen before
        assertTrue(page.navigate("https://mclient.alipay.com/h5Continue.htm?h5_route_token=r1"));
        assertEquals(alipay, page.nextStarted().getDataString());

        String weixin = "weixin://wap/pay?prepayid%3Dwx201&package=1&noncestr=n1&sign=s1";
        assertTrue(page.navigate(weixin));
        assertEquals(weixin, page.nextStarted().getDataString());
        // the pay apps opened outside: the page stays, and keeps the session in its user agent
        assertTrue(page.webView().getSettings().getUserAgentString().contains("pay-token-1"));

        // WeChat's H5 pay page is loaded with the Referer it was registered for
        String tenpay = "https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb?prepay_id=wx201";
        assertFalse(page.navigate(tenpay));
        assertEquals(tenpay, page.lastLoadedUrl());
        assertEquals(page.activity.getString(R.string.wxReferer), shadowOf(page.webView()).getLastAdditionalHttpHeaders().get("Referer"));
    }
}
