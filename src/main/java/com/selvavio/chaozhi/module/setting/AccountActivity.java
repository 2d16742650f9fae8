/*
 * Opens the account screen and wires two of its rows on a fresh SettingListViewModel, then binds
 * that model to the layout. The reset row opens ResetAccountActivity, and the modify-password row
 * opens ForgotPasswordActivity with the modify-password title string.
 */
package com.selvavio.chaozhi.module.setting;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.selvavio.chaozhi.R;
import com.selvavio.chaozhi.binding.ActivityAccountBinding;
import com.selvavio.chaozhi.module.login.ForgotPasswordActivity;
import com.selvavio.chaozhi.module.setting.view.SettingListViewModel;
import com.draroro.base.BaseActivity;
import com.draroro.frame.utils.WindowUtils;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Account screen built on the generic SettingListViewModel. Only the modify-password and
 * reset-account rows get listeners; the others stay null.
 */
public final class AccountActivity extends BaseActivity<ActivityAccountBinding> {
    public static final Launcher Companion = new Launcher();
    /**
     * Created by AccountActivityFactory on first use, so this screen has its own model separate
     * from SettingActivity's.
     */
    private final Lazy viewModel = LazyKt.lazy(AccountActivityFactory.INSTANCE);

    public static final class Launcher {
        private Launcher() {
        }

        public final void start(Activity activity) {
            if (activity != null) {
                activity.startActivity(new Intent(activity, AccountActivity.class));
            }
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_account;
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
        // Same wiring as SettingActivity: one row resets the account and the other changes the
        // password.
        getViewModel().setResetAccountClickListener(view -> openResetAccount(this, view));
        getViewModel().setModifyPasswordClickListener(view -> openModifyPassword(this, view));
        ActivityAccountBinding binding = getBinding();
        // With no binding the listeners are set but the layout never receives the model.
        if (binding != null) {
            binding.setViewModel(getViewModel());
        }
    }

    private static final void openResetAccount(AccountActivity accountActivity, View view) {
        ResetAccountActivity.Companion.start(accountActivity);
    }

    private static final void openModifyPassword(AccountActivity accountActivity, View view) {
        // Reuses the forgot-password flow, passing the modify-password string as its title.
        ForgotPasswordActivity.Companion.start(accountActivity, accountActivity.getString(R.string.setting_modify_password));
    }
}
