/*
 * Runs a password-reset screen where the user enters a phone number, requests an SMS code, and
 * then either moves on to a confirmation screen or submits the code with a new password. A
 * LoginViewModel holds the phone, code and password fields and the button states bound to the
 * layout, and initData wires its click listeners to requestSmsCode, submitReset and the next-step
 * navigation. A code request goes to sendSmsCode either directly or after a slider captcha, which
 * runs in a WebView whose page reports back through a JavaScript bridge into onCaptchaResult. A
 * successful send starts a 60-second countdown that locks the code button, and a successful reset
 * logs in with the new password before closing. When a result with request code 1111 comes back
 * OK, the screen passes RESULT_OK to its caller and closes.
 */
package com.selvavio.chaozhi.module.login

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.CountDownTimer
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
import com.selvavio.chaozhi.binding.ActivityForgotPasswordBinding
import com.selvavio.chaozhi.entity.Captcha
import com.selvavio.chaozhi.event.LoginEvent
import com.selvavio.chaozhi.module.login.viewmodel.LoginViewModel
import com.selvavio.chaozhi.module.web.JsCallback
import com.selvavio.chaozhi.data.ApiRepository
import com.selvavio.chaozhi.data.SessionStore
import com.selvavio.chaozhi.widget.dialog.CircleProgressDialog
import com.draroro.base.BaseActivity
import com.draroro.frame.utils.WindowUtils
import com.draroro.util.AppUtils
import com.draroro.util.JsonUtils
import com.orhanobut.logger.Logger
import org.greenrobot.eventbus.EventBus
import java.io.Serializable
import java.util.Locale
import io.reactivex.disposables.Disposables

class ForgotPasswordActivity : BaseActivity<ActivityForgotPasswordBinding>(), JsCallback {

    /**
     * Created on first access, which is in initData, before the binding receives it.
     */
    private val viewModel by lazy { LoginViewModel() }
    
    override fun setStatusBar() {
        WindowUtils.setupStatusBar(window)
        super.setStatusBar()
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_forgot_password
    }

