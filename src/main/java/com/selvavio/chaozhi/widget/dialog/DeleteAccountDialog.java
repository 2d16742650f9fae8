/*
 * Hosts the account-closing form, inflated through data binding on first show and bound to a view
 * model the caller supplies. The binding exists only after onCreate, so the setters either store
 * or apply their value depending on whether the dialog has been shown, and the captcha container
 * is reached through getLayout once it exists.
 */
package com.selvavio.chaozhi.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;

import com.selvavio.chaozhi.R;
import com.selvavio.chaozhi.binding.DialogDeleteAccountBinding;
import com.selvavio.chaozhi.module.setting.view.PersonalSettingViewModel;

/**
 * Closing the account: asks for the SMS code sent to the account (layout dialog_delete_account,
 * bound to the screen's PersonalSettingViewModel). The captcha page, when the server asks for
 * one, is put into getLayout().
 */
public final class DeleteAccountDialog extends AlertDialog {
    private DialogDeleteAccountBinding binding;
    private PersonalSettingViewModel xmlModel;

    public DeleteAccountDialog(Context context) {
        super(context);
    }

    /**
     * Before the first show the model is only stored and onCreate binds it; after that it goes to
     * the live binding at once, so either order works.
     */
    public final DeleteAccountDialog setXmlModel(PersonalSettingViewModel xmlModel) {
        this.xmlModel = xmlModel;
        if (binding != null) {
            binding.setViewModel(xmlModel);
        }
        return this;
    }

    /**
     * The captcha container; null before the dialog was first shown.
     */
    public final FrameLayout getLayout() {
        return binding == null ? null : binding.layout;
    }

    /**
     * Before the first show this does nothing and, unlike the model, the visibility is not kept,
     * so it must be called after show().
     */
    public final void setLayoutVisible(boolean visible) {
        if (binding != null) {
            binding.layout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.dialog_delete_account, null, false);
        setContentView(binding.getRoot());
        // Binds the model stored by setXmlModel, or null if none was set yet.
        binding.setViewModel(xmlModel);
        Window window = getWindow();
        if (window != null) {
            // Lets the code field bring up the soft keyboard.
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }
    }
}
