/*
 * A phone-number login screen that sends an SMS code. On send, it checks that the phone is
 * non-empty and the agreement box is ticked, then either submits the request at once or first
 * shows a slide captcha in a WebView. The captcha page calls back through a JavaScript bridge, and
 * onCaptchaResult submits the request with the parsed captcha fields. Success opens the confirm
 * screen with the phone. Error code 210 sets the shared captcha flag and shows the captcha
 * instead, and the remaining handlers open the agreement pages or the password screen.
 */
package com.selvavio.chaozhi.module.login

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.databinding.Observable
import com.selvavio.chaozhi.R
import com.selvavio.chaozhi.app.Const
import com.selvavio.chaozhi.binding.ActivityLoginSmsBinding
import com.selvavio.chaozhi.entity.Captcha
import com.selvavio.chaozhi.event.LoginEvent
import com.selvavio.chaozhi.module.login.viewmodel.LoginViewModel
import com.selvavio.chaozhi.module.web.JsCallback
import com.selvavio.chaozhi.module.web.WebActivity
import com.selvavio.chaozhi.data.ApiRepository
import com.selvavio.chaozhi.data.SessionStore
import com.selvavio.chaozhi.widget.dialog.CircleProgressDialog
import com.draroro.base.BaseActivity
import com.draroro.frame.utils.WindowUtils
import com.draroro.net.ApiException
import com.draroro.util.JsonUtils
import com.draroro.util.dpToPx
import com.draroro.util.hideKeyboard
import com.draroro.util.showToast
import com.orhanobut.logger.Logger
import org.greenrobot.eventbus.EventBus

class LoginSmsActivity : BaseActivity<ActivityLoginSmsBinding>(), JsCallback {
    /**
     * Created lazily on first use in initView, and the same instance is then bound to the layout
     * and read by every handler here.
     */
    private val viewModel by lazy { LoginViewModel() }

    override fun initData() {}
    override fun initWindow() {
        WindowUtils.setupWindow(window)
        super.initWindow()
    }

