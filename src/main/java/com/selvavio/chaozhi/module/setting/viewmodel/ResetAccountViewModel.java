/*
 * Holds the bindable state of a reset-account screen: phone number, entered code, send-button
 * label, tip text and whether the code button is enabled. The screen installs its two click
 * listeners through the setters, and bindings read them back through the getters. The observable
 * fields notify bound views when their values change.
 */
package com.selvavio.chaozhi.module.setting.viewmodel;

import android.view.View;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.draroro.base.BaseViewModel;

public final class ResetAccountViewModel extends BaseViewModel {
    /**
     * Starts empty, so bound text shows nothing until a label is set.
     */
    private ObservableField<String> sendText = new ObservableField<>("");
    /**
     * Null until setOnGetCodeClick runs, and the getter returns null before then.
     */
    private View.OnClickListener onGetCodeClick;
    private View.OnClickListener onAgreeClick;
    /**
     * Plain String, not observable, so setPhone does not notify bound views.
     */
    private String phone = "";
    private ObservableField<String> code = new ObservableField<>("");

    public ObservableField<String> getSendText() {
        return sendText;
    }

    public View.OnClickListener getOnAgreeClick() {
        return onAgreeClick;
    }

    public ObservableField<String> getCode() {
        return code;
    }

    public void setOnGetCodeClick(View.OnClickListener listener) {
        onGetCodeClick = listener;
    }

    public void setOnAgreeClick(View.OnClickListener listener) {
        onAgreeClick = listener;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public View.OnClickListener getOnGetCodeClick() {
        return onGetCodeClick;
    }

    private ObservableField<String> tip = new ObservableField<>("");
    /**
     * Starts true so the code button can be used before any code is sent.
     */
    private ObservableBoolean codeButtonEnabled = new ObservableBoolean(true);

    public ObservableField<String> getTip() {
        return tip;
    }

    public ObservableBoolean getCodeButtonEnabled() {
        return codeButtonEnabled;
    }
}
