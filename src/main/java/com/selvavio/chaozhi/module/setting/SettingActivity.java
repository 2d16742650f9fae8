/*
 * Runs the settings screen: bindEvents seeds the SettingListViewModel from SessionStore and the
 * app version, then sets one listener per row. The Wi-Fi switch writes its flag back to
 * SessionStore as "1" or "0", the form bindEvents reads. Agreement rows open a web page from a
 * constant route or, when it is empty, from the stored config. Logout removes the JPush alias,
 * clears the token and replaces this screen with login.
 */
package com.selvavio.chaozhi.module.setting;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.selvavio.chaozhi.R;
import com.selvavio.chaozhi.api.bean.ConfigBean;
import com.selvavio.chaozhi.app.App;
import com.selvavio.chaozhi.app.Const;
import com.selvavio.chaozhi.data.SessionStore;
import com.selvavio.chaozhi.binding.ActivitySettingBinding;
import com.selvavio.chaozhi.module.login.ForgotPasswordActivity;
import com.selvavio.chaozhi.module.login.LoginActivity;
import com.selvavio.chaozhi.module.setting.view.SettingListViewModel;
import com.selvavio.chaozhi.module.web.WebActivity;
import com.draroro.base.BaseActivity;
import com.draroro.frame.utils.WindowUtils;
import com.draroro.util.AppUtils;
import com.orhanobut.logger.Logger;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Settings screen. Rows are listeners on the shared SettingListViewModel, and bindEvents maps
 * each row to its action.
 */
public final class SettingActivity extends BaseActivity<ActivitySettingBinding> {
    public static final Launcher Companion = new Launcher();
    /**
     * Created by SettingActivityFactory on first use and kept for this activity's life.
     */
    private final Lazy viewModel = LazyKt.lazy(SettingActivityFactory.INSTANCE);

    public static final class Launcher {
        private Launcher() {
        }

        public final void start(Activity activity) {
            if (activity != null) {
                activity.startActivity(new Intent(activity, SettingActivity.class));
            }
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void updateLogoVisibility() {
        ImageView imageView;
        int visibility;
        // Shown or gone by the boolean resource. With no binding or no logo nothing changes.
        if (getResources().getBoolean(R.bool.setting_logo)) {
            ActivitySettingBinding binding = getBinding();
            if (binding != null && (imageView = binding.logo) != null) {
                visibility = View.VISIBLE;
            } else {
                return;
            }
        } else {
            ActivitySettingBinding binding = getBinding();
            if (binding != null && (imageView = binding.logo) != null) {
                visibility = View.GONE;
            } else {
                return;
            }
        }
        imageView.setVisibility(visibility);
    }

    @Override
    public void initData() {
    }

    @Override
    public void setupWindow() {
        WindowUtils.setupStatusBar(getWindow());
        super.setupWindow();
    }

    private final SettingListViewModel getViewModel() {
        return (SettingListViewModel) this.viewModel.getValue();
    }

    @Override
    public void bindEvents() {
        getViewModel().getLoggedIn().set(SessionStore.Companion.getInstance().isLogin());
        // The stored Wi-Fi value counts as on only when it is exactly "1"; any other value, null
        // included, reads as off.
        getViewModel().getWifiEnabled().set("1".equals(SessionStore.Companion.getInstance().getWifi()));
        // The version label is "V" followed by the app's version name.
        getViewModel().getVersionText().set("V" + AppUtils.getVersionName(App.Companion.getInstance()));
        getViewModel().setWifiClickListener(view -> onWifiSwitchClick(this, view));
        getViewModel().setAboutClickListener(view -> onAboutClick(this, view));
        getViewModel().setUserServiceClickListener(view -> onUserServiceClick(this, view));
        getViewModel().setResetAccountClickListener(view -> onResetAccountClick(this, view));
        getViewModel().setPrivacyClickListener(view -> onUserPrivacyClick(this, view));
        getViewModel().setModifyPasswordClickListener(view -> onModifyPasswordClick(this, view));
        getViewModel().setAccountClickListener(view -> onAccountSettingClick(this, view));
        getViewModel().setLogoutClickListener(view -> onLogoutClick(this, view));
        ActivitySettingBinding binding = getBinding();
        if (binding != null) {
            binding.setViewModel(getViewModel());
        }
    }

    /**
     * Logs and stores the model's current flag as "1" for true or "0" for false, the encoding
     * bindEvents reads back.
     */
    private static final void onWifiSwitchClick(SettingActivity settingActivity, View view) {
        Logger.d("wifi:" + settingActivity.getViewModel().getWifiEnabled().get(), new Object[0]);
        if (settingActivity.getViewModel().getWifiEnabled().get()) {
            SessionStore.Companion.getInstance().setWifi("1");
        } else {
            SessionStore.Companion.getInstance().setWifi("0");
        }
    }

    /**
     * Opens the about route with a single-space title.
     */
    private static final void onAboutClick(SettingActivity settingActivity, View view) {
        WebActivity.Companion.start(settingActivity, " ", Const.ROUTER_ABOUT);
    }

    /**
     * A non-empty Const.ROUTER_PROTOCOL_USER is opened as is. When it is empty the stored config's
     * user_service link is used, and null is passed if the config or agreement is missing.
     */
    private static final void onUserServiceClick(SettingActivity settingActivity, View view) {
        String route = Const.ROUTER_PROTOCOL_USER;
        if (TextUtils.isEmpty(route)) {
            ConfigBean config = SessionStore.Companion.getInstance().getConfig();
            ConfigBean.AgreementBean agreement = config != null ? config.getAgreement() : null;
            WebActivity.Companion.open(settingActivity, " ", agreement != null ? agreement.getUser_service() : null);
            return;
        }
        WebActivity.Companion.open(settingActivity, " ", route);
    }

    private static final void onResetAccountClick(SettingActivity settingActivity, View view) {
        ResetAccountActivity.Companion.start(settingActivity);
    }

    /**
     * Same choice as onUserServiceClick, with Const.ROUTER_PROTOCOL and the user_privacy link.
     */
    private static final void onUserPrivacyClick(SettingActivity settingActivity, View view) {
        String route = Const.ROUTER_PROTOCOL;
        if (TextUtils.isEmpty(route)) {
            ConfigBean config = SessionStore.Companion.getInstance().getConfig();
            ConfigBean.AgreementBean agreement = config != null ? config.getAgreement() : null;
            WebActivity.Companion.open(settingActivity, " ", agreement != null ? agreement.getUser_privacy() : null);
            return;
        }
        WebActivity.Companion.open(settingActivity, " ", route);
    }

    private static final void onModifyPasswordClick(SettingActivity settingActivity, View view) {
        // Same forgot-password flow and title as AccountActivity's modify-password row.
        ForgotPasswordActivity.Companion.start(settingActivity, settingActivity.getString(R.string.setting_modify_password));
    }

    private static final void onAccountSettingClick(SettingActivity settingActivity, View view) {
        AccountActivity.Companion.start(settingActivity);
    }

    /**
     * Removes the JPush alias with sequence 0, then clears the stored token before opening login.
     * Login is started without the "back" extra, so leaving it goes to home rather than back here.
     */
    private static final void onLogoutClick(SettingActivity settingActivity, View view) {
        JPushInterface.deleteAlias(App.Companion.getInstance(), 0);
        SessionStore.Companion.getInstance().clearToken();
        LoginActivity.Companion.start(settingActivity);
        settingActivity.finish();
    }
}
