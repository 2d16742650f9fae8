/*
 * Shows the password login screen and sends a successful login back to the caller or on to the
 * home screen. bindEvents wires the shared LoginViewModel's click listeners and field callbacks
 * before handing it to the layout binding. A login click flows through login(), which checks
 * input, shows a loading dialog and subscribes to the repository call. onLoginSuccess or
 * onLoginError closes the dialog, and on success onBackPressed decides where to go from the "back"
 * extra.
 */
package com.selvavio.chaozhi.module.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.Observable;

import cn.jpush.android.api.JPushInterface;

import com.selvavio.chaozhi.R;
import com.selvavio.chaozhi.api.bean.ConfigBean;
import com.selvavio.chaozhi.app.Const;
import com.selvavio.chaozhi.data.ApiRepository;
import com.selvavio.chaozhi.data.SessionStore;
import com.selvavio.chaozhi.binding.ActivityLoginBinding;
import com.selvavio.chaozhi.event.LoginEvent;
import com.selvavio.chaozhi.module.home.HomeActivity;
import com.selvavio.chaozhi.module.login.viewmodel.LoginViewModel;
import com.selvavio.chaozhi.module.web.WebActivity;
import com.selvavio.chaozhi.widget.dialog.CircleProgressDialog;
import com.draroro.base.BaseActivity;
import com.draroro.frame.utils.WindowUtils;
import com.draroro.net.ApiError;
import com.draroro.net.TokenSingle;
import com.draroro.util.AppUtils;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.greenrobot.eventbus.EventBus;

public final class LoginActivity extends BaseActivity<ActivityLoginBinding> {
    /**
     * Static launcher used by other screens in place of building intents by hand.
     */
    public static final Launcher Companion = new Launcher();
    /**
     * Built by LoginActivityFactory on the first getViewModel call, then the same instance is
     * returned for the life of this activity.
     */
    private final Lazy viewModel = LazyKt.lazy(LoginActivityFactory.INSTANCE);

    public static final class Launcher {
        private Launcher() {
        }

        /**
         * A null activity is ignored. No "back" extra is set here, so a login started this way
         * ends on the home screen. The R.bool.useSms resource picks the SMS login screen.
         */
        public final void start(Activity activity) {
            if (activity != null) {
                boolean useSms = activity.getResources().getBoolean(R.bool.useSms);
                activity.startActivity(new Intent(activity, useSms ? LoginSmsActivity.class : LoginActivity.class));
            }
        }

        /**
         * Always opens this password screen, whatever R.bool.useSms says, so the caller gets back
         * control after login.
         */
        public final void startWithBack(Activity activity) {
            if (activity != null) {
                Intent intent = new Intent(activity, LoginActivity.class);
                // With "back" set, onBackPressed returns to the caller instead of opening home.
                intent.putExtra("back", true);
                activity.startActivity(intent);
            }
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initData() {
    }

    @Override
    public void setupWindow() {
        WindowUtils.setupStatusBar(getWindow());
        super.setupWindow();
    }

    private final LoginViewModel getViewModel() {
        return (LoginViewModel) this.viewModel.getValue();
    }

    @Override
    public void bindEvents() {
        getViewModel().setAboutClickListener(view -> showAbout(this, view));
        getViewModel().setLoginClickListener(view -> onLoginClick(this, view));
        // Pre-fills the phone field with element 0 of the stored credentials.
        getViewModel().getPhone().set(SessionStore.Companion.getInstance().getSavedCredentials()[0]);
        getViewModel().setForgotClickListener(view -> onForgotClick(this, view));
        getViewModel().setRegisterClickListener(view -> onRegisterClick(this, view));
        getViewModel().setPrivacyClickListener(view -> showUserPrivacy(this, view));
        getViewModel().setServiceClickListener(view -> showUserService(this, view));
        getViewModel().setSmsLoginClickListener(view -> openSmsLogin());
        // The login button looks enabled only while both fields hold text.
        Observable.OnPropertyChangedCallback loginEnabledCallback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                getViewModel().getLoginEnabled().set(!TextUtils.isEmpty(getViewModel().getPassword().get()) && !TextUtils.isEmpty(getViewModel().getPhone().get()));
            }
        };
        // The saved phone is set before these callbacks are added, so loginEnabled stays false
        // until one of the two fields changes again.
        getViewModel().getPhone().addOnPropertyChangedCallback(loginEnabledCallback);
        getViewModel().getPassword().addOnPropertyChangedCallback(loginEnabledCallback);
        ActivityLoginBinding binding = getBinding();
        // With no binding the listeners are still set but nothing shows them.
        if (binding != null) {
            binding.setViewModel(getViewModel());
        }
    }

    private final void openForgotPassword() {
        ForgotPasswordActivity.Companion.start(this);
    }

    private final void openRegister() {
        RegisterActivity.Companion.start(this);
    }

    /**
     * Finishing here removes the password screen, so the SMS screen takes its place rather than
     * stacking on top.
     */
    private final void openSmsLogin() {
        LoginSmsActivity.Companion.start(this);
        finish();
    }

