/*
 * Runs phone registration: it asks the server for an SMS code, registers the account, and logs in
 * right after. Sending the code can first require a captcha. The captcha is a WebView page shown
 * in the R.id.layout container, and it calls back through the "webkit" bridge into
 * onCaptchaResult, which then sends the code. After a code is sent, either SmsActivity collects it
 * and hands it back through onActivityResult, or a 60-second CodeTimer relabels the send button.
 * Registration checks the view model fields, calls register and then login, and on success posts
 * LoginEvent and finishes with RESULT_OK.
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

import com.selvavio.chaozhi.R
import com.selvavio.chaozhi.app.Const
import com.selvavio.chaozhi.data.ApiRepository
import com.selvavio.chaozhi.data.SessionStore
import com.selvavio.chaozhi.binding.ActivityRegisterBinding
import com.selvavio.chaozhi.entity.Captcha
import com.selvavio.chaozhi.event.LoginEvent
import com.selvavio.chaozhi.module.login.viewmodel.LoginViewModel
import com.selvavio.chaozhi.module.web.JsCallback
import com.selvavio.chaozhi.module.web.WebActivity
import com.selvavio.chaozhi.widget.dialog.CircleProgressDialog
import com.draroro.base.BaseActivity
import com.draroro.frame.utils.WindowUtils
import com.draroro.net.ApiError
import com.draroro.util.JsonUtils
import com.draroro.util.dp2px
import com.draroro.util.hideKeyboard
import com.draroro.util.showToast
import com.orhanobut.logger.Logger

import org.greenrobot.eventbus.EventBus

import java.util.Locale
import io.reactivex.disposables.Disposables

class RegisterActivity : BaseActivity<ActivityRegisterBinding>(), JsCallback {

    /**
     * Created on first access, which is initViewModel, so the listeners and binding below all
     * share this one instance.
     */
    private val viewModel : LoginViewModel by lazy {
        LoginViewModel()
    }

    companion object{
        /**
         * 注册
         */
        fun start(activity: Activity?){
            // With a null activity nothing is started.
            if (activity != null) {
                // Request code 1111 is also used by SmsActivity.start, whose result this activity
                // reads in onActivityResult.
                activity.startActivityForResult(Intent(activity,RegisterActivity::class.java),1111)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_register
    }

    /**
     * The view model's listener names do not match what they trigger. Back sends the SMS code,
     * thirdParty registers, privacy and notice open the user and privacy protocols, service opens
     * the registration agreement, and support finishes. The binding gets the view model last,
     * after every listener is set.
     */
    override fun initViewModel() {
        // titleText is the SMS button label; CodeTimer overwrites it with the countdown and
        // restores this text when done.
        viewModel.titleText.set(getString(R.string.getSmsCode))
        viewModel.backClickListener = View.OnClickListener {
            onSendSmsClick(it)
        }
        viewModel.thirdPartyClickListener = View.OnClickListener {
            onRegisterClick(it)
        }
        viewModel.privacyClickListener = View.OnClickListener {
            onUserProtocolClick(it)
        }
        viewModel.noticeClickListener = View.OnClickListener {
            onPrivacyClick(it)
        }
        viewModel.serviceClickListener = View.OnClickListener {
            onRegAgreementClick(it)
        }
        viewModel.supportClickListener = View.OnClickListener {
            onBackClick(it)
        }
        getBinding()?.setViewModel(viewModel)
    }

    override fun initView() {
        // Tapping the captcha container hides it, so the captcha step ends without sending a code.
        findViewById<View>(R.id.layout).setOnClickListener {
            hideCaptchaLayout(it)
        }
    }

    override fun initData() {
    }

    override fun initWindow() {
        WindowUtils.setupWindow(window)
        super.initWindow()
    }

    /**
     * 获取短信
     */
    private fun onSendSmsClick(view: View) {
        requestSmsCode(viewModel.phone.get())
    }

    /**
     * 注册
     */
    private fun onRegisterClick(view: View) {
        // The view model fields are passed by position. buttonText carries the SMS code (filled in
        // by onActivityResult), subtitleText the confirm password, and passwordHint the user name.
        register(viewModel.phone.get(),viewModel.buttonText.get(),viewModel.password.get(),viewModel.subtitleText.get(),viewModel.passwordHint.get())
    }

    /**
     * 用户协议
     */
    private fun onUserProtocolClick(view: View) {
        // The fixed route wins; the configured URL is used only when the constant is empty, and it
        // is null if no config has loaded.
        if(TextUtils.isEmpty(Const.ROUTER_PROTOCOL_USER)){
            WebActivity.start(this," ", SessionStore.getInstance().config?.agreement?.user_service)
        }else{
            WebActivity.start(this," ",Const.ROUTER_PROTOCOL_USER)
        }

    }

    /**
     * 隐私协议
     */
    private fun onPrivacyClick(view: View) {
        if(TextUtils.isEmpty(Const.ROUTER_PROTOCOL)){
            WebActivity.start(this," ", SessionStore.getInstance().config?.agreement?.user_privacy)
        }else{
            WebActivity.start(this," ",Const.ROUTER_PROTOCOL)
        }

    }

    /**
     * 注册协议
     */
    private fun onRegAgreementClick(view: View) {
        // Falls back to an empty URL when the config has no registration agreement.
        WebActivity.start(this," ", SessionStore.getInstance().config?.agreement?.user_reg ?: "")
    }

    /**
     * 返回
     */
    private fun onBackClick(view: View) {
        finish()
    }

    /**
     * 显示验证码页面
     */
    private fun showCaptchaWebView() {
        // Clearing the container first means each showing builds a fresh WebView, so an earlier
        // one and its bridge are dropped.
        findViewById<FrameLayout>(R.id.layout).removeAllViews()
        val webView = WebView(this)
        // Full width less 16dp margins on each side, 52dp tall, centred in the container.
        findViewById<FrameLayout>(R.id.layout).addView(webView,ViewGroup.LayoutParams.MATCH_PARENT,dp2px(this,52f))
        (webView.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.CENTER
        (webView.layoutParams as FrameLayout.LayoutParams).leftMargin = dp2px(this,16f)
        (webView.layoutParams as FrameLayout.LayoutParams).rightMargin = dp2px(this,16f)
        webView.settings?.useWideViewPort = true
        webView.settings?.loadWithOverviewMode = true
        // LOAD_NO_CACHE makes every captcha showing fetch the page again.
        webView.settings?.cacheMode = WebSettings.LOAD_NO_CACHE
        webView.webViewClient = object: WebViewClient(){
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                closeLoadingDialog()
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                showLoadingDialog(CircleProgressDialog::class.java)
            }

            // Every navigation stays in this WebView; a null URL becomes an empty load.
            override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
                view.loadUrl(url?:"")
                return true
            }
        }
        webView.settings?.apply {
            javaScriptEnabled = true
        }
        // JavaScript is enabled and the bridge registered before loadUrl, so the page can call
        // webkit.getSlideData from its first script.
        webView.addJavascriptInterface(JsBridge(), "webkit")
        // The verification page is a hash route appended to the session's web base URL.
        webView.loadUrl("${SessionStore.getInstance().webUrl}#/hybrid/verification")
    }

    /**
     * 隐藏验证码布局
     */
    private fun hideCaptchaLayout(view: View) {
        findViewById<View>(R.id.layout).visibility = View.GONE
    }

    /**
     * 判断是否需要调用验证码
     */
    private fun requestSmsCode(phone: String?) {
        currentFocus?.let { hideKeyboard(it) }
        // A config value of exactly 1 sends the user through the captcha first. Any other value,
        // or a missing config, sends directly with empty captcha fields. For example, a null
        // config gives null == 1, which is false, so the code is sent directly.
        if (SessionStore.getInstance().config?.sms?.captcha_check == 1) {
            // The phone is checked here so the captcha does not open for an empty number; on the
            // direct path sendSmsCode does the check.
            if (TextUtils.isEmpty(phone)){
                showToast(getString(R.string.please_intput_phone))
                return
            }
            findViewById<View>(R.id.layout).visibility = View.VISIBLE
            showCaptchaWebView()
        } else {
            sendSmsCode(viewModel.phone.get(),"","","","")
        }
    }

    /**
     * 拿到验证码页面返回的结果
     */
    override fun onCaptchaResult(json: String?) {
        // The container hides for both outcomes, so a failed captcha needs a new tap on the send
        // button.
        findViewById<View>(R.id.layout).visibility = View.GONE
        var bean: Captcha? = null
        if (TextUtils.isEmpty(json)) {
            showToast("请重试")
        } else {
            // If parsing yields null, all four captcha values go out as null.
            bean = JsonUtils.fromJson(json!!,Captcha::class.java)
            // The phone is read again from the view model, so an edit made while the captcha was
            // open is what gets sent.
            sendSmsCode(viewModel.phone.get(),bean?.nc_token,bean?.sessionid,bean?.sig,bean?.scene)
        }

    }

    /**
     * 发送短信验证码
     */
    private fun sendSmsCode(phone: String?, ncToken: String?, sessionId: String?, sig: String?, scene: String?) {
        if (TextUtils.isEmpty(phone)) {
            showToast(getString(R.string.please_intput_phone))
            return
        }
        // The dialog is closed in onSmsSent or onSmsCheckResult, whichever callback fires.
        showLoadingDialog(CircleProgressDialog::class.java)
        // The success and error handlers are attached to the returned request before subscribe,
        // and addDisposable receives the subscription.
        addDisposable(ApiRepository.getInstance().sendRegisterCode(
                phone!!, ncToken, sessionId, sig, scene)
            .apply {
                onSuccess {
                    onSmsSent(it)
                }
                onError {
                    onSmsCheckResult(phone, it)
                }
            }.subscribe())
    }

    private fun onSmsSent(result: Any) {
        closeLoadingDialog()
        // R.bool.smsPage chooses between a separate code-entry screen and an in-place countdown on
        // the send button.
        if (resources.getBoolean(R.bool.smsPage)){
            SmsActivity.start(this,viewModel.phone.get()?:"")
        }else{
            // The timer starts at once, and its cancel is wrapped as a disposable, so disposing it
            // stops the ticks.
            addDisposable(Disposables.fromAction(CodeTimer(60000, 1000).start()::cancel))
        }
    }

    private fun onSmsCheckResult(phone: String?, error: ApiError) {
        closeLoadingDialog()
        // Error 210 switches the cached config to require the captcha, and the verification page
        // opens now instead of sending again (also where no config came to hold the flag).
        if (error.code == 210) {
            // With no cached config nothing is switched, but the captcha still opens for this
            // attempt.
            SessionStore.getInstance().config?.apply {
                sms?.captcha_check = 1
            }
            findViewById<View>(R.id.layout).visibility = View.VISIBLE
            showCaptchaWebView()
        } else {
            showToast(error.message)
        }
    }

    /**
     * On each tick the timer sets isPasswordVisible to false and shows the remaining whole
     * seconds, e.g. 59400 ms left gives 59. onFinish sets the flag back to true and restores the
     * label.
     */
    inner class CodeTimer(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {
            viewModel.isPasswordVisible.set(false)
            viewModel.titleText.set(String.format(Locale.getDefault(),getString(R.string.getCodeFormat),millisUntilFinished.toInt() / 1000))
        }

        override fun onFinish() {
            viewModel.isPasswordVisible.set(true)
            viewModel.titleText.set(getString(R.string.getSmsCode))
        }
    }

    /**
     * 注册
     */
    private fun register(phone: String?, smsCode: String?, password: String?, confirmPassword: String?, userName: String?){
        // The checks run in this order, and only the first failure is reported.
        if (TextUtils.isEmpty(phone)){
            showToast(getString(R.string.please_intput_phone))
            return
        }

        if (TextUtils.isEmpty(smsCode)){
            showToast(getString(R.string.please_intput_smscode))
            return
        }

        if (TextUtils.isEmpty(password)){
            showToast(getString(R.string.please_intput_password))
            return
        }

        if (TextUtils.isEmpty(confirmPassword)){
            showToast(getString(R.string.please_intput_confirm_password))
            return
        }

        if (password != confirmPassword){
            showToast(getString(R.string.toast_please_input_password_not_same))
            return
        }

        // The user name is required only when R.bool.registerName is true.
        if (resources.getBoolean(R.bool.registerName) && TextUtils.isEmpty(userName)){
            showToast(getString(R.string.please_intput_name))
            return
        }

        // isLoading serves as the agreement-accepted flag here; registration stops until it is
        // true.
        if (!viewModel.isLoading.get()){
            showToast(getString(R.string.toast_agree_protocol))
            return
        }
        currentFocus?.let { hideKeyboard(it) }
        showLoadingDialog(CircleProgressDialog::class.java)
        // A missing user name is sent as an empty string.
        addDisposable(ApiRepository.getInstance().register(phone!!,smsCode!!,password!!, userName?:"")
            .apply {
                onSuccess {
                    // The loading dialog stays open through the login that follows and is closed
                    // by its outcome.
                    autoLogin(phone,password,it)
                }
                onError {
                    onRegisterFailed(it)
                }
            }.subscribe())
    }

    /**
     * 自动登录
     */
    private fun autoLogin(phone: String?, password: String?, result: Any?) {
        // Phone and password reached here only after register checked both as non-empty; the
        // register response is not used.
        addDisposable(ApiRepository.getInstance().login(phone!!,password!!)
            .apply {
                onSuccess {
                    onAutoLoginSuccess(it)
                }
                onError {
                    onAutoLoginFailed(it)
                }
            }.subscribe())
    }

    private fun onAutoLoginFailed(error: ApiError) {
        closeLoadingDialog()
        showToast(getString(R.string.toast_auto_login_fail))
        // The screen closes without setting RESULT_OK, so the caller sees a cancelled result.
        finish()
    }

    private fun onAutoLoginSuccess(result: Any?) {
        closeLoadingDialog()
        // LoginEvent is posted before the result is set and the screen finishes.
        EventBus.getDefault().post(LoginEvent())
        setResult(Activity.RESULT_OK)
        finish()
    }

    private fun onRegisterFailed(error: ApiError?) {
        closeLoadingDialog()
        showToast(error?.message)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1111 is the one SmsActivity.start uses; its "sms" extra becomes buttonText,
        // which register reads as the SMS code.
        if (resultCode == Activity.RESULT_OK && requestCode == 1111){
            viewModel.buttonText.set(data?.getStringExtra("sms")?:"")
        }
    }

    /**
     * The page calls getSlideData on a WebView background thread, so the data is passed to
     * onCaptchaResult on the UI thread.
     */
    private inner class JsBridge{
        @JavascriptInterface
        fun getSlideData(data: String) {
            Logger.i("H5调原生返回值：${data}")
            runOnUiThread { dispatchSlideData(this@RegisterActivity, data) }
        }

        private fun dispatchSlideData(activity: RegisterActivity, data: String) {
            activity.onCaptchaResult(data)
        }
    }
}
