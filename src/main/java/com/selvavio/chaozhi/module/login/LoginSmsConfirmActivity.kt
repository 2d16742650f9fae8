/*
 * Runs an SMS-code login screen. Tapping resend asks for a code either directly or, when the
 * config's captcha flag is set, only after a slider captcha. The captcha is a WebView page that
 * reports its result through a JavaScript bridge. That result goes from getSlideData to
 * onCaptchaResult and then to sendSmsCode with the captcha fields. A 210 error from sendSmsCode
 * sets the flag and shows the captcha. When returnSms receives the entered code, loginWithCaptcha
 * runs, and on success the screen returns RESULT_OK to the activity that opened it through start.
 */
package com.selvavio.chaozhi.module.login

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.selvavio.chaozhi.R
import com.selvavio.chaozhi.entity.Captcha
import com.selvavio.chaozhi.module.web.JsCallback
import com.selvavio.chaozhi.data.ApiRepository
import com.selvavio.chaozhi.data.SessionStore
import com.selvavio.chaozhi.widget.dialog.CircleProgressDialog
import com.draroro.util.AppUtils
import com.draroro.util.JsonUtils
import com.orhanobut.logger.Logger
import io.reactivex.disposables.Disposables

class LoginSmsConfirmActivity : SmsActivity(), JsCallback {
    private inner class SlideJsBridge {
        @JavascriptInterface
        fun getSlideData(data: String) {
            Logger.i("H5调原生返回值：$data")
            runOnUiThread { onCaptchaResult(data) }
        }
    }
    companion object {
        /**
         * A null activity does nothing. The caller receives the result in onActivityResult under
         * request code 1111, and the "phone" extra is read back by resend, onCaptchaResult and
         * returnSms.
         */
        fun start(activity: Activity?, phone: String) {
            if (activity != null) {
                val intent = Intent(activity, LoginSmsConfirmActivity::class.java)
                intent.putExtra("phone", phone)
                activity.startActivityForResult(intent, 1111)
            }
        }
    }