    /**
     * Checks run in order phone, password, agreement, and the first failure shows its toast and
     * returns before any request. For example, an empty phone with the agreement unticked only
     * shows the phone prompt.
     */
    private final void login(String phone, String password) {
        if (TextUtils.isEmpty(phone)) {
            AppUtils.showToast(this, getString(R.string.please_intput_phone));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            AppUtils.showToast(this, getString(R.string.please_intput_password));
            return;
        }
        if (!getViewModel().getAgreementChecked().get()) {
            AppUtils.showToast(this, "请勾选同意后再登录");
            return;
        }
        // Hides the keyboard from whichever view holds focus; with no focused view this is
        // skipped.
        View currentFocus = getCurrentFocus();
        if (currentFocus != null) {
            AppUtils.hideKeyboard(currentFocus);
        }
        // The loading dialog is closed by both onLoginSuccess and onLoginError, so each outcome of
        // the request clears it.
        showLoadingDialog(CircleProgressDialog.class);
        TokenSingle<Object> login = ApiRepository.Companion.getInstance().login(phone, password);
        login.onSuccess(result -> onLoginSuccess(this, phone, result));
        login.onError(error -> onLoginError(this, error));
        // The request only starts on subscribe, after both handlers are attached, and the
        // subscription is handed to the base class.
        addDisposable(login.subscribe());
    }

    /**
     * Closes the dialog, registers the phone number as the JPush alias with sequence 0, posts a
     * LoginEvent, then leaves through onBackPressed. Started with "back" it returns to the caller;
     * otherwise it opens home and finishes.
     */
    private static final void onLoginSuccess(LoginActivity loginActivity, String phone, Object result) {
        loginActivity.closeLoadingDialog();
        JPushInterface.setAlias(loginActivity, 0, phone);
        EventBus.getDefault().post(new LoginEvent());
        loginActivity.onBackPressed();
    }

    /**
     * The API error's message is shown as a toast and the screen stays open so the user can try
     * again.
     */
    private static final void onLoginError(LoginActivity loginActivity, ApiError apiError) {
        loginActivity.closeLoadingDialog();
        AppUtils.showToast(loginActivity, apiError.getMessage());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request code 1111 with an OK result goes home; any other result is ignored here.
        if (resultCode == Activity.RESULT_OK && requestCode == 1111) {
            HomeActivity.Companion.start(this);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // A LoginEvent is posted each time this screen is created, before the base class runs its
        // setup.
        EventBus.getDefault().post(new LoginEvent());
        super.onCreate(bundle);
    }

    // Only return to the previous screen when launched with the "back" flag; otherwise go home.
    @Override
    public void onBackPressed() {
        if (getIntent().getBooleanExtra("back", false)) {
            super.onBackPressed();
        } else {
            HomeActivity.Companion.start(this);
            finish();
        }
    }

    /**
     * Opens the about page with an empty title.
     */
    private static final void showAbout(LoginActivity loginActivity, View view) {
        WebActivity.Companion.start(loginActivity, "", Const.ROUTER_ABOUT);
    }

    /**
     * Reads both fields at click time, so login always sees what the user has typed so far.
     */
    private static final void onLoginClick(LoginActivity loginActivity, View view) {
        loginActivity.login(loginActivity.getViewModel().getPhone().get(), loginActivity.getViewModel().getPassword().get());
    }

    private static final void onForgotClick(LoginActivity loginActivity, View view) {
        loginActivity.openForgotPassword();
    }

    private static final void onRegisterClick(LoginActivity loginActivity, View view) {
        loginActivity.openRegister();
    }

    /**
     * A non-empty Const.ROUTER_PROTOCOL is opened as is. When it is empty the privacy link comes
     * from the stored config, and a missing config or agreement passes null to WebActivity.
     */
    private static final void showUserPrivacy(LoginActivity loginActivity, View view) {
        String route = Const.ROUTER_PROTOCOL;
        if (TextUtils.isEmpty(route)) {
            ConfigBean config = SessionStore.Companion.getInstance().getConfig();
            ConfigBean.AgreementBean agreement = config != null ? config.getAgreement() : null;
            WebActivity.Companion.start(loginActivity, " ", agreement != null ? agreement.getUser_privacy() : null);
            return;
        }
        WebActivity.Companion.start(loginActivity, " ", route);
    }

    /**
     * Same choice as showUserPrivacy but with Const.ROUTER_PROTOCOL_USER and the agreement's
     * user_service link.
     */
    private static final void showUserService(LoginActivity loginActivity, View view) {
        String route = Const.ROUTER_PROTOCOL_USER;
        if (TextUtils.isEmpty(route)) {
            ConfigBean config = SessionStore.Companion.getInstance().getConfig();
            ConfigBean.AgreementBean agreement = config != null ? config.getAgreement() : null;
            WebActivity.Companion.start(loginActivity, " ", agreement != null ? agreement.getUser_service() : null);
            return;
        }
        WebActivity.Companion.start(loginActivity, " ", route);
    }
}
