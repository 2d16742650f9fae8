/*
 * Runs the account-deletion screen: the delete button asks for confirmation and then opens a
 * DeleteAccountDialog bound to a shared PersonalSettingViewModel, whose left action requests an
 * SMS code and whose right action submits it. A code request either goes straight to sendSmsCode
 * or, when the config's captcha_check is 1, first shows a captcha page in a WebView inside the
 * dialog. The page reports back through a JavaScript bridge to onCaptchaResult, which sends the
 * code with the captcha fields. A sent code starts a 60-second countdown on the view model. A
 * confirmed deletion clears the session and returns to login.
 */
package com.selvavio.chaozhi.module.setting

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
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import cn.jpush.android.api.JPushInterface

import com.selvavio.chaozhi.R
import com.selvavio.chaozhi.ViewIds
import com.selvavio.chaozhi.app.App
import com.selvavio.chaozhi.binding.ActivityResetAccountBinding
import com.selvavio.chaozhi.data.ApiRepository
import com.selvavio.chaozhi.data.SessionStore
import com.selvavio.chaozhi.entity.Captcha
import com.selvavio.chaozhi.module.login.LoginActivity
import com.selvavio.chaozhi.module.setting.view.PersonalSettingViewModel
import com.selvavio.chaozhi.module.web.JsCallback
import com.selvavio.chaozhi.widget.dialog.CircleProgressDialog
import com.selvavio.chaozhi.widget.dialog.DeleteAccountDialog
import com.draroro.base.BaseActivity
import com.draroro.util.AppUtils
import com.draroro.util.JsonUtils
import com.orhanobut.logger.Logger

import java.util.Locale
import io.reactivex.disposables.Disposables

class ResetAccountActivity : BaseActivity<ActivityResetAccountBinding>(), JsCallback {
    /**
     * Stays null until the confirm button is pressed; the captcha methods reach the dialog's
     * layout through it with safe calls.
     */
    var dialog: DeleteAccountDialog? = null
    /**
     * Handed to the dialog through setXmlModel, so the listeners, the account text and the
     * countdown written here show up in the dialog.
     */
    val viewModel: PersonalSettingViewModel = PersonalSettingViewModel()
    override fun getLayoutId() = R.layout.activity_reset_account
    override fun initView() {
        findViewById<TextView>(ViewIds.activity_reset_account_desc_text).text ="申请注销"+getString(R.string.app_name)+"账号";

        findViewById<TextView>(ViewIds.activity_reset_account_desc).text ="账户注销后，会解除与"+getString(R.string.app_name)+ "其他关联APP的绑定关系，并同步注销，清空对应APP下的账户所有相关信息，不可恢复。"
        findViewById<Button>(ViewIds.activity_reset_account_delete).setOnClickListener {
            AlertDialog.Builder(this)
                    .setTitle("注销账号")
                    .setMessage("您确认注销账号吗？")
                    .setPositiveButton("确认") { _, _ ->
                        dialog = DeleteAccountDialog(this).setXmlModel(viewModel);
                        dialog?.show()
                    }
                    .setNegativeButton("取消") { _, _ -> }
                    .show()
            // The alert is not modal-blocking, so this runs right after the alert is shown and
            // before confirm is pressed, and it is repeated on every click of the delete button.
            viewModel.content = SessionStore.getInstance().savedCredentials[0]
            // An 11-character value such as 13812345678 shows as 138****5678; a value shorter than
            // 7 characters (nothing saved) shows as it is.
            viewModel.titleText.set(if (viewModel.content.length < 7) viewModel.content else viewModel.content.substring(0, 3) + "****" + viewModel.content.substring(7))
            viewModel.subtitleText.set(getString(R.string.getSmsCode))
            // The left action requests the SMS code for the saved account.
            viewModel.leftClickListener = View.OnClickListener {
                verifyAndSendSms(viewModel.content);
            }
            // The right action submits whatever code is in hintText.
            viewModel.rightClickListener = View.OnClickListener {
                submitDeletion(viewModel.hintText.get());
            };
        };

        findViewById<Button>(ViewIds.activity_reset_account_finish).setOnClickListener {
            finish()
        };
    }

    override fun bindEvents() {}

    override fun initData() {}

