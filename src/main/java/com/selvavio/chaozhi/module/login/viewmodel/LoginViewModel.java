/*
 * Holds the observable fields and click listeners shared by the login screens, for their layouts
 * to bind to. Activities set the listeners in bindEvents and read or watch the fields. The layout
 * reads them back through the getters. The observable fields have no setters, so getters return
 * the same instance each time and callbacks added to them stay attached. Listeners stay null until
 * an activity sets them; LoginActivity, for example, leaves backClickListener,
 * thirdPartyClickListener and userInfoClickListener unset.
 */
package com.selvavio.chaozhi.module.login.viewmodel;

import android.view.View;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.draroro.base.BaseViewModel;

public final class LoginViewModel extends BaseViewModel {
    /**
     * Starts false, so a fresh login screen blocks login until the box is ticked.
     */
    private ObservableBoolean agreementChecked = new ObservableBoolean(false);
    private View.OnClickListener aboutClickListener;
    private View.OnClickListener backClickListener;
    /**
     * Text fields all start as empty strings rather than null, so TextUtils.isEmpty checks treat a
     * fresh form as empty.
     */
    private ObservableField<String> buttonText = new ObservableField<>("");
    private View.OnClickListener forgotClickListener;
    /**
     * Starts false; no code here changes it.
     */
    private ObservableBoolean loading = new ObservableBoolean(false);
    private View.OnClickListener loginClickListener;
    private ObservableField<String> password = new ObservableField<>("");
    private ObservableField<String> passwordHint = new ObservableField<>("");
    /**
     * Starts true.
     */
    private ObservableBoolean passwordVisible = new ObservableBoolean(true);
    private ObservableField<String> phone = new ObservableField<>("");
    private ObservableField<String> phoneHint = new ObservableField<>("");
    private View.OnClickListener privacyClickListener;
    private View.OnClickListener registerClickListener;
    private View.OnClickListener serviceClickListener;
    private ObservableField<String> subtitleText = new ObservableField<>("");
    private View.OnClickListener thirdPartyClickListener;
    private ObservableField<String> titleText = new ObservableField<>("");
    private View.OnClickListener userInfoClickListener;
    private View.OnClickListener noticeClickListener;
    private View.OnClickListener supportClickListener;
    // Members of the Kotlin login screens (SMS login, forgot password) that no field above stands
    // for. The *Enabled flags only colour their button: each click still checks its input.
    private ObservableBoolean loginEnabled = new ObservableBoolean(false);
    private ObservableBoolean nextEnabled = new ObservableBoolean(false);
    private ObservableBoolean resetEnabled = new ObservableBoolean(false);
    /**
     * Starts true; false while an SMS code countdown runs.
     */
    private ObservableBoolean codeEnabled = new ObservableBoolean(true);
    /**
     * Starts empty; the screen that runs the countdown fills it.
     */
    private ObservableField<String> codeText = new ObservableField<>("");
    private ObservableField<String> smsCode = new ObservableField<>("");
    private ObservableField<String> confirmPassword = new ObservableField<>("");
    /**
     * Listeners for the SMS and reset screens; LoginActivity sets only smsLoginClickListener among
     * them.
     */
    private View.OnClickListener getCodeClickListener;
    private View.OnClickListener nextClickListener;
    private View.OnClickListener resetClickListener;
    private View.OnClickListener smsLoginClickListener;
    private View.OnClickListener passwordLoginClickListener;

    /**
     * Plain getters and setters follow, with no checks; a null listener is stored and returned as
     * is.
     */
    public final View.OnClickListener getAboutClickListener() {
        return this.aboutClickListener;
    }

    public final View.OnClickListener getBackClickListener() {
        return this.backClickListener;
    }

    public final ObservableField<String> getButtonText() {
        return this.buttonText;
    }

    public final View.OnClickListener getForgotClickListener() {
        return this.forgotClickListener;
    }

    public final View.OnClickListener getLoginClickListener() {
        return this.loginClickListener;
    }

    public final ObservableField<String> getPassword() {
        return this.password;
    }

    public final ObservableField<String> getPasswordHint() {
        return this.passwordHint;
    }

    /**
     * LoginActivity fills this with the saved phone and watches it to update loginEnabled.
     */
    public final ObservableField<String> getPhone() {
        return this.phone;
    }

    public final ObservableField<String> getPhoneHint() {
        return this.phoneHint;
    }

    public final View.OnClickListener getPrivacyClickListener() {
        return this.privacyClickListener;
    }

    public final View.OnClickListener getRegisterClickListener() {
        return this.registerClickListener;
    }

