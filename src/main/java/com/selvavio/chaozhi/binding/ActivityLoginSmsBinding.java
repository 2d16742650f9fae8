/*
 * Connects a LoginViewModel to the SMS login entry in both directions. executeBindings pushes the
 * phone text, the agreement state, the enable flag and four click listeners into the views. Two
 * InverseBindingListeners write the phone text and the checked state back into the model. Bits in
 * dirtyFlags record what must be refreshed: onFieldChange, setViewModel and invalidateAll raise
 * them and request a rebind, and executeBindings takes and clears them under the lock. The send
 * button carries both the enable look and the get-code listener.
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
 * Binds LoginViewModel into the SMS login entry: phone, agreement tick, send button and links.
 * Views carry the tags binding_1..6; slots 0..2 hold the observed fields, bit 0x8 marks a new view
 * model and 0x10 invalidateAll.
 */
public class ActivityLoginSmsBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    @NonNull
    public final EditText phoneEdit;
    @NonNull
    public final Button sendButton;
    @NonNull
    public final CheckBox agreementCheck;
    @NonNull
    public final TextView userLink;
    @NonNull
    public final TextView privacyLink;
    @NonNull
    public final TextView passwordLoginLink;
    @Nullable
    private LoginViewModel viewModel;
    // dirty是view的数据状态，-1代表全部需要绑定
    private long dirtyFlags = -1L;

    // 双向绑定：输入框的文字写回 viewModel.phone
    private final InverseBindingListener phoneEditTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Reads the edited text and stores it into the phone observable of the model bound at
            // this moment; with no model or no phone field the edit reaches only the view.
            String text = TextViewBindingAdapter.getTextString(phoneEdit);
            LoginViewModel viewModel = ActivityLoginSmsBinding.this.viewModel;
            if (viewModel != null && viewModel.getPhone() != null) {
                viewModel.getPhone().set(text);
            }
        }
    };
    // 双向绑定：勾选状态写回 viewModel.agreementChecked
    private final InverseBindingListener agreementCheckCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean checked = agreementCheck.isChecked();
            LoginViewModel viewModel = ActivityLoginSmsBinding.this.viewModel;
            if (viewModel != null && viewModel.getAgreementChecked() != null) {
                viewModel.getAgreementChecked().set(checked);
            }
        }
    };

    public ActivityLoginSmsBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings gathers seven views: the root at index 0 and the tagged views at 1..6, cast
        // below in that order.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private ActivityLoginSmsBinding(DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // Three observable slots, matching the phone, enable and agreement fields and the 0..2
        // range onFieldChange accepts.
        super(bindingComponent, root, 3);
        this.phoneEdit = (EditText) bindings[1];
        this.phoneEdit.setTag(null);
        this.sendButton = (Button) bindings[2];
        this.sendButton.setTag(null);
        this.agreementCheck = (CheckBox) bindings[3];
        this.agreementCheck.setTag(null);
        this.userLink = (TextView) bindings[4];
        this.userLink.setTag(null);
        this.privacyLink = (TextView) bindings[5];
        this.privacyLink.setTag(null);
        this.passwordLoginLink = (TextView) bindings[6];
        this.passwordLoginLink.setTag(null);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Runs the first full pass. Without a model it writes a null phone text, clears the
        // checkbox and sendButton's activated state, sets null click listeners and installs both
        // watchers.
        invalidateAll();
    }

    public void setViewModel(@Nullable LoginViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // ORed so pending field bits stay. 0x8 lies in masks 0x18, 0x19, 0x1a and 0x1c, so
            // everything but the watchers is refreshed from the new model.
            dirtyFlags |= 0x8L;
        }
        // 10 is xmlmodel, the only variable id.
        notifyPropertyChanged(BR.xmlmodel);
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
            // 0x10 sits in every mask, so assigning it replaces other bits without losing any
            // work.
            dirtyFlags = 0x10L;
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
        // Change events other than BR._all are ignored; the bound check keeps the shift inside
        // slots 0..2.
        if (fieldId != BR._all || localFieldId < 0 || localFieldId >= 3) {
            return false;
        }
        synchronized (this) {
            // Example: loginEnabled in slot 1 changes, so 1L << 1 = 0x2 is set. Only the 0x1a
            // tests pass, so just sendButton's activated state is refreshed.
            dirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Swapping the flags to zero inside the lock keeps any bit raised during this pass for
            // the following one.
            this.dirtyFlags = 0;
        }
        // One read of the field, so all reads in this pass come from the same model.
        LoginViewModel viewModel = this.viewModel;
        String phoneValue = null;
        boolean loginEnabledValue = false;
        boolean agreementCheckedValue = false;
        View.OnClickListener getCodeClickListener = null;
        View.OnClickListener serviceClickListener = null;
        View.OnClickListener privacyClickListener = null;
        View.OnClickListener passwordLoginClickListener = null;

        // Listeners are plain fields: they are read again only for a new view model or invalidateAll.
        if ((dirtyFlags & 0x18L) != 0 && viewModel != null) {
            getCodeClickListener = viewModel.getGetCodeClickListener();
            serviceClickListener = viewModel.getServiceClickListener();
            privacyClickListener = viewModel.getPrivacyClickListener();
            passwordLoginClickListener = viewModel.getPasswordLoginClickListener();
        }
        if ((dirtyFlags & 0x19L) != 0) {
            ObservableField<String> phoneField = viewModel != null ? viewModel.getPhone() : null;
            // Re-points slot 0 at the current phone field, or unregisters it when there is none,
            // so changes to an old model's field stop marking this binding dirty.
            updateRegistration(0, phoneField);
            if (phoneField != null) {
                phoneValue = phoneField.get();
            }
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            ObservableBoolean loginEnabledField = viewModel != null ? viewModel.getLoginEnabled() : null;
            updateRegistration(1, loginEnabledField);
            if (loginEnabledField != null) {
                loginEnabledValue = loginEnabledField.get();
            }
        }
        // Agreement is slot 2, bit 0x4; the mask adds 0x8 and 0x10 like every field test.
        if ((dirtyFlags & 0x1cL) != 0) {
            ObservableBoolean agreementCheckedField = viewModel != null ? viewModel.getAgreementChecked() : null;
            updateRegistration(2, agreementCheckedField);
            if (agreementCheckedField != null) {
                agreementCheckedValue = agreementCheckedField.get();
            }
        }

        // batch finished  绑定属性值或添加监听回调
        if ((dirtyFlags & 0x19L) != 0) {
            TextViewBindingAdapter.setText(this.phoneEdit, phoneValue);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            // Only the look: the click handler checks the input itself.
            this.sendButton.setActivated(loginEnabledValue);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.agreementCheck, agreementCheckedValue);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            this.sendButton.setOnClickListener(getCodeClickListener);
            this.userLink.setOnClickListener(serviceClickListener);
            this.privacyLink.setOnClickListener(privacyClickListener);
            this.passwordLoginLink.setOnClickListener(passwordLoginClickListener);
        }
        // The watchers are set once; they write back into whichever view model is bound.
        if ((dirtyFlags & 0x10L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.phoneEdit, null, null, null, phoneEditTextAttrChanged);
            CompoundButtonBindingAdapter.setListeners(this.agreementCheck, null, agreementCheckCheckedAttrChanged);
        }
    }
}
