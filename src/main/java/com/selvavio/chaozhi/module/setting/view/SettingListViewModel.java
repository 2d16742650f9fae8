/*
 * Holds the settings screen's bindable state: one listener per row plus three observable values,
 * each reached only through its getter. The observable fields are final, so a binding keeps the
 * same instance and sees changes made through its set(). The listener fields are plain and change
 * only through their setters.
 */
package com.selvavio.chaozhi.module.setting.view;

import android.view.View;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.draroro.base.BaseViewModel;

/**
 * Data-binding state for the settings list. It has eight click listeners, and each stays null
 * until its setter runs.
 */
public final class SettingListViewModel extends BaseViewModel {
    private View.OnClickListener accountClickListener;
    /**
     * Starts false and has no setter. Callers change it through getWifiEnabled().set().
     */
    private final ObservableBoolean wifiEnabled = new ObservableBoolean(false);
    private View.OnClickListener aboutClickListener;
    private View.OnClickListener privacyClickListener;
    /**
     * Starts as an empty string rather than null until a caller sets it through the getter.
     */
    private final ObservableField<String> versionText = new ObservableField<>("");
    private View.OnClickListener userServiceClickListener;
    private View.OnClickListener logoutClickListener;
    /**
     * Starts false until a caller sets it through getLoggedIn().set().
     */
    private final ObservableBoolean loggedIn = new ObservableBoolean(false);
    private View.OnClickListener modifyPasswordClickListener;
    private View.OnClickListener wifiClickListener;
    private View.OnClickListener resetAccountClickListener;

    public final View.OnClickListener getAboutClickListener() {
        return aboutClickListener;
    }

    public final View.OnClickListener getAccountClickListener() {
        return accountClickListener;
    }

    public final ObservableBoolean getLoggedIn() {
        return loggedIn;
    }

    public final View.OnClickListener getLogoutClickListener() {
        return logoutClickListener;
    }

    public final View.OnClickListener getModifyPasswordClickListener() {
        return modifyPasswordClickListener;
    }

    public final View.OnClickListener getPrivacyClickListener() {
        return privacyClickListener;
    }

    public final View.OnClickListener getUserServiceClickListener() {
        return userServiceClickListener;
    }

    public final View.OnClickListener getResetAccountClickListener() {
        return resetAccountClickListener;
    }

    public final ObservableField<String> getVersionText() {
        return versionText;
    }

    public final ObservableBoolean getWifiEnabled() {
        return wifiEnabled;
    }

    public final View.OnClickListener getWifiClickListener() {
        return wifiClickListener;
    }

    /**
     * Each setter replaces the previous listener of its row. Passing null clears it.
     */
    public final void setLogoutClickListener(View.OnClickListener listener) {
        this.logoutClickListener = listener;
    }

    /**
     * Like the other listener setters, this only assigns the field and calls no notify method.
     */
    public final void setAccountClickListener(View.OnClickListener listener) {
        this.accountClickListener = listener;
    }

    public final void setAboutClickListener(View.OnClickListener listener) {
        this.aboutClickListener = listener;
    }

    public final void setModifyPasswordClickListener(View.OnClickListener listener) {
        this.modifyPasswordClickListener = listener;
    }

    public final void setWifiClickListener(View.OnClickListener listener) {
        this.wifiClickListener = listener;
    }

    public final void setPrivacyClickListener(View.OnClickListener listener) {
        this.privacyClickListener = listener;
    }

    public final void setResetAccountClickListener(View.OnClickListener listener) {
        this.resetAccountClickListener = listener;
    }

    public final void setUserServiceClickListener(View.OnClickListener listener) {
        this.userServiceClickListener = listener;
    }
}