    override fun initData() {

        // The title extra is set only by start when a non-null string is given; otherwise the
        // default string resource is used.
        val title = intent.getStringExtra("title") ?: getString(R.string.findback_password)
        viewModel.titleText.set(title)
        viewModel.codeText.set(getString(R.string.getSmsCode))
        viewModel.setGetCodeClickListener {
            requestSmsCode(viewModel.phone.get())
        }
        viewModel.setResetClickListener {
            submitReset(viewModel.phone.get(), viewModel.smsCode.get(), viewModel.password.get())
        }
        // Checks the phone first and then the code, so only the first missing field gets a toast.
        viewModel.setNextClickListener {
            if (TextUtils.isEmpty(viewModel.phone.get())){
                AppUtils.showToast(this, getString(R.string.please_intput_phone))
            }else if (TextUtils.isEmpty(viewModel.smsCode.get())){
                AppUtils.showToast(this, getString(R.string.please_intput_smscode))
            }else{
               ForgotPasswordConfirmActivity.start(this, viewModel.phone.get(), viewModel.smsCode.get())
            }
        }
        // Both callbacks compute the same expression, so nextEnabled is true only when both fields
        // are non-empty, whichever one changed; a filled phone with an empty code gives false.
        viewModel.phone.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                viewModel.nextEnabled.set(!TextUtils.isEmpty(viewModel.smsCode.get()) && !TextUtils.isEmpty(viewModel.phone.get()))
            }
        })
        viewModel.smsCode.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                viewModel.nextEnabled.set(!TextUtils.isEmpty(viewModel.smsCode.get()) && !TextUtils.isEmpty(viewModel.phone.get()))
            }
        })
        // Bound after the listeners and initial texts are set, so the layout first renders with
        // them in place.
        getBinding()?.setViewModel(viewModel)
    }

    override fun initViews() {
    }

    override fun initClickListeners() {
        // Tapping the overlay only hides it and sends no captcha result; the WebView stays inside
        // until the next showCaptchaWebView clears it.
        findViewById<View>(R.id.rl_captcha).setOnClickListener {
            findViewById<View>(R.id.rl_captcha).setVisibility(View.GONE)
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only this request code with RESULT_OK is forwarded; any other result leaves this screen
        // open.
        if (resultCode == Activity.RESULT_OK && requestCode == 1111) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }


    private fun showCaptchaWebView() {
        // Clearing first keeps repeated captcha opens, such as after a 210 error, from stacking
        // WebViews.
        findViewById<FrameLayout>(R.id.rl_captcha).removeAllViews()
        val webView = WebView(this)
        // The WebView is 52dp high and fills the width, minus 16dp margins on each side; the later
        // casts rely on rl_captcha being a FrameLayout.
        findViewById<FrameLayout>(R.id.rl_captcha).addView(
            webView,
            ViewGroup.LayoutParams.MATCH_PARENT,
           AppUtils.dpToPx(this,52f)
        )
        (webView.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.CENTER
        (webView.layoutParams as FrameLayout.LayoutParams).leftMargin = AppUtils.dpToPx(this, 16f)
        (webView.layoutParams as FrameLayout.LayoutParams).rightMargin = AppUtils.dpToPx(this, 16f)
        webView.settings?.useWideViewPort = true
        webView.settings?.loadWithOverviewMode = true
        webView.settings?.cacheMode = WebSettings.LOAD_NO_CACHE
        // The loading dialog opens on every page start and closes on every finish; URL changes are
        // loaded in this same WebView, and a null URL loads an empty string.
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                closeLoadingDialog()
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                showLoadingDialog(CircleProgressDialog::class.java)
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
                view.loadUrl(url ?: "")
                return true
            }
        }
        webView.settings?.javaScriptEnabled = true
        // The bridge is registered under the name "webkit" before the page loads, so the page can
        // call getSlideData on it.
        webView.addJavascriptInterface(SlideJsBridge(), "webkit")
        // The page address is the session's webUrl with a hash route for the verification page
        // appended.
        webView.loadUrl(SessionStore.getInstance().webUrl + "#/hybrid/verification")
    }

    /**
     * The overlay is hidden before the result is checked, so an empty result leaves the user to
     * tap the code button again.
     */
    override fun onCaptchaResult(captchaJson: String?) {
        findViewById<FrameLayout>(R.id.rl_captcha).visibility = View.GONE
        if (TextUtils.isEmpty(captchaJson)) {
            AppUtils.showToast(this, "请重试")
        } else {
            // If the parse yields null, every captcha field passed on becomes null.
            val captcha = JsonUtils.fromJson(captchaJson!!, Captcha::class.java)
            sendSmsCode(viewModel.phone.get(), captcha?.nc_token, captcha?.sessionid, captcha?.sig, captcha?.scene)
        }
    }

    private inner class SlideJsBridge {
        @JavascriptInterface
        fun getSlideData(data: String) {
            // JavascriptInterface methods are called on a WebView background thread, so the view
            // changes in onCaptchaResult are posted to the UI thread.
            Logger.i("H5调原生返回值：$data")
            runOnUiThread { onCaptchaResult(data) }
        }
    }

    /**
     * 请求验证码
     */
    private fun requestSmsCode(phone: String?) {
        currentFocus?.let { AppUtils.hideKeyboard(it) }
        val config = SessionStore.getInstance().config
        val sms = config?.sms
        // The captcha comes first only when config and its sms block exist and captcha_check is
        // exactly 1; in the other branch, sendSmsCode does its own phone check.
        if (config != null && sms != null && sms.captcha_check == 1) {
            // 显示验证码
            if (TextUtils.isEmpty(phone)) {
                AppUtils.showToast(this,getString(R.string.please_intput_phone))
                return
            }
            findViewById<View>(R.id.rl_captcha).setVisibility(View.VISIBLE)
            showCaptchaWebView()
        } else {
            // Empty strings stand in for all four captcha fields when no slider check was done.
            sendSmsCode(viewModel.phone.get(), "", "", "", "")
        }
    }

    /**
     * 提交重置密码
     */
    private fun submitReset(phone: String?, smsCode: String?, password: String?) {
        // Checks run in the order phone, code, password, and the first empty one stops the submit
        // with its own toast.
        if (TextUtils.isEmpty(phone)) {
            AppUtils.showToast(this,getString(R.string.please_intput_phone))
            return
        }
        if (TextUtils.isEmpty(smsCode)) {
            AppUtils.showToast(this,getString(R.string.please_intput_smscode))
            return
        }
        if (TextUtils.isEmpty(password)) {
            AppUtils.showToast(this,getString(R.string.please_intput_password))
            return
        }
        currentFocus?.let { AppUtils.hideKeyboard(it) }
        showLoadingDialog(CircleProgressDialog::class.java)
        // The non-null assertions follow the isEmpty checks, which also reject null.
        val request = ApiRepository.getInstance().resetPassword(phone!!, password!!, smsCode!!)
        // The loading dialog stays open across both the reset and the login that follows, and is
        // closed in the login callbacks.
        request.onSuccess {
            // 重置成功，自动登录
            val loginRequest = ApiRepository.getInstance()
                .login(phone, password)
            loginRequest.onSuccess {
                closeLoadingDialog()
                // Posting LoginEvent lets other EventBus subscribers react to the new session, and
                // RESULT_OK tells the caller the user is logged in.
                EventBus.getDefault().post(LoginEvent())
                setResult(Activity.RESULT_OK)
                finish()
            }
            loginRequest.onError {
                closeLoadingDialog()
                // 登录失败，提示重置成功并关闭页面
                AppUtils.showToast(this,getString(R.string.reset_success))
                // This path finishes without calling setResult, so the caller does not get the
                // RESULT_OK that a successful login sends.
                finish()
            }
            // The login subscription is registered like the outer request, so it is tied to the
            // activity's disposables.
            addDisposable(loginRequest.subscribe())
        }
        request.onError { error ->
            closeLoadingDialog()
            // 重置失败，提示错误信息
            AppUtils.showToast(this,error?.message)
        }
        // Success and error callbacks are attached before subscribe so that neither outcome is
        // missed.
        addDisposable(request.subscribe())
    }

    /**
     * 发送验证码
     */
    private fun sendSmsCode(
        phone: String?,
        ncToken: String?,
        sessionId: String?,
        sig: String?,
        scene: String?
    ) {
        if (TextUtils.isEmpty(phone)) {
            AppUtils.showToast(this,getString(R.string.please_intput_phone))
            return
        }
        showLoadingDialog(CircleProgressDialog::class.java)
        val request = ApiRepository.getInstance()
            .sendResetCode(phone!!, ncToken, sessionId, sig, scene)
        request.onSuccess {
            closeLoadingDialog()
            // The timer runs 60000 ms in 1000 ms ticks; wrapping its cancel in a Disposable stops
            // the countdown when the activity's disposables are released.
            addDisposable(Disposables.fromAction(CodeCountDownTimer(60 * 1000L, 1000L).start()::cancel))
        }
        request.onError { error ->
            closeLoadingDialog()
            // Code 210 means the server wants the slider check: the captcha page opens now (also
            // where no config came to hold the flag), and captcha_check 1 makes requestSmsCode
            // open it first next time.
            if (error.code == 210) {
                // 210：需要滑块验证，开启后显示滑块
                SessionStore.getInstance().config?.sms?.captcha_check = 1
                findViewById<View>(R.id.rl_captcha).setVisibility(View.VISIBLE)
                showCaptchaWebView()
            } else {
                AppUtils.showToast(this,error?.message)
            }
        }
        addDisposable(request.subscribe())
    }

    /**
     * 验证码倒计时
     */
    inner class CodeCountDownTimer(
        millisInFuture: Long,
        countDownInterval: Long
    ) : CountDownTimer(millisInFuture, countDownInterval) {
        /**
         * Unlocks the code button and restores its original label once the countdown ends.
         */
        override fun onFinish() {
            viewModel.codeEnabled.set(true)
            viewModel.codeText.set(getString(R.string.getSmsCode))
        }

        /**
         * Integer division drops the remainder, so 45999 ms left shows 45 seconds; the button
         * stays disabled for every tick.
         */
        override fun onTick(millisUntilFinished: Long) {
            viewModel.codeEnabled.set(false)
            viewModel.codeText.set(
                String.format(
                    Locale.getDefault(),
                    getString(R.string.getCodeFormat),
                    millisUntilFinished.toInt() / 1000
                )
            )
        }
    }

    companion object {
        /**
         * 打开找回密码页面（requestCode 为 1111）
         * @param activity 发起页面
         * @param title 页面标题，为空时使用默认标题
         */
        @JvmOverloads
        fun start(
            activity: Activity?,
            title: String? = null
        ) {
            activity?.let {
                // A null title matches none of the when branches, so no extra is added and
                // initData falls back to the default title.
                val params = arrayOf<Pair<String, Any?>>("title" to title)
                val intent = Intent(activity, ForgotPasswordActivity::class.java)
                for (param in params) {
                    when (val value = param.second) {
                        is String -> intent.putExtra(param.first, value)
                        is Int -> intent.putExtra(param.first, value)
                        is Double -> intent.putExtra(param.first, value)
                        is Float -> intent.putExtra(param.first, value)
                        is Boolean -> intent.putExtra(param.first, value)
                        is Serializable -> intent.putExtra(param.first, value)
                    }
                }
                // A null activity makes start do nothing; otherwise the screen opens with request
                // code 1111.
                activity.startActivityForResult(intent, 1111)
            }
        }
    }

}
