/*
 * Connects a LoginViewModel to the registration form in both directions. executeBindings reads
 * eight observables (five strings, three booleans) and six click listeners from the model. It
 * writes them into the edits, the code button, the checkbox and the links. Six
 * InverseBindingListeners copy the five edits' text and the checkbox state back into the model.
 * Each observable owns one slot and one low bit in dirtyFlags, while 0x100 and 0x200 cover a new
 * model and invalidateAll. onFieldChange, setViewModel and invalidateAll raise bits and request a
 * rebind; executeBindings takes and clears them under the lock.
 */
package com.selvavio.chaozhi.binding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.selvavio.chaozhi.BR;
import com.selvavio.chaozhi.module.login.viewmodel.LoginViewModel;

/**
 * Binds LoginViewModel into the register layout. RegisterActivity uses the model's fields under
 * other names: buttonText is the SMS code, subtitleText the confirmation, passwordHint the name,
 * titleText and isPasswordVisible the get-code button, isLoading the agreement tick. Views carry
 * the tags binding_1..12; slots 0..7 hold the observed fields, bit 0x100 marks a new view model
 * and 0x200 invalidateAll.
 */
public class ActivityRegisterBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    @NonNull
    public final TextView backButton;
    @NonNull
    public final EditText phoneEdit;
    @NonNull
    public final EditText codeEdit;
    @NonNull
    public final Button codeButton;
    @NonNull
    public final EditText passwordEdit;
    @NonNull
    public final EditText confirmEdit;
    @NonNull
    public final EditText nameEdit;
    @NonNull
    public final CheckBox agreementCheck;
    @NonNull
    public final TextView userLink;
    @NonNull
    public final TextView privacyLink;
    @NonNull
    public final TextView regLink;
    @NonNull
    public final Button registerButton;
    /**
     * Read once per pass into a local in executeBindings and read again by each inverse listener
     * when it fires, so edits always go to the model bound at that time.
     */
    @Nullable
    private LoginViewModel viewModel;
    // dirty是view的数据状态，-1代表全部需要绑定
    private long dirtyFlags = -1L;

    // 双向绑定：输入框的文字写回 viewModel.phone
    private final InverseBindingListener phoneEditTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Pulls the current text of phoneEdit; with no model or no phone field the edit stays
            // only in the view.
            String text = TextViewBindingAdapter.getTextString(phoneEdit);
            LoginViewModel viewModel = ActivityRegisterBinding.this.viewModel;
            if (viewModel != null && viewModel.getPhone() != null) {
                viewModel.getPhone().set(text);
            }
        }
    };
    // 双向绑定：输入框的文字写回 viewModel.buttonText
    private final InverseBindingListener codeEditTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Slot 1 reads this same field back into codeEdit, so the loop closes through
            // onFieldChange with bit 0x2.
            String text = TextViewBindingAdapter.getTextString(codeEdit);
            LoginViewModel viewModel = ActivityRegisterBinding.this.viewModel;
            if (viewModel != null && viewModel.getButtonText() != null) {
                viewModel.getButtonText().set(text);
            }
        }
    };
    // 双向绑定：输入框的文字写回 viewModel.password
    private final InverseBindingListener passwordEditTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String text = TextViewBindingAdapter.getTextString(passwordEdit);
            LoginViewModel viewModel = ActivityRegisterBinding.this.viewModel;
            if (viewModel != null && viewModel.getPassword() != null) {
                viewModel.getPassword().set(text);
            }
        }
    };
    // 双向绑定：输入框的文字写回 viewModel.subtitleText
    private final InverseBindingListener confirmEditTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // The confirmation text goes into slot 5 (bit 0x20), which the pass writes back into
            // confirmEdit.
            String text = TextViewBindingAdapter.getTextString(confirmEdit);
            LoginViewModel viewModel = ActivityRegisterBinding.this.viewModel;
            if (viewModel != null && viewModel.getSubtitleText() != null) {
                viewModel.getSubtitleText().set(text);
            }
        }
    };
    // 双向绑定：输入框的文字写回 viewModel.passwordHint
    private final InverseBindingListener nameEditTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // The name is stored in slot 6 (bit 0x40).
            String text = TextViewBindingAdapter.getTextString(nameEdit);
            LoginViewModel viewModel = ActivityRegisterBinding.this.viewModel;
            if (viewModel != null && viewModel.getPasswordHint() != null) {
                viewModel.getPasswordHint().set(text);
            }
        }
    };
    // 双向绑定：勾选状态写回 viewModel.loading
    private final InverseBindingListener agreementCheckCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Writes into slot 7 (bit 0x80); the next pass reads the same value back into
            // agreementCheck.
            boolean checked = agreementCheck.isChecked();
            LoginViewModel viewModel = ActivityRegisterBinding.this.viewModel;
            if (viewModel != null && viewModel.isLoading() != null) {
                viewModel.isLoading().set(checked);
            }
        }
    };

    public ActivityRegisterBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings gathers thirteen views: the root at index 0 and the tagged views at 1..12,
        // in the order cast below.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private ActivityRegisterBinding(DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // Eight observable slots, one per field read in executeBindings. onFieldChange accepts
        // 0..7 to match, and bits 0x1..0x80 fit below the model and invalidate bits.
        super(bindingComponent, root, 8);
        this.backButton = (TextView) bindings[1];
        this.backButton.setTag(null);
        this.phoneEdit = (EditText) bindings[2];
        this.phoneEdit.setTag(null);
        this.codeEdit = (EditText) bindings[3];
        this.codeEdit.setTag(null);
        this.codeButton = (Button) bindings[4];
        this.codeButton.setTag(null);
        this.passwordEdit = (EditText) bindings[5];
        this.passwordEdit.setTag(null);
        this.confirmEdit = (EditText) bindings[6];
        this.confirmEdit.setTag(null);
        this.nameEdit = (EditText) bindings[7];
        this.nameEdit.setTag(null);
        this.agreementCheck = (CheckBox) bindings[8];
        this.agreementCheck.setTag(null);
        this.userLink = (TextView) bindings[9];
        this.userLink.setTag(null);
        this.privacyLink = (TextView) bindings[10];
        this.privacyLink.setTag(null);
        this.regLink = (TextView) bindings[11];
        this.regLink.setTag(null);
        this.registerButton = (Button) bindings[12];
        this.registerButton.setTag(null);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Starts the first full pass. With no model yet every edit gets null text, the checkbox is
        // unticked, the code button is disabled, listeners are cleared and the six watchers are
        // installed.
        invalidateAll();
    }

    public void setViewModel(@Nullable LoginViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // ORed so field bits already pending are kept. 0x100 lies in 0x300 and every mask from
            // 0x301 to 0x380, so all values and listeners are re-read from the new model, but the
            // watchers are not reinstalled.
            dirtyFlags |= 0x100L;
        }
        // 10 is xmlmodel, the only variable id.
        notifyPropertyChanged(BR.xmlmodel);
        // Requests a rebind so the pass runs with 0x100 set.
        super.requestRebind();
    }

    @Nullable
    public LoginViewModel getViewModel() {
        return viewModel;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.xmlmodel == variableId) {
            setViewModel((LoginViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x200 is also in every mask, so assigning it rather than ORing drops no work.
            dirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    // 可观察字段变化时标记对应的dirty位
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only BR._all events count; the bound check keeps the shift within the eight slot bits,
        // so no model or invalidate bit can be set here.
        if (fieldId != BR._all || localFieldId < 0 || localFieldId >= 8) {
            return false;
        }
        synchronized (this) {
            // Example: isPasswordVisible in slot 3 changes, so 1L << 3 = 0x8 is set. Only the
            // 0x308 tests pass, so just codeButton's enabled state is refreshed.
            dirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Taking and zeroing the flags together under the lock keeps bits raised during this
            // pass for the next one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        LoginViewModel viewModel = this.viewModel;
        // Defaults used when no model is bound: null texts and false flags, which the writes below
        // turn into empty edits, an unticked box and a disabled code button.
        String phoneValue = null;
        String buttonTextValue = null;
        String titleTextValue = null;
        boolean passwordVisibleValue = false;
        String passwordValue = null;
        String subtitleTextValue = null;
        String passwordHintValue = null;
        boolean loadingValue = false;
        View.OnClickListener supportClickListener = null;
        View.OnClickListener backClickListener = null;
        View.OnClickListener privacyClickListener = null;
        View.OnClickListener noticeClickListener = null;
        View.OnClickListener serviceClickListener = null;
        View.OnClickListener thirdPartyClickListener = null;

        // Listeners are plain fields: they are read again only for a new view model or invalidateAll.
        if ((dirtyFlags & 0x300L) != 0 && viewModel != null) {
            supportClickListener = viewModel.getSupportClickListener();
            backClickListener = viewModel.getBackClickListener();
            privacyClickListener = viewModel.getPrivacyClickListener();
            noticeClickListener = viewModel.getNoticeClickListener();
            serviceClickListener = viewModel.getServiceClickListener();
            thirdPartyClickListener = viewModel.getThirdPartyClickListener();
        }
        if ((dirtyFlags & 0x301L) != 0) {
            ObservableField<String> phoneField = viewModel != null ? viewModel.getPhone() : null;
            // Moves slot 0 to the current phone field, dropping any older model's field, or
            // unregisters it when null; each later block does the same for its own slot.
            updateRegistration(0, phoneField);
            if (phoneField != null) {
                phoneValue = phoneField.get();
            }
        }
        if ((dirtyFlags & 0x302L) != 0) {
            ObservableField<String> buttonTextField = viewModel != null ? viewModel.getButtonText() : null;
            updateRegistration(1, buttonTextField);
            if (buttonTextField != null) {
                buttonTextValue = buttonTextField.get();
            }
        }
        if ((dirtyFlags & 0x304L) != 0) {
            ObservableField<String> titleTextField = viewModel != null ? viewModel.getTitleText() : null;
            updateRegistration(2, titleTextField);
            if (titleTextField != null) {
                titleTextValue = titleTextField.get();
            }
        }
        if ((dirtyFlags & 0x308L) != 0) {
            // Slot 3, bit 0x8; with no model the value stays false.
            ObservableBoolean passwordVisibleField = viewModel != null ? viewModel.isPasswordVisible() : null;
            updateRegistration(3, passwordVisibleField);
            if (passwordVisibleField != null) {
                passwordVisibleValue = passwordVisibleField.get();
            }
        }
        if ((dirtyFlags & 0x310L) != 0) {
            // Password is slot 4, bit 0x10; with 0x300 added the mask becomes 0x310.
            ObservableField<String> passwordField = viewModel != null ? viewModel.getPassword() : null;
            updateRegistration(4, passwordField);
            if (passwordField != null) {
                passwordValue = passwordField.get();
            }
        }
        if ((dirtyFlags & 0x320L) != 0) {
            ObservableField<String> subtitleTextField = viewModel != null ? viewModel.getSubtitleText() : null;
            // Here 0x20 is slot 5's bit; in this class the model and invalidate bits are 0x100 and
            // 0x200.
            updateRegistration(5, subtitleTextField);
            if (subtitleTextField != null) {
                subtitleTextValue = subtitleTextField.get();
            }
        }
        if ((dirtyFlags & 0x340L) != 0) {
            ObservableField<String> passwordHintField = viewModel != null ? viewModel.getPasswordHint() : null;
            updateRegistration(6, passwordHintField);
            if (passwordHintField != null) {
                passwordHintValue = passwordHintField.get();
            }
        }
        if ((dirtyFlags & 0x380L) != 0) {
            ObservableBoolean loadingField = viewModel != null ? viewModel.isLoading() : null;
            updateRegistration(7, loadingField);
            if (loadingField != null) {
                loadingValue = loadingField.get();
            }
        }

        // batch finished  绑定属性值或添加监听回调
        if ((dirtyFlags & 0x301L) != 0) {
            TextViewBindingAdapter.setText(this.phoneEdit, phoneValue);
        }
        if ((dirtyFlags & 0x302L) != 0) {
            TextViewBindingAdapter.setText(this.codeEdit, buttonTextValue);
        }
        if ((dirtyFlags & 0x304L) != 0) {
            // codeButton receives two fields: its label from titleText in slot 2 here, and its
            // enabled state from slot 3 below.
            TextViewBindingAdapter.setText(this.codeButton, titleTextValue);
        }
        // With no model the value stays false, so the code button is disabled until a model
        // supplies true.
        if ((dirtyFlags & 0x308L) != 0) {
            this.codeButton.setEnabled(passwordVisibleValue);
        }
        if ((dirtyFlags & 0x310L) != 0) {
            TextViewBindingAdapter.setText(this.passwordEdit, passwordValue);
        }
        if ((dirtyFlags & 0x320L) != 0) {
            TextViewBindingAdapter.setText(this.confirmEdit, subtitleTextValue);
        }
        if ((dirtyFlags & 0x340L) != 0) {
            TextViewBindingAdapter.setText(this.nameEdit, passwordHintValue);
        }
        if ((dirtyFlags & 0x380L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.agreementCheck, loadingValue);
        }
        // Runs on 0x100 or 0x200 only, so a field change never reassigns click listeners.
        if ((dirtyFlags & 0x300L) != 0) {
            this.backButton.setOnClickListener(supportClickListener);
            this.codeButton.setOnClickListener(backClickListener);
            this.userLink.setOnClickListener(privacyClickListener);
            this.privacyLink.setOnClickListener(noticeClickListener);
            this.regLink.setOnClickListener(serviceClickListener);
            this.registerButton.setOnClickListener(thirdPartyClickListener);
        }
        // The watchers are set once; they write back into whichever view model is bound.
        if ((dirtyFlags & 0x200L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.phoneEdit, null, null, null, phoneEditTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.codeEdit, null, null, null, codeEditTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.passwordEdit, null, null, null, passwordEditTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.confirmEdit, null, null, null, confirmEditTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.nameEdit, null, null, null, nameEditTextAttrChanged);
            CompoundButtonBindingAdapter.setListeners(this.agreementCheck, null, agreementCheckCheckedAttrChanged);
        }
    }
}