    private fun setupCaptchaView() {
        // Each resend or 210 error calls this again, so clearing the container first replaces the
        // old WebView instead of stacking a second one.
        findViewById<FrameLayout>(R.id.captchaContainer).removeAllViews()
        val webView = WebView(this)
        findViewById<FrameLayout>(R.id.captchaContainer)
            .addView(webView, ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(this, 52f))
        (webView.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.CENTER
        (webView.layoutParams as FrameLayout.LayoutParams).leftMargin = AppUtils.dpToPx(this, 16f)
        (webView.layoutParams as FrameLayout.LayoutParams).rightMargin = AppUtils.dpToPx(this, 16f)
        webView.settings?.useWideViewPort = true
        webView.settings?.loadWithOverviewMode = true
        webView.settings?.cacheMode = WebSettings.LOAD_NO_CACHE
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
                // Keeps every navigation inside this WebView, and a null URL loads the empty
                // string.
                view.loadUrl(url ?: "")
                return true
            }

            // The loading dialog covers the page load and is closed in onPageFinished.
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                showLoadingDialog(CircleProgressDialog::class.java)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                closeLoadingDialog()
            }
        }
        webView.settings?.javaScriptEnabled = true
        // The page reaches the bridge under the name "webkit", for example
        // webkit.getSlideData(json).
        webView.addJavascriptInterface(SlideJsBridge(), "webkit")
        webView.loadUrl(SessionStore.getInstance().webUrl + "#/hybrid/verification")
    }

    private fun requestSmsCode(phone: String?) {
        currentFocus?.let { AppUtils.hideKeyboard(it) }
        // This is true only when config and sms are both present and captcha_check equals 1. Any
        // null along the way gives false, so the code is sent with no captcha.
        val isCapcha = SessionStore.getInstance().config?.let {
            return@let it.sms?.let { s -> s.captcha_check == 1 }
                ?: false
        } ?: false
        if (isCapcha) {
            findViewById<View>(R.id.captchaContainer).visibility = View.VISIBLE
            setupCaptchaView()
        } else {
            // With no captcha, the four captcha fields are sent as empty strings.
            sendSmsCode(phone, "", "", "", "")
        }
    }

    private fun sendSmsCode(
        phone: String?, nc_token: String?, sessionid: String?, sig: String?,
        scene: String?,
    ) {
        showLoadingDialog(CircleProgressDialog::class.java)
        // phone!! throws if the "phone" extra is missing. The success and error handlers are
        // attached before subscribe at the end starts the request.
        val request = ApiRepository.getInstance().sendLoginSmsCode(phone!!, nc_token, sessionid, sig, scene)
        request.onSuccess { baseResponse ->
            closeLoadingDialog()
            // Starts a 60000 ms timer that ticks every 1000 ms (60 ticks). Its cancel is wrapped
            // as a Disposable, so disposing it stops the timer.
            addDisposable(Disposables.fromAction(SmsCountDownTimer(60000, 1000).start()::cancel))
            AppUtils.showToast(this, "验证码已发送")
        }
        request.onError { error ->
            closeLoadingDialog()
            val code = error.code
            // Code 210: turn on the captcha check and show the captcha
            if (code == 210) {
                // Setting the flag here makes later requestSmsCode calls show the captcha first
                // instead of trying a plain send.
                SessionStore.getInstance().config?.let {
                    it.sms?.let { s -> s.captcha_check = 1 }
                }
                // The captcha view shows instead of sending directly (also where no config came to
                // hold the flag).
                findViewById<View>(R.id.captchaContainer).visibility = View.VISIBLE
                setupCaptchaView()
            } else {
                AppUtils.showToast(this, error?.message)
            }
        }
        addDisposable(request.subscribe())
    }

    /**
     * The captcha is hidden whatever the result. An empty result only shows a toast. Otherwise the
     * JSON is parsed, and if parsing yields null, nulls are passed for all four fields.
     */
    override fun onCaptchaResult(captchResult: String?) {
        findViewById<View>(R.id.captchaContainer).visibility = View.GONE
        if (TextUtils.isEmpty(captchResult)) {
            AppUtils.showToast(this, "请重试")
        } else {
            val capcha = JsonUtils.fromJson(captchResult!!, Captcha::class.java)
            sendSmsCode(
                intent.getStringExtra("phone"), capcha?.nc_token,
                capcha?.sessionid, capcha?.sig, capcha?.scene
            )
        }
    }

    /**
     * Each of the four code fields stays selected while it has focus or holds text. text1 starts
     * selected.
     */
    override fun initView() {
        super.initView()
        (findView(R.id.text1) as EditText).isSelected = true
        (findView(R.id.text1) as EditText).onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                view.isSelected = true
            } else {
                view.isSelected =
                    !TextUtils.isEmpty((findView(R.id.text1) as EditText).text.toString())
            }
        }
        (findView(R.id.text2) as EditText).onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                view.isSelected = true
            } else {
                view.isSelected =
                    !TextUtils.isEmpty((findView(R.id.text2) as EditText).text.toString())
            }
        }
        (findView(R.id.text3) as EditText).onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                view.isSelected = true
            } else {
                view.isSelected =
                    !TextUtils.isEmpty((findView(R.id.text3) as EditText).text.toString())
            }
        }
        (findView(R.id.text4) as EditText).onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                view.isSelected = true
            } else {
                view.isSelected =
                    !TextUtils.isEmpty((findView(R.id.text4) as EditText).text.toString())
            }
        }
        (findView(R.id.reSend) as LinearLayout).setOnClickListener {
            // Resend works only while des is empty, and onCountdownFinished clears des, which
            // enables it again.
            if (TextUtils.isEmpty(
                    (findView(R.id.des) as TextView).text
                )
            ) {
                requestSmsCode(intent.getStringExtra("phone"))
            }
        }
    }

    override fun returnSms(smsCode: String) {
        currentFocus?.let { AppUtils.hideKeyboard(it) }
        showLoadingDialog(CircleProgressDialog::class.java)
        // A missing phone extra is sent as an empty string here, unlike sendSmsCode.
        val request = ApiRepository.getInstance()
            .loginWithCaptcha(intent.getStringExtra("phone") ?: "", smsCode)
        request.onSuccess {
            closeLoadingDialog()
            // The launching intent, with its phone extra, is handed back as the result data.
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        request.onError {
            closeLoadingDialog()
            AppUtils.showToast(this, it.message)
        }
        addDisposable(request.subscribe())
    }

    override fun onCountdownFinished() {
        (findView(R.id.des) as TextView).text = ""
    }

    // Caches views already looked up by id
    private val viewCache = mutableMapOf<Int, View>()
    /**
     * Only found views are cached. A lookup that returns null is not stored, so it is tried again
     * on the next call.
     */
    override fun findView(resId: Int): View? {
        var view: View? = viewCache[resId]
        if (view == null) {
            view = findViewById(resId)
            if (view != null) {
                viewCache[resId] = view
            }
        }
        return view
    }
}
