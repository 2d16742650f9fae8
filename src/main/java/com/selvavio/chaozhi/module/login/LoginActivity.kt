/*
 * Password login screen. The companion's start picks between the SMS and password login screens by
 * a boolean resource, and startWithBack marks the intent so that back navigation returns to the
 * previous screen. initData wires the view model's click handlers, pre-fills the phone number from
 * UserSession, and keeps loginEnabled in sync with the two input fields. A successful login
 * registers a push alias, broadcasts LoginEvent and leaves through onBackPressed. Depending on the
 * "back" flag, that either pops this screen or opens BaseActivity and finishes. An OK result for
 * request 1111 also goes to BaseActivity.
 */
package com.selvavio.chaozhi.module.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.databinding.Observable
import cn.jpush.android.api.JPushInterface
import com.selvavio.chaozhi.R
import com.selvavio.chaozhi.app.Const
import com.selvavio.chaozhi.binding.LoginBinding
import com.selvavio.chaozhi.event.LoginEvent
import com.selvavio.chaozhi.module.home.BaseActivity
import com.selvavio.chaozhi.module.login.viewmodel.LoginViewModel
import com.selvavio.chaozhi.module.web.WebViewActivity
import com.selvavio.chaozhi.repository.ApiRepository
import com.selvavio.chaozhi.repository.UserSession
import com.selvavio.chaozhi.widget.dialog.CircleProgressDialog
import com.draroro.base.BaseBindingActivity
import com.draroro.frame.util.StatusBarUtils
import com.draroro.net.ApiException
import com.draroro.util.hideKeyboard
import com.draroro.util.showToast
import org.greenrobot.eventbus.EventBus

/**
 * @ClassName LoginActivity
 * @description: 登录页面
 */
class LoginActivity : BaseBindingActivity<LoginBinding>() {

    /**
     * A single lazily created view model is shared by the binding and all the click handlers.
     */
    private val viewModel by lazy { LoginViewModel() }