    override fun initView() {
        viewModel.setGetCodeClickListener { view: View? -> onSendClick(view) }
        // The first entry of the saved credentials prefills the phone field.
        viewModel.phone.set(SessionStore.getInstance().savedCredentials[0])
        viewModel.setPasswordLoginClickListener { onOpenPasswordLogin(it) }
        viewModel.setPrivacyClickListener { v: View? -> openPrivacyPolicy(v) }

        viewModel.setServiceClickListener { v: View? -> openUserAgreement(v) }
        // This callback is added after the prefill above, so only later edits set loginEnabled: ""
        // gives false, "138" gives true.
        viewModel.phone.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                viewModel.loginEnabled.set(!TextUtils.isEmpty(viewModel.phone.get()))
            }
        })
        // The view model is bound last, once its listeners and values are in place.
        getBinding()?.viewModel = viewModel
    }

    private fun initCaptchaWebView() {
        // The container is cleared first so that each captcha showing holds a single fresh
        // WebView, even after repeated sends or 210 errors.
        findViewById<FrameLayout>(R.id.auth_container).removeAllViews()
        val webView = WebView(this)
        // The WebView is full width and 52dp high, then centred with 16dp side margins through the
        // FrameLayout params that addView created.
        findViewById<FrameLayout>(R.id.auth_container).addView(
            webView,
            ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(this, 52f)
        )
        (webView.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.CENTER
        (webView.layoutParams as FrameLayout.LayoutParams).leftMargin = dpToPx(this, 16f)
        (webView.layoutParams as FrameLayout.LayoutParams).rightMargin = dpToPx(this, 16f)
        webView.settings?.useWideViewPort = true
        webView.settings?.loadWithOverviewMode = true
        // Nothing is cached, so each showing fetches the captcha page anew.
        webView.settings?.cacheMode = WebSettings.LOAD_NO_CACHE
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // This closes the dialog opened in onPageStarted, so the two calls pair once per
                // page load.
                closeLoadingDialog()
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                showLoadingDialog(CircleProgressDialog::class.java)
            }

            // 覆盖默认的webView载入url地址模式。即,重定向url。
            override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
                // A null URL becomes an empty string, and returning true keeps every navigation
                // inside this WebView.
                view.loadUrl(url ?: "")
                return true
            }

        }
        // JavaScript and the bridge are set up before loadUrl, so the page can call getSlideData
        // under the name "webkit".
        webView.settings?.javaScriptEnabled = true
        webView.addJavascriptInterface(JsBridge(), "webkit")
        // The verification route is a hash fragment appended to the configured web URL.
        webView.loadUrl(SessionStore.getInstance().webUrl + "#/hybrid/verification")
    }

    private inner class JsBridge {
        /**
         * Called from the page on a non-UI thread, so the result is moved to the UI thread before
         * onCaptchaResult touches views.
         */
        @JavascriptInterface
        fun getSlideData(data: String) {
            Logger.i("H5调原生返回值：$data")

            runOnUiThread {
                onCaptchaResult(data)
            }
        }
    }

    private fun sendSmsCode(phone: String) {
        currentFocus?.let { hideKeyboard(it) }

        // An empty phone yields a string resource and an unticked agreement yields a fixed
        // message; the ticked branch returns early, so it never reaches the toast.
        val errorMsg: String? = if (phone.isEmpty()) {
            getString(R.string.please_intput_phone)
        } else if (viewModel.agreementChecked.get()) {
            // Only a value of exactly 1 shows the captcha; a missing config or any other value
            // submits at once with empty captcha fields.
            val captchaCheck =
                SessionStore.getInstance().config?.sms?.captcha_check == 1

            if (captchaCheck) {
                findViewById<View>(R.id.auth_container).visibility = View.VISIBLE
                initCaptchaWebView()
            } else {
                submitSmsRequest(viewModel.phone.get(), "", "", "", "")
            }
            return
        } else {
            "请勾选同意后再登录"
        }

        showToast(errorMsg)
    }

    private fun submitSmsRequest(phone: String?, ncToken: String?, sessionId: String?, sig: String?, scene: String?) {
        showLoadingDialog(CircleProgressDialog::class.java)
        // The success and error handlers are attached before subscribing, and the subscription is
        // passed to addDisposable.
        with(ApiRepository.getInstance().sendLoginSmsCode(phone!!, ncToken, sessionId, sig, scene)) {
            success { result: Any? ->
                closeLoadingDialog()

                // The phone passes on so that the confirm screen can take the code for that
                // number.
                LoginSmsConfirmActivity.start(this@LoginSmsActivity, phone)
            }
            error { error: ApiException ->
                closeLoadingDialog()
                // 210: the server requires captcha verification, so enable it and show the captcha
                if (error.code == 210) {
                    // A 210 error turns on the captcha check and shows the captcha instead of
                    // submitting again (also where no config came to hold the flag). It cannot loop
                    // straight back here, because the captcha does not submit until the page calls back.
                    SessionStore.getInstance().config?.sms?.captcha_check = 1
                    findViewById<View>(R.id.auth_container).visibility = View.VISIBLE
                    initCaptchaWebView()
                } else
                    showToast(error.message)
            }
            addDisposable(this.subscribe())
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_login_sms
    }

    private fun onSendClick(view: View?) {
        // A null phone becomes "", which takes the empty-phone toast path.
        sendSmsCode(viewModel.phone.get() ?: "")
    }

    private fun onOpenPasswordLogin(view: View?) {
        // The password screen itself: LoginActivity's launcher would pick this screen again when
        // R.bool.useSms is set.
        startActivity(Intent(this, LoginActivity::class.java))
        finish()
    }

    private fun openPrivacyPolicy(view: View?) {
        // A non-empty ROUTER_PROTOCOL overrides the privacy URL from config, and the title is a
        // single space.
        if (TextUtils.isEmpty(Const.ROUTER_PROTOCOL)) {
            WebActivity.start(this, " "
                , SessionStore.getInstance().config?.agreement?.user_privacy)
        } else {
            WebActivity.start(this, " ", Const.ROUTER_PROTOCOL)
        }
    }

    private fun openUserAgreement(view: View?) {
        // A non-empty ROUTER_PROTOCOL_USER overrides the service URL from config, in the same way.
        if (TextUtils.isEmpty(Const.ROUTER_PROTOCOL_USER)) {
            WebActivity.start(this, " "
                , SessionStore.getInstance().config?.agreement?.user_service)
        } else {
            WebActivity.start(this, " ", Const.ROUTER_PROTOCOL_USER)
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // Only request code 1111 with RESULT_OK posts the login event and closes the
                // screen; other results are ignored.
                1111 -> {
                    EventBus.getDefault().post(LoginEvent())
                    finish()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // While a login is held, subscribers receive a LoginEvent each time this screen is created,
        // before super.onCreate runs; logged out, nothing is posted until a login succeeds.
        if (SessionStore.getInstance().isLogin) EventBus.getDefault().post(LoginEvent())
        super.onCreate(savedInstanceState)
    }

    companion object {
        fun start(activity: Activity?) {
            // A null activity starts nothing.
            if (activity == null)
                return
            activity.startActivity(Intent(activity, LoginSmsActivity::class.java))
        }
    }

    override fun onCaptchaResult(data: String?) {
        // The captcha is hidden before the data is checked, so an empty result leaves it hidden
        // and the user must press send again.
        findViewById<View>(R.id.auth_container).visibility = View.GONE

        if (TextUtils.isEmpty(data)) {
            showToast("请重试")
        } else {
            // If parsing yields null, the request is submitted with all four captcha fields null.
            val result = JsonUtils.fromJson(data!!, Captcha::class.java)
            submitSmsRequest(viewModel.phone.get(), result?.nc_token, result?.sessionid, result?.sig, result?.scene)
        }
    }
}