    /**
     * Replaces the dialog layout's content with a new WebView 52 dp tall, pinned to the bottom
     * with 16 dp side margins. If dialog is null, the WebView still loads but is never attached.
     */
    private fun showCaptchaWebView() {
        val container = dialog?.layout
        container?.removeAllViews()

        val webView = WebView(this)
        container?.addView(webView, ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dp2px(this, 52f))
        (webView.layoutParams as FrameLayout.LayoutParams).apply {
            gravity = Gravity.BOTTOM
            leftMargin = AppUtils.dp2px(this@ResetAccountActivity, 16f)
            rightMargin = AppUtils.dp2px(this@ResetAccountActivity, 16f)
            bottomMargin = AppUtils.dp2px(this@ResetAccountActivity, 25f)
        }

        webView.apply {
            settings?.apply {
                useWideViewPort = true
                loadWithOverviewMode = true
                // The captcha page is fetched fresh on each load, never from cache.
                cacheMode = WebSettings.LOAD_NO_CACHE
                javaScriptEnabled = true
            }
            webViewClient = object : WebViewClient() {
                // Every navigation stays inside this WebView; a null URL loads an empty string.
                override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
                    view.loadUrl(url ?: "")
                    return true
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    // Closes any loading dialog still open once the captcha page has loaded.
                    closeLoadingDialog()
                }

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                }
            }
            // The page reaches the bridge as the JavaScript object "webkit".
            addJavascriptInterface(SlideJsBridge(), "webkit")
            loadUrl(SessionStore.getInstance().webUrl + "#/hybrid/verification")
        }
    }
    /**
     * JavascriptInterface methods run on a WebView background thread, so the result is posted to
     * the main thread before it touches views.
     */
    private inner class SlideJsBridge {
        @JavascriptInterface
        fun getSlideData(data: String) {
            Logger.i("H5调原生返回值：$data")
            this@ResetAccountActivity.runOnUiThread {
                onCaptchaResult(data)
            }
        }
    }

    /**
     * Hides the captcha area before anything else, so it closes on both empty and filled results.
     * A parse that yields null passes null for all four captcha fields.
     */
    override fun onCaptchaResult(data: String?) {
        dialog?.setLayoutVisible(false)
        if (TextUtils.isEmpty(data)) {//没数据
            AppUtils.showToast(this@ResetAccountActivity,"请重试")
        } else {//有数据
            JsonUtils.fromJson(data!!, Captcha::class.java).also {
                // Arguments are positional, so reordering fields changes what the server
                // receives.
                sendSmsCode(viewModel.content, it?.nc_token, it?.sessionid, it?.sig, it?.scene)
            }
        }
    }
    /**
     * Shows a progress dialog unless the account is empty; in that case it shows a toast and sends
     * no request.
     */
    private fun sendSmsCode(mAccount: String?, ncToken: String?, sessionId: String?, sig: String?, scene: String?) {
        if (TextUtils.isEmpty(mAccount)) {
            AppUtils.showToast(this, getString(R.string.please_intput_phone))
            return
        }
        showDialog(CircleProgressDialog::class.java)
        ApiRepository.getInstance().sendCloseCode(mAccount!!,ncToken,sessionId,sig,scene).also { request ->
            request.onSuccess {
                closeLoadingDialog()
                // The countdown's cancel is registered as a disposable, so clearing the activity's
                // disposables also stops the timer.
                addDisposable(Disposables.fromAction(SmsCountDownTimer(60 * 1000L, 1000L).start()::cancel))
            }
            request.onError { error ->
                closeLoadingDialog()
                // error 210 switches on captcha verification and shows the captcha
                if (error.code == 210) {
                    // Turning captcha_check on makes later sends take the captcha branch; the
                    // captcha shows now instead of repeating a plain send (also where no config
                    // came to hold the flag).
                    SessionStore.getInstance().config?.sms?.captcha_check = 1
                    dialog?.setLayoutVisible(true)
                    showCaptchaWebView()
                } else {
                    AppUtils.showToast(this, error.message)
                }
            }
        }.also { addDisposable(it.disposable()) }
    }
    /**
     * On the captcha branch the empty-account check runs here, before the captcha is shown. On the
     * plain branch, sendSmsCode makes the check and the four captcha fields go as empty strings.
     */
    private fun verifyAndSendSms(mAccount: String?) {
        currentFocus?.let {
            AppUtils.hideKeyboard(it)
        }
        val needCaptcha = (SessionStore.getInstance().config?.sms?.captcha_check == 1)
        if (needCaptcha) {
            if (TextUtils.isEmpty(mAccount)) {
                AppUtils.showToast(this, getString(R.string.please_intput_phone))
                return
            }
            dialog?.setLayoutVisible(true)
            showCaptchaWebView()
        } else {
            sendSmsCode(mAccount, "", "", "", "")
        }
    }
    /**
     * An empty code shows a toast and sends nothing.
     */
    private fun submitDeletion(codeText: String?) {
        if(TextUtils.isEmpty(codeText)){
            AppUtils.showToast(this, getString(R.string.please_intput_smscode))
            return
        }
        showLoadingDialog()
        ApiRepository.getInstance().closeUser(codeText).also { request ->
            request.onSuccess {
                closeLoadingDialog()
                AppUtils.showToast(this, getString(R.string.close_user_success))
                // On success it removes the push alias and clears the token before opening login
                // and finishing. The next screen therefore starts without a session.
                JPushInterface.deleteAlias(App.instance, 0);
                SessionStore.getInstance().clearToken()
                LoginActivity.Companion.start(this)
                finish()
            }
            request.onError { error ->
                closeLoadingDialog()
                AppUtils.showToast(this, error.localizedMessage)
            }
        }.also { addDisposable(it.disposable()) }
    }
    /**
     * onTick disables the code button and shows the whole seconds left; for example, 42 700 ms
     * left shows 42. onFinish re-enables the button and restores the "get code" label.
     */
    inner class SmsCountDownTimer(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onFinish() {
            viewModel.switchEnabled.set(true)
            viewModel.subtitleText.set(getString(R.string.getSmsCode))
        }

        override fun onTick(millisUntilFinished: Long) {
            viewModel.switchEnabled.set(false)
            viewModel.subtitleText.set(String.format(Locale.getDefault(), getString(R.string.getCodeFormat), (millisUntilFinished / 1000).toInt()))
        }
    }

    companion object {
        /**
         * A null activity starts nothing.
         */
        fun start(activity: Activity?) {
            if (activity != null) {
                val intent = Intent(activity, ResetAccountActivity::class.java)
                activity.startActivity(intent)
            }
        }
    }
}
