/*
 * Connects a LoginViewModel to the password login screen in both directions. Model values flow in
 * through executeBindings, which reads the phone, password, agreement and enable observables and
 * the click listeners, then writes them into the views. User edits flow back through three
 * InverseBindingListeners that set the model's observables. Pending work is tracked in dirtyFlags:
 * onFieldChange, setViewModel and invalidateAll raise bits and request a rebind. executeBindings
 * then takes and clears those bits under the lock and touches only the views whose bits are set.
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
 * Binds LoginViewModel into the password login layout. Views carry the tags binding_1..10; slots
 * 0..3 hold the observed fields, bit 0x10 marks a new view model and 0x20 invalidateAll.
 */
public class ActivityLoginBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    @NonNull
    public final EditText phoneEdit;
    @NonNull
    public final EditText passwordEdit;
    @NonNull
    public final CheckBox agreementCheck;
    @NonNull
    public final TextView userLink;
    @NonNull
    public final TextView privacyLink;
    @NonNull
    public final Button loginButton;
    @NonNull
    public final TextView forgotLink;
    @NonNull
    public final TextView registerLink;
    @NonNull
    public final TextView smsLoginLink;
    @NonNull
    public final TextView aboutLink;
    /**
     * Held outside the lock; executeBindings copies it to a local once, so one pass reads a single
     * model even if setViewModel runs meanwhile.
     */
    @Nullable
    private LoginViewModel viewModel;
    // dirty是view的数据状态，-1代表全部需要绑定
    private long dirtyFlags = -1L;

    // 双向绑定：输入框的文字写回 viewModel.phone
    private final InverseBindingListener phoneEditTextAttrChanged = new InverseBindingListener() {
        // Runs when the user edits the phone field and pushes the text into whichever model is
        // bound now. When no model or no phone field exists, the edit is not written back and
        // stays only in the view.
        @Override
        public void onChange() {
            String text = TextViewBindingAdapter.getTextString(phoneEdit);
            LoginViewModel viewModel = ActivityLoginBinding.this.viewModel;
            if (viewModel != null && viewModel.getPhone() != null) {
                viewModel.getPhone().set(text);
            }
        }
    };
    // 双向绑定：输入框的文字写回 viewModel.password
    private final InverseBindingListener passwordEditTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String text = TextViewBindingAdapter.getTextString(passwordEdit);
            LoginViewModel viewModel = ActivityLoginBinding.this.viewModel;
            if (viewModel != null && viewModel.getPassword() != null) {
                viewModel.getPassword().set(text);
            }
        }
    };
    // 双向绑定：勾选状态写回 viewModel.agreementChecked
    private final InverseBindingListener agreementCheckCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean checked = agreementCheck.isChecked();
            LoginViewModel viewModel = ActivityLoginBinding.this.viewModel;
            if (viewModel != null && viewModel.getAgreementChecked() != null) {
                viewModel.getAgreementChecked().set(checked);
            }
        }
    };

    public ActivityLoginBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects 11 views by their binding tags, the root at index 0 and the tagged
        // views at 1..10, in the order the private constructor casts them.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private ActivityLoginBinding(DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // Four local observable slots, one per observed field; onFieldChange rejects ids outside
        // 0..3 to match.
        super(bindingComponent, root, 4);
        this.phoneEdit = (EditText) bindings[1];
        this.phoneEdit.setTag(null);
        this.passwordEdit = (EditText) bindings[2];
        this.passwordEdit.setTag(null);
        this.agreementCheck = (CheckBox) bindings[3];
        this.agreementCheck.setTag(null);
        this.userLink = (TextView) bindings[4];
        this.userLink.setTag(null);
        this.privacyLink = (TextView) bindings[5];
        this.privacyLink.setTag(null);
        this.loginButton = (Button) bindings[6];
        this.loginButton.setTag(null);
        this.forgotLink = (TextView) bindings[7];
        this.forgotLink.setTag(null);
        this.registerLink = (TextView) bindings[8];
        this.registerLink.setTag(null);
        this.smsLoginLink = (TextView) bindings[9];
        this.smsLoginLink.setTag(null);
        this.aboutLink = (TextView) bindings[10];
        this.aboutLink.setTag(null);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Schedules the first full pass; until a model is set, that pass writes null texts, false
        // states and null click listeners, and installs the watchers.
        invalidateAll();
    }

    public void setViewModel(@Nullable LoginViewModel viewModel) {
        // The field is written before the bit is raised, so the rebind that follows sees the new
        // model.
        this.viewModel = viewModel;
        synchronized (this) {
            // ORed in, not assigned, so field changes already pending are kept. 0x10 is in every
            // mask of executeBindings except the watcher one, so all values and listeners are read
            // again from the new model.
            dirtyFlags |= 0x10L;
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
            // Assigned rather than ORed: 0x20 lies inside every mask, so it already covers any
            // bits it replaces.
            dirtyFlags = 0x20L;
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
        // set on ObservableField and ObservableBoolean notifies with BR._all, the only id accepted
        // here. The range check also keeps the shift below within the four slot bits.
        if (fieldId != BR._all || localFieldId < 0 || localFieldId >= 4) {
            return false;
        }
        synchronized (this) {
            // Example: the agreement field in slot 2 changes, so 1L << 2 = 0x4 is set. In
            // executeBindings only the 0x34 tests pass, so just the checkbox is re-read and
            // re-checked.
            dirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Taking and zeroing the flags in one locked step means bits set by onFieldChange
            // while this pass runs survive for the next pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        LoginViewModel viewModel = this.viewModel;
        String phoneValue = null;
        String passwordValue = null;
        boolean agreementCheckedValue = false;
        boolean loginEnabledValue = false;
        View.OnClickListener serviceClickListener = null;
        View.OnClickListener privacyClickListener = null;
        View.OnClickListener loginClickListener = null;
        View.OnClickListener forgotClickListener = null;
        View.OnClickListener registerClickListener = null;
        View.OnClickListener smsLoginClickListener = null;
        View.OnClickListener aboutClickListener = null;

        // Listeners are plain fields: they are read again only for a new view model or invalidateAll.
        if ((dirtyFlags & 0x30L) != 0 && viewModel != null) {
            serviceClickListener = viewModel.getServiceClickListener();
            privacyClickListener = viewModel.getPrivacyClickListener();
            loginClickListener = viewModel.getLoginClickListener();
            forgotClickListener = viewModel.getForgotClickListener();
            registerClickListener = viewModel.getRegisterClickListener();
            smsLoginClickListener = viewModel.getSmsLoginClickListener();
            aboutClickListener = viewModel.getAboutClickListener();
        }
        if ((dirtyFlags & 0x31L) != 0) {
            ObservableField<String> phoneField = viewModel != null ? viewModel.getPhone() : null;
            // updateRegistration moves slot 0 onto the current phone field, dropping the old
            // model's field, or unregisters it when the field is null. This is how a new model's
            // changes start reaching onFieldChange.
            updateRegistration(0, phoneField);
            if (phoneField != null) {
                phoneValue = phoneField.get();
            }
        }
        if ((dirtyFlags & 0x32L) != 0) {
            ObservableField<String> passwordField = viewModel != null ? viewModel.getPassword() : null;
            updateRegistration(1, passwordField);
            if (passwordField != null) {
                passwordValue = passwordField.get();
            }
        }
        if ((dirtyFlags & 0x34L) != 0) {
            ObservableBoolean agreementCheckedField = viewModel != null ? viewModel.getAgreementChecked() : null;
            updateRegistration(2, agreementCheckedField);
            if (agreementCheckedField != null) {
                agreementCheckedValue = agreementCheckedField.get();
            }
        }
        if ((dirtyFlags & 0x38L) != 0) {
            ObservableBoolean loginEnabledField = viewModel != null ? viewModel.getLoginEnabled() : null;
            updateRegistration(3, loginEnabledField);
            if (loginEnabledField != null) {
                loginEnabledValue = loginEnabledField.get();
            }
        }

        // batch finished  绑定属性值或添加监听回调
        if ((dirtyFlags & 0x31L) != 0) {
            TextViewBindingAdapter.setText(this.phoneEdit, phoneValue);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            TextViewBindingAdapter.setText(this.passwordEdit, passwordValue);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.agreementCheck, agreementCheckedValue);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            // Only the look: the click handler checks the input itself.
            this.loginButton.setActivated(loginEnabledValue);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            this.userLink.setOnClickListener(serviceClickListener);
            this.privacyLink.setOnClickListener(privacyClickListener);
            this.loginButton.setOnClickListener(loginClickListener);
            this.forgotLink.setOnClickListener(forgotClickListener);
            this.registerLink.setOnClickListener(registerClickListener);
            this.smsLoginLink.setOnClickListener(smsLoginClickListener);
            this.aboutLink.setOnClickListener(aboutClickListener);
        }
        // The watchers are set once; they write back into whichever view model is bound.
        if ((dirtyFlags & 0x20L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.phoneEdit, null, null, null, phoneEditTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.passwordEdit, null, null, null, passwordEditTextAttrChanged);
            CompoundButtonBindingAdapter.setListeners(this.agreementCheck, null, agreementCheckCheckedAttrChanged);
        }
    }
}