    public final View.OnClickListener getServiceClickListener() {
        return this.serviceClickListener;
    }

    public final ObservableField<String> getSubtitleText() {
        return this.subtitleText;
    }

    public final View.OnClickListener getThirdPartyClickListener() {
        return this.thirdPartyClickListener;
    }

    public final ObservableField<String> getTitleText() {
        return this.titleText;
    }

    public final View.OnClickListener getUserInfoClickListener() {
        return this.userInfoClickListener;
    }

    /**
     * Named like a boolean getter but returns the observable, so callers call get() for the value.
     */
    public final ObservableBoolean isLoading() {
        return this.loading;
    }

    /**
     * Likewise returns the observable flag, which starts true.
     */
    public final ObservableBoolean isPasswordVisible() {
        return this.passwordVisible;
    }

    public final void setAboutClickListener(View.OnClickListener onClickListener) {
        this.aboutClickListener = onClickListener;
    }

    public final void setBackClickListener(View.OnClickListener onClickListener) {
        this.backClickListener = onClickListener;
    }

    public final void setForgotClickListener(View.OnClickListener onClickListener) {
        this.forgotClickListener = onClickListener;
    }

    public final void setLoginClickListener(View.OnClickListener onClickListener) {
        this.loginClickListener = onClickListener;
    }

    public final void setNoticeClickListener(View.OnClickListener onClickListener) {
        this.noticeClickListener = onClickListener;
    }

    public final void setPrivacyClickListener(View.OnClickListener onClickListener) {
        this.privacyClickListener = onClickListener;
    }

    public final void setRegisterClickListener(View.OnClickListener onClickListener) {
        this.registerClickListener = onClickListener;
    }

    public final void setServiceClickListener(View.OnClickListener onClickListener) {
        this.serviceClickListener = onClickListener;
    }

    public final void setSupportClickListener(View.OnClickListener onClickListener) {
        this.supportClickListener = onClickListener;
    }

    public final void setThirdPartyClickListener(View.OnClickListener onClickListener) {
        this.thirdPartyClickListener = onClickListener;
    }

    public final void setUserInfoClickListener(View.OnClickListener onClickListener) {
        this.userInfoClickListener = onClickListener;
    }

    /**
     * The agreement tick; login screens that show it refuse to go on while it is false.
     */
    public final ObservableBoolean getAgreementChecked() {
        return this.agreementChecked;
    }

    public final View.OnClickListener getNoticeClickListener() {
        return this.noticeClickListener;
    }

    public final View.OnClickListener getSupportClickListener() {
        return this.supportClickListener;
    }

    /**
     * Both the phone and password callbacks in LoginActivity write this flag.
     */
    public final ObservableBoolean getLoginEnabled() {
        return this.loginEnabled;
    }

    public final ObservableBoolean getNextEnabled() {
        return this.nextEnabled;
    }

    public final ObservableBoolean getResetEnabled() {
        return this.resetEnabled;
    }

    public final ObservableBoolean getCodeEnabled() {
        return this.codeEnabled;
    }

    /**
     * Label of the get-code button: its text, or the seconds left while counting down.
     */
    public final ObservableField<String> getCodeText() {
        return this.codeText;
    }

    public final ObservableField<String> getSmsCode() {
        return this.smsCode;
    }

    public final ObservableField<String> getConfirmPassword() {
        return this.confirmPassword;
    }

    public final View.OnClickListener getGetCodeClickListener() {
        return this.getCodeClickListener;
    }

    public final View.OnClickListener getNextClickListener() {
        return this.nextClickListener;
    }

    public final View.OnClickListener getResetClickListener() {
        return this.resetClickListener;
    }

    public final View.OnClickListener getSmsLoginClickListener() {
        return this.smsLoginClickListener;
    }

    public final View.OnClickListener getPasswordLoginClickListener() {
        return this.passwordLoginClickListener;
    }

    public final void setGetCodeClickListener(View.OnClickListener onClickListener) {
        this.getCodeClickListener = onClickListener;
    }

    public final void setNextClickListener(View.OnClickListener onClickListener) {
        this.nextClickListener = onClickListener;
    }

    public final void setResetClickListener(View.OnClickListener onClickListener) {
        this.resetClickListener = onClickListener;
    }

    public final void setSmsLoginClickListener(View.OnClickListener onClickListener) {
        this.smsLoginClickListener = onClickListener;
    }

    public final void setPasswordLoginClickListener(View.OnClickListener onClickListener) {
        this.passwordLoginClickListener = onClickListener;
    }
}
