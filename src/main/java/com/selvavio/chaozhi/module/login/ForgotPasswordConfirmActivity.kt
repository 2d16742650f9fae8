/*
 * Resets a forgotten password, then logs the user in with it. The phone number and SMS code arrive
 * as intent extras, and the user types the new password twice. The reset button's enabled state is
 * recomputed from both password fields whenever either one changes. A valid click runs the chain
 * resetPassword → submitNewPassword → onPasswordResetSuccess, and each step starts only after the
 * previous request succeeds. The loading dialog opened in resetPassword is closed by whichever
 * success or failure callback ends the chain.
 */
package com.selvavio.chaozhi.module.login

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import androidx.databinding.Observable
import com.selvavio.chaozhi.R
import com.selvavio.chaozhi.binding.ActivityForgotPasswordConfirmBinding
import com.selvavio.chaozhi.event.LoginEvent
import com.selvavio.chaozhi.module.login.viewmodel.LoginViewModel
import com.selvavio.chaozhi.data.ApiRepository
import com.selvavio.chaozhi.widget.dialog.CircleProgressDialog
import com.draroro.base.BaseActivity
import com.draroro.frame.utils.WindowUtils
import com.draroro.net.ApiException
import com.draroro.util.hideKeyboard
import com.draroro.util.showToast
import org.greenrobot.eventbus.EventBus

/**
 * @ClassName ForgotPasswordConfirmActivity
 * @description: 设置新密码页面，重置成功后自动登录
 */
class ForgotPasswordConfirmActivity : BaseActivity<ActivityForgotPasswordConfirmBinding>() {


    /**
     * One view model is created lazily and shared by the data binding and every callback below, so
     * they all read and write the same observable fields.
     */
    private val viewModel by lazy { LoginViewModel() }

    companion object {
        /**
         * A null activity starts nothing. The screen is opened for a result under request code
         * 1111, which LoginActivity.onActivityResult matches.
         */
        fun start(activity: Activity?, phone: String?, smsCode: String?) {
            activity?.let {
                val intent = Intent(it, ForgotPasswordConfirmActivity::class.java)
                // 值为 null 时不放入 extra
                if (phone != null) {
                    intent.putExtra("phone", phone)
                }
                if (smsCode != null) {
                    intent.putExtra("smsCode", smsCode)
                }
                it.startActivityForResult(intent, 1111)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_forgot_password_confirm

    override fun setStatusBar() {
        WindowUtils.setupStatusBar(window)
        super.setStatusBar()
    }

    override fun initViews() {

    }

    override fun initClickListeners() {

    }

    override fun initData() {
        // A missing extra leaves the field null, and resetPassword later asserts that phone and
        // SMS code are both non-null.
        viewModel.phone.set(intent.getStringExtra("phone"))
        viewModel.smsCode.set(intent.getStringExtra("smsCode"))
        // Both callbacks evaluate the same expression, so the button is enabled only while both
        // fields are non-empty, whichever one changed.
        viewModel.password.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                viewModel.resetEnabled.set(!TextUtils.isEmpty(viewModel.password.get()) && !TextUtils.isEmpty(viewModel.confirmPassword.get()))
            }
        })
        viewModel.confirmPassword.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                viewModel.resetEnabled.set(!TextUtils.isEmpty(viewModel.password.get()) && !TextUtils.isEmpty(viewModel.confirmPassword.get()))
            }
        })
        // The checks run in order. An empty password shows a hint, and a mismatch such as "abc" vs
        // "abd" shows the mismatch toast. In both cases no request is sent.
        viewModel.setResetClickListener { view ->
            if (TextUtils.isEmpty(viewModel.password.get())) {
                showToast(getString(R.string.please_intput_password))
            } else if (viewModel.password.get() != viewModel.confirmPassword.get()) {
                showToast("两次密码输入不一致")
            } else {
                resetPassword(viewModel.phone.get(), viewModel.smsCode.get(), viewModel.password.get())
            }
        }
        // The binding is assigned only after the fields and the click handler are configured.
        binding?.viewModel = viewModel
    }

    private fun resetPassword(phone: String?, smsCode: String?, newPassword: String?) {
        val view = currentFocus
        if (view != null) {
            view.hideKeyboard()
        }
        // The dialog stays up across both the reset request and the follow-up login request.
        showLoadingDialog(CircleProgressDialog::class.java)
        val request = ApiRepository.getInstance()
                .resetPassword(phone!!, newPassword!!, smsCode!!)
        // On success the flow goes straight on to log in with the same phone number and the new
        // password.
        request.onSuccess { submitNewPassword(this, phone, newPassword, it) }
        request.onError { onRequestFailed(this, it) }
        addDisposable(request.subscribe())
    }

    private fun submitNewPassword(activity: ForgotPasswordConfirmActivity, phone: String, password: String, result: Any?) {
        val request = ApiRepository.getInstance()
                .login(phone, password)
        request.onSuccess { onPasswordResetSuccess(this, it) }
        request.onError { onResetFailed(this, it) }
        addDisposable(request.subscribe())
    }

    /**
     * The new session is broadcast through LoginEvent, and RESULT_OK tells the caller that login
     * already happened.
     */
    private fun onPasswordResetSuccess(activity: ForgotPasswordConfirmActivity, result: Any?) {
        closeLoadingDialog()
        EventBus.getDefault().post(LoginEvent())
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * The password was reset but the automatic login failed. The screen still closes without
     * setting a result, so the caller receives the default canceled result.
     */
    private fun onResetFailed(activity: ForgotPasswordConfirmActivity, error: ApiException?) {
        closeLoadingDialog()
        activity.showToast(activity.getString(R.string.toast_auto_login_fail))
        finish()
    }

    /**
     * The reset request itself failed, so the screen stays open for a retry. The toast shows the
     * exception's message, which may be null.
     */
    private fun onRequestFailed(activity: ForgotPasswordConfirmActivity, error: ApiException?) {
        closeLoadingDialog()
        activity.showToast(error?.message)
    }
}