    companion object {

        /**
         * If the useSms resource is false or the activity is null, the flag is false. A null
         * activity then starts nothing at all.
         */
        fun start(activity: Activity?) {
            val useSms: Boolean = activity?.resources?.getBoolean(R.bool.useSms)
                    ?: false
            activity?.startActivity(
                    if (useSms)
                        Intent(activity, LoginSmsActivity::class.java) else
                        Intent(activity, LoginActivity::class.java))
        }

        /**
         * The "back" extra makes onBackPressed use normal back navigation instead of redirecting
         * to BaseActivity.
         */
        fun startWithBack(activity: Activity?) {
            activity?.let {
                val intent = Intent(it, LoginActivity::class.java)
                intent.putExtra("back", true)
                it.startActivity(intent)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_login

    override fun setStatusBar() {
        StatusBarUtils.setupStatusBar(window)
        super.setStatusBar()
    }

    override fun initViews() {
    }

    override fun initData() {
        viewModel.setOnAboutClick { view ->
            WebViewActivity.start(this@LoginActivity, "", Const.ROUTER_ABOUT)
        }
        viewModel.setOnLoginClick { view ->
            login(viewModel.phone.get(), viewModel.password.get())
        }
        // The phone field is pre-filled from element 0 of the session's stored login credentials.
        viewModel.phone.set(UserSession.instance.loginCredentials[0])
        viewModel.setOnForgotPasswordClick { view ->
            openForgotPassword()
        }
        viewModel.setOnRegisterClick { view ->
            openRegister()
        }
        viewModel.setOnSmsLoginClick { view ->
            openSmsLogin()
        }
        // An empty route constant falls back to the agreement URL from the session config. The
        // same rule applies to the service link below.
        viewModel.setOnUserAgreementClick { view ->
            val path = Const.ROUTER_PROTOCOL
            if (TextUtils.isEmpty(path)) {
                WebViewActivity.start(this@LoginActivity, " ", UserSession.instance.config?.agreement?.user_privacy)
            } else {
                WebViewActivity.start(this@LoginActivity, " ", path)
            }
        }
        viewModel.setOnUserServiceClick { view ->
            val path = Const.ROUTER_PROTOCOL_USER
            if (TextUtils.isEmpty(path)) {
                WebViewActivity.start(this@LoginActivity, " ", UserSession.instance.config?.agreement?.user_service)
            } else {
                WebViewActivity.start(this@LoginActivity, " ", path)
            }
        }
        // loginEnabled is recomputed whenever phone or password changes, and it is true only when
        // both are non-empty.
        viewModel.phone.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                viewModel.loginEnabled.set(!TextUtils.isEmpty(viewModel.password.get()) && !TextUtils.isEmpty(viewModel.phone.get()))
            }
        })
        viewModel.password.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                viewModel.loginEnabled.set(!TextUtils.isEmpty(viewModel.password.get()) && !TextUtils.isEmpty(viewModel.phone.get()))
            }
        })

        viewModel.password.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                viewModel.loginEnabled.set(!TextUtils.isEmpty(viewModel.password.get()) && !TextUtils.isEmpty(viewModel.phone.get()))
            }
        })
        binding?.viewModel = viewModel
    }

    private fun openForgotPassword() {
        ForgotPasswordActivity.start(this@LoginActivity)
    }

    /**
     * Validation stops at the first failure. For example, an empty phone with the agreement
     * unchecked shows only the phone hint. TextUtils.isEmpty treats null as empty, so both values
     * are non-null by the time of the !! below.
     */
    private fun login(phone: String?, password: String?) {
        if (TextUtils.isEmpty(phone)) {
            showToast(getString(R.string.text_login_username_hint))
            return
        }
        if (TextUtils.isEmpty(password)) {
            showToast(getString(R.string.text_login_password_hint))
            return
        }
        if (!viewModel.agreement.get()) {
            showToast("请勾选同意后再登录")
            return
        }
        // The focused view's keyboard is hidden before the loading dialog appears.
        val view = currentFocus
        if (view != null) {
            view.hideKeyboard()
        }
        showLoadingDialog(CircleProgressDialog::class.java)
        val request = ApiRepository.instance
                .loginWithPassword(phone!!, password!!)
        request.onSuccess {
            onLoginSuccess(this, phone, it)
        }
        request.onError { onLoginFailed(this, it) }
        addDisposable(request.subscribe())
    }

    private fun onLoginSuccess(activity: LoginActivity, phone: String, result: Any?) {
        closeLoadingDialog()
        // The phone number becomes the push alias, with sequence number 0.
        JPushInterface.setAlias(this, 0, phone) // 设置极光推送的别名
        EventBus.getDefault().post(LoginEvent())
        // onBackPressed is reused for routing after login, so the "back" flag decides whether the
        // user returns or lands on BaseActivity.
        onBackPressed()
    }

    private fun onLoginFailed(activity: LoginActivity, error: ApiException) {
        closeLoadingDialog()
        activity.showToast(error.message)
    }

    private fun openRegister() {
        RegisterActivity.start(this@LoginActivity)
    }

    /**
     * This screen finishes so that the SMS login screen replaces it instead of stacking on top of
     * it.
     */
    private fun openSmsLogin() {
        LoginSmsActivity.start(this@LoginActivity)
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // Request code 1111 matches ForgotPasswordConfirmActivity.start. RESULT_OK there
                // means the reset and the automatic login both succeeded.
                1111 -> {
                    BaseActivity.start(this)
                    finish()
                }
            }
        }
    }

    /**
     * Without the "back" flag, this screen is replaced by BaseActivity instead of returning to
     * whatever opened it.
     */
    public override fun onBackPressed() {
        if (intent.getBooleanExtra("back", false)) {
            super.onBackPressed()
        } else {
            BaseActivity.start(this)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        EventBus.getDefault().post(LoginEvent())
        super.onCreate(savedInstanceState)
    }
}
