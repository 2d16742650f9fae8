/*
 * Runs one WeChat payment over two visits: started with an order, it registers the app id and
 * sends a PayReq; WeChat's result later comes back as an intent that handleIntent turns into an
 * onResp call. The activity finishes when sending fails or when any pay result arrives.
 */
package com.selvavio.chaozhi.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.selvavio.chaozhi.api.bean.WxPayBean
import com.selvavio.chaozhi.module.home.HomeActivity
import com.draroro.util.AppUtils
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * WeChat pay: sends the page's order to WeChat, which answers by starting this activity again
 * (singleTop, so the answer arrives in onNewIntent). Paid: the learn tab; otherwise "支付失败".
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {
    private var api: IWXAPI? = null

    companion object {
        private const val KEY_ORDER = "wx_pay_order"

        fun start(activity: Activity?, order: WxPayBean) {
            activity?.startActivity(Intent(activity, WXPayEntryActivity::class.java).putExtra(KEY_ORDER, order))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Null when the activity is started without the extra, which is how a result intent is
        // told apart from a new order.
        val order = intent.getSerializableExtra(KEY_ORDER) as WxPayBean?
        api = WXAPIFactory.createWXAPI(this, order?.appid)
        if (order == null) {
            api?.handleIntent(intent, this)
            return
        }
        api?.registerApp(order.appid)
        val req = PayReq()
        req.appId = order.appid
        req.partnerId = order.partnerid
        req.prepayId = order.prepayid
        req.packageValue = order.packageValue
        req.nonceStr = order.noncestr
        req.timeStamp = order.timestamp
        req.sign = order.sign
        // A null api counts as a failed send, as does sendReq returning false.
        if (api?.sendReq(req) != true) {
            AppUtils.showToast(this, "支付失败")
            finish()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Keeps getIntent() in step with the result intent just delivered.
        setIntent(intent)
        api?.handleIntent(intent, this)
    }

    /**
     * Requests started from WeChat are ignored.
     */
    override fun onReq(req: BaseReq?) {}

    override fun onResp(resp: BaseResp?) {
        // Responses other than pay results are ignored and leave the activity open.
        if (resp?.type != ConstantsAPI.COMMAND_PAY_BY_WX) return
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            AppUtils.showToast(this, "支付成功")
            HomeActivity.start(this, 1)
        } else {
            AppUtils.showToast(this, "支付失败")
        }
        finish()
    }
}
