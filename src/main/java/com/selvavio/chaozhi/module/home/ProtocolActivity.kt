/*
 * Fetches an agreement by id from the API and shows its HTML in a WebView. The start method passes
 * the id as an Int extra. initData shows a loading dialog, requests the agreement with that id,
 * registers the success and error callbacks, and hands the request's disposable to addDisposable.
 * On success, showProtocol fills htmlTemplate with the response's image URL, a horizontal position
 * and the agreement body, then loads the result. On failure, showProtocolError shows the error
 * message. Both callbacks close the loading dialog first.
 */
package com.selvavio.chaozhi.module.home

import android.app.Activity
import android.content.Intent
import com.selvavio.chaozhi.R
import com.selvavio.chaozhi.ViewIds
import com.selvavio.chaozhi.api.response.ProtocolResponse
import com.selvavio.chaozhi.binding.ActivityProtocolBinding as ProtocolBinding
import com.selvavio.chaozhi.data.ApiRepository
import com.selvavio.chaozhi.widget.dialog.CircleProgressDialog
import com.draroro.base.BaseActivity
import com.draroro.net.ApiError
import com.draroro.util.AppUtils
import com.tencent.smtt.sdk.WebView
import java.io.Serializable

class ProtocolActivity : BaseActivity<ProtocolBinding>() {

    /**
     * The template has three %s slots, filled in this order: the background image URL, the
     * horizontal background position, and the body placed in the inner div. The image is drawn
     * once at the bottom of the content and scaled to 200px. Because String.format fills the
     * template, any literal percent sign added to the CSS must be written as %%.
     */
    val htmlTemplate: String =
        ("<html> \n"
                + "<head> \n"
                + "<style type=\"text/css\"> \n"
                + "body {font-size:15px;}\n"
                + ".dialog-agreement {\n"
                + "overflow-y: auto;\n"
                + "position: relative;\n"
                + "}\n"
                + ".dialog-agreement-content {\n"
                + "background: url(\"%s\") no-repeat %s bottom;\n"
                + "background-size: 200px;\n"
                + "}\n"
                + "</style> \n"
                + "</head> \n"
                + "<body> \n"
                + "<div class=\"dialog-agreement\"> \n"
                + "<div class=\"dialog-agreement-content\">%s</div> \n"
                + "</div> \n"
                + "</body> \n"
                + "</html>")

    companion object {
        // Does nothing when activity is null. Otherwise it starts this screen with a single "id"
        // extra, which initData reads back.
        fun start(activity: Activity?, id: Int) {
            if (activity != null) {
                val pairs = arrayOf<Pair<String, Any>>("id" to id)
                val intent = Intent(activity, ProtocolActivity::class.java)
                // 按值的类型放入 Intent 的 extra
                for (pair in pairs) {
                    // The id is an Int, so only the Int branch runs. Storing it as an Int is what
                    // lets getIntExtra read it in initData.
                    when (pair.second) {
                        is String -> intent.putExtra(pair.first, pair.second as String)
                        is Int -> intent.putExtra(pair.first, pair.second as Int)
                        is Double -> intent.putExtra(pair.first, pair.second as Double)
                        is Float -> intent.putExtra(pair.first, pair.second as Float)
                        is Boolean -> intent.putExtra(pair.first, pair.second as Boolean)
                        is Serializable -> intent.putExtra(pair.first, pair.second as Serializable)
                    }
                }
                activity.startActivity(intent)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_protocol
    }

    override fun initViews() {

    }

    override fun initListeners() {

    }

    override fun initData() {
        showLoadingDialog(CircleProgressDialog::class.java)
        // If the "id" extra is missing, the default 0 is sent as the agreement id.
        val request = ApiRepository.getInstance().getAgreement(intent.getIntExtra("id", 0))
        request.onSuccess(this::showProtocol)
        request.onError(this::showProtocolError)
        addDisposable(request.toDisposable())
    }

    /**
     * 显示协议的html
     */
    private fun showProtocol(response: ProtocolResponse) {
        closeLoadingDialog()
        // Example: with zhang_url U and agreement B, the CSS rule becomes url("U") no-repeat 80%
        // bottom and the inner div holds B. A null agreement gives an empty body, and the data is
        // loaded as text/html in utf-8 with a null base URL.
        findViewById<WebView>(ViewIds.webView).loadDataWithBaseURL(
            null, String.format(
                htmlTemplate, response.zhang_url,
                "80%", response.agreement ?: ""
            ), "text/html", "utf-8", null
        )

    }

    /**
     * 显示错误信息
     */
    private fun showProtocolError(error: ApiError) {
        // This closes the dialog opened in initData, just as showProtocol does on success, so the
        // dialog is dismissed on either outcome.
        closeLoadingDialog()
        AppUtils.showToast(this, error.message)
    }
}
