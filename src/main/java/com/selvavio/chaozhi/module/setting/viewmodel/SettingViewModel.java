/*
 * Holds the bindable state of a settings screen: a Wi-Fi flag, a version label and a logged-in
 * flag, plus eight click listeners. The screen stores the listeners through the setters, and
 * layout bindings read them and the observable values through the getters. Observable values start
 * false or empty, and each listener stays null until its setter is called. State changes go
 * through set() on the returned observables, since there are no setters for them.
 */
package com.selvavio.chaozhi.module.setting.viewmodel;

import android.view.View;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.draroro.base.BaseViewModel;

public final class SettingViewModel extends BaseViewModel {
    /**
     * Starts false, and callers change it with set() on the object getWifiEnabled returns.
     */
    private ObservableBoolean wifiEnabled = new ObservableBoolean(false);
    /**
     * Empty until a caller sets text on the returned field.
     */
    private ObservableField<String> versionText = new ObservableField<>("");
    /**
     * Each listener field is null until its setter runs, so a binding that reads it earlier gets
     * null.
     */
    private View.OnClickListener onWifiToggleClick;
    private View.OnClickListener onAboutClick;
    private View.OnClickListener onUserAgreementClick;
    private View.OnClickListener onResetAccountClick;
    private View.OnClickListener onPrivacyPolicyClick;
    private View.OnClickListener onForgotPasswordClick;
    private View.OnClickListener onAccountClick;
    private View.OnClickListener onLogoutClick;

    public View.OnClickListener getOnAboutClick() {
        return onAboutClick;
    }

    public View.OnClickListener getOnAccountClick() {
        return onAccountClick;
    }

    /**
     * loggedIn is declared at the end of the class but is still initialized with the other fields
     * during construction, so this returns the same non-null instance for the model's lifetime.
     */
    public ObservableBoolean getLoggedIn() {
        return loggedIn;
    }

    public View.OnClickListener getOnLogoutClick() {
        return onLogoutClick;
    }

    public View.OnClickListener getOnForgotPasswordClick() {
        return onForgotPasswordClick;
    }

    public View.OnClickListener getOnPrivacyPolicyClick() {
        return onPrivacyPolicyClick;
    }

    public View.OnClickListener getOnUserAgreementClick() {
        return onUserAgreementClick;
    }

    public View.OnClickListener getOnResetAccountClick() {
        return onResetAccountClick;
    }

    public ObservableField<String> getVersionText() {
        return versionText;
    }

    public ObservableBoolean getWifiEnabled() {
        return wifiEnabled;
    }

    public View.OnClickListener getOnWifiToggleClick() {
        return onWifiToggleClick;
    }

    /**
     * Setters only store the reference; nothing in this class calls the listeners.
     */
    public void setOnWifiToggleClick(View.OnClickListener listener) {
        onWifiToggleClick = listener;
    }

    public void setOnAboutClick(View.OnClickListener listener) {
        onAboutClick = listener;
    }

    public void setOnUserAgreementClick(View.OnClickListener listener) {
        onUserAgreementClick = listener;
    }

    public void setOnResetAccountClick(View.OnClickListener listener) {
        onResetAccountClick = listener;
    }

    public void setOnPrivacyPolicyClick(View.OnClickListener listener) {
        onPrivacyPolicyClick = listener;
    }

    public void setOnForgotPasswordClick(View.OnClickListener listener) {
        onForgotPasswordClick = listener;
    }

    public void setOnAccountClick(View.OnClickListener listener) {
        onAccountClick = listener;
    }

    public void setOnLogoutClick(View.OnClickListener listener) {
        onLogoutClick = listener;
    }

    /**
     * Starts false; callers flip it with set() on the object from getLoggedIn.
     */
    private ObservableBoolean loggedIn = new ObservableBoolean(false);
}
